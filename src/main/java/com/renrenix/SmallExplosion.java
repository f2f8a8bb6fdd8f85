/*
 * Plays a one-shot small explosion and pools finished sprites, like Explosion, but through the
 * instance lists of the InGameActivity passed in. The constructor or reuse adds a sprite to
 * smallExplosions and starts the animation. On animation end the sprite is hidden and moved to
 * smallExplosionsToReuse. The sprite is attached to the scene only once, in the constructor, and
 * stays attached while pooled.
 */
package com.renrenix;

import com.zentazo.InGameActivity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SmallExplosion extends AnimatedSprite
{
	private final Engine mEngine;
	public SmallExplosion(float pX, float pY, TiledTextureRegion pTiledTextureRegion,Engine engine,InGameActivity inGameActivity) {
		super(pX, pY, pTiledTextureRegion);
		this.mEngine = engine;
		inGameActivity.smallExplosions.add(this);
		this.addToScene();
		this.explode(inGameActivity);
	}
	/**
	 * Requires smallExplosionsToReuse to be non-empty, because get(0) throws on an empty list.
	 */
	public static SmallExplosion reuse(float posx,float posy,InGameActivity inGameActivity)
	{
		SmallExplosion lSmallExplosion = inGameActivity.smallExplosionsToReuse.get(0);
		inGameActivity.smallExplosions.add(lSmallExplosion);
		inGameActivity.smallExplosionsToReuse.remove(lSmallExplosion);
		lSmallExplosion.setPosition(posx, posy);
		lSmallExplosion.explode(inGameActivity);
		lSmallExplosion.setVisible(true);
		return lSmallExplosion;		
	}
	public void addToScene()
	{
		mEngine.getScene().attachChild(this);
	}
	/**
	 * The listener captures activity, so the finished sprite returns to the pool of that same
	 * activity instance.
	 */
	public void explode(final InGameActivity  activity)
	{
		this.animate(InGameActivity.ANIMATION_FRAMELENGTH, false, new IAnimationListener()
		{
			@Override
			public void onAnimationEnd(final AnimatedSprite pAnimatedSprite)
			{
				pAnimatedSprite.setVisible(false);
				activity.smallExplosionsToReuse.add((SmallExplosion) pAnimatedSprite);
				activity.smallExplosions.remove(pAnimatedSprite);
			}
		});
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
	}
	
	
}
