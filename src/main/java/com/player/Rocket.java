/*
 * Half-size rocket sprite that registers two flights at creation. The first is a 0.5 second Bézier
 * flight from its start to where the target enemy was at that moment. The second is a 1 second
 * flight one camera width and height further. The constructor adds the rocket to
 * InGameActivity.rockets. removeFromScene moves it to rocketsToReuse and defers the scene detach.
 * onManagedUpdate removes the rocket once it is visible and past the camera's right edge.
 */
package com.player;

import com.zentazo.InGameActivity;
import com.oblevel.EnemyShip;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotateCubicBezierMoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Rocket extends AnimatedSprite
{
	private final Engine mEngine;

	public Rocket(final float pX, final float pY,final TiledTextureRegion pTiledTextureRegion, final Engine engine, final EnemyShip target)
	{
		super(pX, pY, pTiledTextureRegion);	
		mEngine = engine;

		setScale(0.5f);

		// The target's position is copied once, so the flight does not follow the enemy if it
		// moves later.
		float targetX=target.getX();
		float targetY=target.getY();

		//(duration, pX1, pY1, pX2, pY2, pX3, pY3, pX4, pY4, pEaseFunction)
		final RotateCubicBezierMoveModifier cbzmod1;

		// After reaching the target, the rocket flies on off screen
		IEntityModifier.IEntityModifierListener pEntityModifierListener = new IEntityModifier.IEntityModifierListener() 
		{
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) 
			{
			}

			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem)
			{
				float x = ((Rocket) pItem).getX();
				float y = ((Rocket) pItem).getY();
				// Control points for the second leg work out to x+W/3, x+2W/3, x+W and y+H/3, y,
				// y+H; e.g. x 100, y 50, W 480, H 320 give (260,156.7), (420,50), (580,370).
				float x1 = (((Rocket) pItem).getX() + 2 * ((Rocket) pItem).getX() + InGameActivity.CAMERA_WIDTH)/3;
				float y1 = (((Rocket) pItem).getY() + 2 * ((Rocket) pItem).getY() + InGameActivity.CAMERA_HEIGHT)/3;
				float x2 = 2 * ((((Rocket) pItem).getX() + 2 * ((Rocket) pItem).getX() + InGameActivity.CAMERA_WIDTH)/3) - ((Rocket) pItem).getX();
				float y2 = 2 * ((((Rocket) pItem).getY() + 2 * ((Rocket) pItem).getY())/3) - ((Rocket) pItem).getY();
				float x3 = ((Rocket) pItem).getX() + InGameActivity.CAMERA_WIDTH;
				float y3 = ((Rocket) pItem).getY() + InGameActivity.CAMERA_HEIGHT;

				EaseSineInOut EQ = EaseSineInOut.getInstance();
				// Built fresh from the rocket's end position, eased the same way and dropped from
				// the rocket when done.
				RotateCubicBezierMoveModifier cbmod = new RotateCubicBezierMoveModifier(1.0f, x,y,x1,y1,x2,y2,x3,y3,EQ);
				cbmod.setRemoveWhenFinished(true);
				((Rocket) pItem).registerEntityModifier(cbmod);
			}	
		};

		// The control points are the start plus one third and two thirds of the way to the target.
		// For example, start (0,0) and target (300,90) give (100,30), (200,60), (300,90), so the
		// path is a straight line with sine-eased speed.
		cbzmod1= new RotateCubicBezierMoveModifier(0.5f,pX,pY,(2*pX +targetX)/3 ,(2*pY + targetY)/3 ,2*((2*pX +targetX)/3)-pX,2*((2*pY + targetY)/3)-pY , targetX,targetY, EaseSineInOut.getInstance());

		cbzmod1.setRemoveWhenFinished(true);	

		// The listener sits on the sequence, so the second leg begins when this one-step sequence
		// ends.
		SequenceEntityModifier mEntityModifer = new SequenceEntityModifier(pEntityModifierListener, cbzmod1);
		mEntityModifer.setRemoveWhenFinished(true);	

		this.registerEntityModifier(mEntityModifer);
		// Added to the shared list at construction, before addToScene is called.
		InGameActivity.rockets.add(this);
	}

	public void addToScene()
	{
		mEngine.getScene().attachChild(this,1);

	}

	public void removeFromScene()
	{
		// Hiding, clearing and detaching wait for the next scene update, but the list moves below
		// happen at once.
		mEngine.getScene().postRunnable(new Runnable() 
		{
			public void run()
			{
				setVisible(false);
				clearUpdateHandlers();
				clearEntityModifiers();
				mEngine.getScene().detachChild(Rocket.this);

			}
		});

		InGameActivity.rocketsToReuse.add(this);
		InGameActivity.rockets.remove(this);
	}

	
	@Override
	protected void onManagedUpdate(float SecondsElapsed) 
	{  
		// Only a visible rocket whose x exceeds CAMERA_WIDTH is removed; the removal is queued on
		// the update thread.
		if (isVisible() && getX() > InGameActivity.CAMERA_WIDTH) 
		{  
			final Rocket me = this;  
			mEngine.runOnUpdateThread(new Runnable() 
			{  
				public void run() 
				{  
					me.clearEntityModifiers();
					me.removeFromScene();    
				}  
			}); 
		}
		super.onManagedUpdate(SecondsElapsed);  
	}
}
