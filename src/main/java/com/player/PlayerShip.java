/*
 * Player ship sprite that holds health and combat stats, launches rockets at enemies and plays its
 * own destruction sequence. hit subtracts damage from health and raises the shared
 * InGameActivity.isGameOver flag at zero or below; fireRocket does nothing once that flag is set.
 * drawExplosion runs two explosion animations, each played twice at two spots. The end of the
 * second one hides the ship and calls drawShipBlast, which pushes three blast pieces apart and,
 * when the top piece stops, clears isGameReady and sets inextscreen. The class reads and writes
 * static fields of InGameActivity throughout.
 */
package com.player;

import com.zentazo.InGameActivity;
import com.renrenix.ShakeCamera;
import com.oblevel.EnemyShip;

import java.util.Iterator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class PlayerShip extends Sprite
{

	private final Engine mEngine;
	/**
	 * Float fields start at 0, so setHealth must be called before hit, or the first hit of any
	 * positive damage ends the game.
	 */
	private float firefrequency,damage,health,splashdamage;

	/**
	 * Only set by kill and read by isKilled; nothing else in this class looks at it.
	 */
	private boolean  killed=false;
	/**
	 * Guards drawExplosion so the explosion sequence is built and attached once, however often the
	 * method is called.
	 */
	private boolean bIsAnimPlayed =false;
	/**
	 * Public so other code can poll it; this class only sets it, when the lower explosion finishes
	 * its first run.
	 */
	public boolean bIsShowShake=false;

	/**
	 * Running total: setHelthBarDamage adds to it rather than replacing it.
	 */
	public float HealthBarDamage=0;

	public PlayerShip(final float pX, final float pY, final TextureRegion pTextureRegion, final Engine pEngine) 
	{
		super(pX, pY, pTextureRegion);
		this.mEngine = pEngine;	
		bIsAnimPlayed =false;
	}

	public boolean isKilled() 
	{
		return this.killed;
	}

	public void kill() 
	{
		this.killed = true;
	}


	public void addToScene(Scene scene) 
	{
		scene.attachChild(this);
	}

	public void removeFromScene() 
	{
		mEngine.getScene().detachChild(this);
	}
	/**
	 * Example: health 5 and Damage 5 leave 0, which already counts as game over.
	 */
	public void hit(float Damage) 
	{
		this.health-=Damage;
		if(this.health<=0)
		{
			InGameActivity.isGameOver=true;
		}
	}

	public float getHealth() 
	{
		return health;
	}

	public void setHealth(float health) 
	{
		this.health = health;
	}

	public void fireRocket(float posX,float posY,InGameActivity mGameActivity)
	{
		if(!InGameActivity.isGameOver)
		{
			// Walks the shared enemy list, so at most its first two enemies are targeted per call.
			final Iterator<EnemyShip> targets = InGameActivity.enemies.iterator();

			// The missile sound plays only on screens wider than 320 with HighEnd equal to 1.
			if(InGameActivity.device_width>320 && InGameActivity.HighEnd==1)
			{
				mGameActivity.MissileSound.play();
			}

			if (targets.hasNext())
			{
				// The first rocket starts a third of the way down from posY, e.g. posY 300 gives
				// 100.
				Rocket r = new Rocket(posX, (posY/3), mGameActivity.mRocketTextureRegion, mEngine, targets.next());
				r.addToScene();

				// A second rocket is fired only if a second enemy exists; it starts at ship height
				// minus posY, e.g. height 80 and posY 30 give 50.
				if (targets.hasNext())
				{
					/*And another one frm the y axis*/
					Rocket r1 = new Rocket(posX, (getHeight()-posY), mGameActivity.mRocketTextureRegion, mEngine, targets.next());
					r1.addToScene();
				}
			}
		}
	}

	/**
	 * Plays the explosion animations over the ship, then hides the ship and starts the blast.
	 */
	public void drawExplosion(float aposx,float aposy,final TextureRegion Top,final TextureRegion Middle,final TextureRegion Bottom, final ShakeCamera ShakeIt,final InGameActivity activity)
	{
		if(!bIsAnimPlayed){
			// Offset used to move the upper explosion from (0,109) to (20,149) for its second run.
			final int Rad=20;
			// Upper explosion: plays once, replays at the offset point, then is detached.
			final AnimatedSprite anim = new AnimatedSprite(0, 109, activity.mExplosionTextureRegion);  
			anim.animate(70,false,new AnimatedSprite.IAnimationListener()    
			{ 
				public void onAnimationEnd(AnimatedSprite explosion) 
				{
				    anim.setPosition(0+Rad, 129+Rad);  
				    anim.animate(70,false,new AnimatedSprite.IAnimationListener()    
					{ 
						public void onAnimationEnd(AnimatedSprite explosion) 
						{
							mEngine.getScene().postRunnable(new Runnable() 
				        	{  
				        		public void run() 
				        		{	
				        			// Detaching through postRunnable keeps the scene's child list
				        			// from changing while the scene is updating its children,
				        			// which is when this callback runs.
				        			mEngine.getScene().detachChild(anim);
				        		}  
				        	});
							
						} 
					}); 
				}
			}); 
			
			// Lower explosion: plays at (0,319), then at (30,279); its second end triggers the
			// ship blast.
			final AnimatedSprite anim1 = new AnimatedSprite(0, 319, activity.mExplosionTextureRegion);  
			anim1.animate(70,false,new AnimatedSprite.IAnimationListener()    
			{ 
				public void onAnimationEnd(AnimatedSprite explosion) 
				{
				    bIsShowShake=true;
				    anim1.setPosition(30, 259+Rad);  
				    anim1.animate(70,false,new AnimatedSprite.IAnimationListener()    
					{ 
						public void onAnimationEnd(AnimatedSprite explosion) 
						{
						      // The ship is hidden here so only the blast pieces show from now on.
						      setVisible(false); 
							  mEngine.getScene().postRunnable(new Runnable() 
				        	  {  
				        		   public void run() 
				        		   {	
				        			   mEngine.getScene().detachChild(anim1);
				        		   }  
				        	  });
						      
							  drawShipBlast(Top, Middle, Bottom, ShakeIt);						
						} 
					}); 
				}
			}); 
				
			// Both animations were started above, so they run side by side once attached.
			mEngine.getScene().attachChild(anim);	
			mEngine.getScene().attachChild(anim1);	
			// Set only after both are attached, so any later call skips the whole block.
			bIsAnimPlayed=true;
		}
	}
	final public void drawShipBlast(final TextureRegion Top,final TextureRegion Middle,final TextureRegion Bottom, final ShakeCamera ShakeIt)
	{
		final int MoveBy=150;
		// The three pieces stack vertically: top at y 0, middle at the top's height, bottom at the
		// top and middle heights added.
		final Sprite SprShipBlastTop = new Sprite(0, 0, Top);	

		final Sprite SprShipBlastMiddle = new Sprite(0, Top.getHeight(), Middle);	

		float y = Top.getHeight() + Middle.getHeight();  
		final Sprite SprShipBlastBottom = new Sprite(0, y, Bottom);	

		mEngine.getScene().attachChild(SprShipBlastTop);
		mEngine.getScene().attachChild(SprShipBlastMiddle);
		mEngine.getScene().attachChild(SprShipBlastBottom);
		
		// Attached only to the top piece's modifier, so these callbacks fire once for the whole
		// blast.
		IEntityModifier.IEntityModifierListener ShipModifier = new IEntityModifier.IEntityModifierListener() 
		{
	     
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				InGameActivity.barrel.setVisible(false);
						
		    }
	     
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
	            // When the top piece finishes, the game stops being ready and the next screen is
	            // flagged, before the pieces are detached on the next update.
	            InGameActivity.isGameReady=false;
	            InGameActivity.inextscreen=true;
				mEngine.getScene().postRunnable(new Runnable() 
				{  
					public void run() 
					{	
						mEngine.getScene().detachChild(SprShipBlastTop);
						mEngine.getScene().detachChild(SprShipBlastMiddle);
						mEngine.getScene().detachChild(SprShipBlastBottom);	
					}  
				});
		        }
		 };
		 
		// MoveModifier takes duration, fromX, toX, fromY, toY: the top moves from y 0 to -150 over
		// 3 seconds.
		MoveModifier ShipBlastTop=new MoveModifier(3,0,0, 0, -MoveBy, ShipModifier);
		// Removed from the sprite once finished, so it does not stay registered after the move.
		ShipBlastTop.setRemoveWhenFinished(true);	
		
		// The bottom moves from y 264 to 414 at x 0, and the middle from x 0 to -150 at y 66.
		MoveModifier ShipBlastBottom=new MoveModifier(3,0,0, 264, 264+MoveBy);
		ShipBlastBottom.setRemoveWhenFinished(true);	
		
		MoveModifier ShipBlastMiddle=new MoveModifier(3,0,-MoveBy, 66, 66);
		ShipBlastMiddle.setRemoveWhenFinished(true);	
		
		SprShipBlastTop.registerEntityModifier(ShipBlastTop);	
		SprShipBlastBottom.registerEntityModifier(ShipBlastBottom);	
		SprShipBlastMiddle.registerEntityModifier(ShipBlastMiddle);	
	}
	
	public void setFirefrequency(float firefrequency) {
		this.firefrequency = firefrequency;
	}

	public float getFirefrequency() {
		return firefrequency;
	}


	public void setDamage(float damage) {
		this.damage = damage;
	}

	public float getDamage() {
		return damage;
	}

	public void setHelthBarDamage(float healthBarDamage) {
		HealthBarDamage+= healthBarDamage;
	}

	public float getHealthBarDamage() {
		return HealthBarDamage;
	}

	public void setSplashdamage(float splashdamage) {
		this.splashdamage = splashdamage;
	}

	public float getSplashdamage() {
		return splashdamage;
	}
}
