package com.oblevel;

import com.zentazo.InGameActivity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * An active ship is in InGameActivity.enemies. reuse() takes idle ships from enemiesToReuse.
 */
public class EnemyShip extends AnimatedSprite implements IEnemy 
{
    public int x,y,type,firefrequency;
	public int pickup = 0;
	private final Engine mEngine;
	public int credits;
	public int xp;
	public int damage;
	public boolean isFire;
	public boolean isStartFire;

	public float health;
	private boolean killed;
	public float speed;

	
	/* constructor */
	public EnemyShip(float pX, float pY, TiledTextureRegion pTiledTextureRegion, Engine engine) 
	{
		super(pX, pY, pTiledTextureRegion);
		mEngine = engine;
		killed = false;
		InGameActivity.enemies.add(this);
		// Each animation frame shows for 300 ms.
		super.animate(300);
	}
	

	/* it will return the enemystatus if the ship is killed */

	public boolean isKilled() 
	{
		return killed;
	}
	

	/* it will reuse the enemy ships and adds it to enemies and
	   removed from the enemiestoreuse*/

	public static EnemyShip reuse() 
	{
			// enemiesToReuse must not be empty, or get(0) throws. killed and visibility are reset
			// because removeFromScene set them.
			final EnemyShip enemy = InGameActivity.enemiesToReuse.get(0);
			enemy.killed = false;
			enemy.mVisible = true;
			InGameActivity.enemies.add(enemy);
			InGameActivity.enemiesToReuse.remove(enemy);
			return enemy;
	}
	
	
	/* it reduces the health of the ship by the given damage */
	
	public void hit(float damage) 
	{
		this.health = this.health - damage;
	}
	

	/* it will get the health of the ship */

	public float getHealth() 
	{
		return this.health;
	}


	/* used to attach the enemy ships to the scene. */
	
	public void addToScene() 
	{
		mEngine.getScene().attachChild(EnemyShip.this);
	}
	

	/* it marks the ship as killed, posts a runnable that clears its handlers and modifiers,
	   hides it and detaches it from the scene, and removes it from the enemies list. */

	public void removeFromScene() 
	{
		// Set at once, so isKilled() is already true before the deferred detach runs.
		killed = true;
		mEngine.getScene().postRunnable(new Runnable() 
		{
			@Override
			public void run() 
			{
				clearUpdateHandlers();
				clearEntityModifiers();
				mVisible = false;
				mEngine.getScene().detachChild(EnemyShip.this);
			}
		});
		// Only leaves the active list here. Unlike EnemyBullet, nothing here adds the ship to
		// enemiesToReuse.
		InGameActivity.enemies.remove(this);
	}
	
	
	/* it will get the path and duration of the ship's movement. it will register the modifier and
	   moves the ship along the path. on finish of moving the ship, it will set 
	   the start fire flag to true. */

	public void folow(PathModifier.Path pathSpawn,float duration) 
	{
		PathModifier.IPathModifierListener pl = new PathModifier.IPathModifierListener() {
			@Override
			public void onPathWaypointStarted( final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
			}
			@Override
			public void onPathWaypointFinished( final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
			}
			@Override
			public void onPathStarted( final PathModifier pPathModifier, final IEntity pEntity) {

			}
			@Override
			public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity) 
			{		
				((EnemyShip) pEntity).isStartFire = true;
			}
		};
		
		// Callers pass the enemy's speed here. It is the total travel time in seconds, so a larger value
		// moves the ship more slowly.
		final PathModifier p = new PathModifier(duration, pathSpawn, pl);
		p.setRemoveWhenFinished(true);
		registerEntityModifier(p);
	}
	
	
	/* it will use the params as activity and fires a bullet from the ship towards the left edge.
	   if no bullet is available for reuse, a new one is created, otherwise a bullet is reused. */

	public void fire(InGameActivity activity) 
	{
		// The bullet travels level from the ship's left edge to x = 0 at the ship's vertical
		// middle. For example, y = 100 and height 40 give a path along y = 120.
		final PathModifier.Path pathbullet = new PathModifier.Path(2).to(getX(), getY() + getHeight() / 2).to(0, getY() + getHeight() / 2);
		
		// A new bullet is made only when the pool is empty, which keeps reuse() from reading an
		// empty list.
		if(InGameActivity.enemyBulletsToReuse.isEmpty())
		{
			EnemyBullet enemybullet = new EnemyBullet(getX() + 10, getY() + getHeight() / 2,pathbullet, activity.mEnemyBulletTextureRegion, mEngine, damage);
			enemybullet.addToScene();
		}
		else
		{
			final EnemyBullet bullet = EnemyBullet.reuse(getX() + 10, getY() + getHeight() / 2,pathbullet, damage);
			bullet.addToScene();
		}
	}
}
