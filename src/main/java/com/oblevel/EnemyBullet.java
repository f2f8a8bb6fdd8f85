package com.oblevel;

import com.zentazo.InGameActivity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Each bullet sits in exactly one of InGameActivity.enemyBullets (in flight) or
 * enemyBulletsToReuse (idle). Bullets are pooled by moving them between the two lists, not by
 * creating new ones.
 */
public class EnemyBullet extends Sprite 
{
	/* Class memebers */
	private final Engine mEngine;
	private float damage;
	
	
	/* constructor 
	   it will use the params X, Y co-ordinates, path, texture, engine and damage.
	   A path modifier moves the sprite along the given path in one second and is
	   removed when finished. The bullet is added to the enemy bullets list. */

	public EnemyBullet(float pX, float pY, PathModifier.Path path, final TextureRegion pTiledTextureRegion, Engine engine, float Damage) 
	{
		super(pX, pY, pTiledTextureRegion);
		mEngine = engine;
		damage = Damage;
		// The duration is fixed at one second whatever the path length, so a longer path means a
		// faster bullet.
		final PathModifier pm = new PathModifier(1,path);
		pm.setRemoveWhenFinished(true);
		this.registerEntityModifier(pm);
		InGameActivity.enemyBullets.add(this);
	}
	
	
	/* static method
	   it will use the params as posx, posy, path, Damage
	   it reuses the first enemy bullet from the reuse list, moves it to the active list,
	   sets its damage, registers a new path modifier and sets its position. */

	public static EnemyBullet reuse(final float posx, final float posy, final PathModifier.Path path, float Damage)
	{
		// The reuse list must not be empty, or get(0) throws. EnemyShip.fire checks isEmpty before
		// calling this.
		final EnemyBullet bullet1 = InGameActivity.enemyBulletsToReuse.get(0);
		InGameActivity.enemyBullets.add(bullet1);
		InGameActivity.enemyBulletsToReuse.remove(bullet1);
		bullet1.damage = Damage;
		
		final PathModifier pm = new PathModifier(1,path);
		pm.setRemoveWhenFinished(true);
		bullet1.registerEntityModifier(pm);
		
		// Set the new position in all cases
		bullet1.setPosition(posx, posy);

		return bullet1;
	}

	
	public void addToScene()
	{
		mEngine.getScene().attachChild(this);
	}
	

	/* it posts a runnable that clears the modifiers and update handlers and
	   detaches the bullet from the scene, and moves the bullet to the reuse list. */

	public void removeFromScene()
	{
		final EnemyBullet bullet = this;
		// Clearing and detaching are deferred to the scene's runnable queue, but the list moves
		// below happen at once.
		mEngine.getScene().postRunnable(new Runnable() 
		{
			@Override
			public void run() 
			{
				bullet.clearEntityModifiers();
				bullet.clearUpdateHandlers();
				mEngine.getScene().detachChild(bullet);
			}
		});
		// Inserting at index 0, while reuse takes index 0, means the most recently removed bullet
		// is handed out first.
		InGameActivity.enemyBulletsToReuse.add(0, bullet);
		InGameActivity.enemyBullets.remove(bullet);
	}
	
	
	/* update handler 
	   when the bullet reaches the left edge, its removal from the scene
	   is scheduled on the update thread. */

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) 
	{
		// Check for folowing path's outside game area
		if (getX() <= 0) 
		{			
			final EnemyBullet bullet1 = this;
		
			mEngine.runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					bullet1.removeFromScene();
				}
			});
		}
		super.onManagedUpdate(pSecondsElapsed);
	}	
	

	public void setDamage(float damage)
	{
		this.damage = damage;
	}
	

	public float getDamage()
	{
		return damage;				
	}
}
