package com.player;

import com.zentazo.InGameActivity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Animated blast that attaches itself to the scene and starts on construction.
 */
public class ShipBlast extends AnimatedSprite
{
	private final Engine mEngine;

	public ShipBlast(final float pX, final float pY,final TiledTextureRegion pTiledTextureRegion, final Engine engine) 
	{
		super(pX, pY, pTiledTextureRegion);
		mEngine = engine;
		addToScene();
		
	}

	public void addToScene() 
	{
		mEngine.getScene().attachChild(this);
		this.setVisible(true);
		animate(InGameActivity.ANIMATION_FRAMELENGTH);     
		
		// Each frame moves the camera centre by a random amount of less than 2 on each axis, which
		// makes the screen shake until the animation ends.
		final IUpdateHandler shake = new IUpdateHandler() 
				 {
					public void reset() 
			     	{
					}
		     
					public void onUpdate(float pSecondsElapsed) 
					{
						      int x;
						      int y;		      
						      
							 //random nos will be +ve or -ve values of random length..
						       if (Math.random() < 0.5)
						          x = -1;
						       else
						          x = 1;
						       
						       if (Math.random() < 0.5)
						    	  y = -1;
						       else
						           y = 1;
						      
						       InGameActivity.camera.setCenter((float) (InGameActivity.camera.getCenterX() + (Math.random() * 2 * x)), (float) (InGameActivity.camera.getCenterY() + (Math.random() * 2 * y)));	      
			        					}
				};
		mEngine.getScene().registerUpdateHandler(shake);
		
		// This single, non-looping run ends the shake, puts the camera back and clears
		// isGameReady when it ends.
		animate(InGameActivity.ANIMATION_FRAMELENGTH,false,new AnimatedSprite.IAnimationListener()    
		{ 
			public void onAnimationEnd(AnimatedSprite explosion) 
			{
                mEngine.getScene().unregisterUpdateHandler(shake);
                InGameActivity.camera.setCenter(InGameActivity.CAMERA_WIDTH / 2, InGameActivity.CAMERA_HEIGHT / 2);
                InGameActivity.isGameReady = false;
			} 
		}); 
	}
}
