/*
 * Plays a one-shot explosion animation and recycles finished sprites through two lists shared as
 * static fields of InGameActivity. The constructor or reuse puts a sprite in explosions and starts
 * the animation. When the animation ends, its listener hides the sprite and moves it to
 * explosionsToReuse. The constructor also attaches the sprite to the engine's current scene, so a
 * pooled sprite is already in the scene when reuse picks it up.
 */
package com.renrenix;

import com.zentazo.InGameActivity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Explosion extends AnimatedSprite {
	private final Engine mEngine;

	public Explosion(final float pX, final float pY,
			final TiledTextureRegion pTiledTextureRegion, final Engine engine) {
		super(pX, pY, pTiledTextureRegion);
		mEngine = engine;
		InGameActivity.explosions.add(this);
		this.addToScene();
		this.explode();
	}

	/**
	 * Takes element 0 of the pool, so callers must make sure explosionsToReuse is non-empty first,
	 * because get(0) on an empty list throws.
	 */
	public static Explosion reuse(final float posx, final float posy) {
		final Explosion lExplosion = InGameActivity.explosionsToReuse.get(0);
		InGameActivity.explosions.add(lExplosion);
		InGameActivity.explosionsToReuse.remove(lExplosion);
		lExplosion.setPosition(posx, posy);
		lExplosion.explode();
		lExplosion.setVisible(true);
		return lExplosion;
	}

	public void addToScene() {
		mEngine.getScene().attachChild(this);
	}

	/**
	 * Plays the frames once without looping, then clears modifiers and handlers left from an
	 * earlier use.
	 */
	public void explode() {
		this.animate(InGameActivity.ANIMATION_FRAMELENGTH, false, new IAnimationListener() {
			@Override
			public void onAnimationEnd(final AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.setVisible(false);
				InGameActivity.explosionsToReuse.add((Explosion) pAnimatedSprite);
				InGameActivity.explosions.remove(pAnimatedSprite);
			}
		});
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
	}

}
