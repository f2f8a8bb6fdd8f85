/*
 * Sprite placed at a given point from a texture region, keeping a reference to the engine passed
 * to its constructor.
 */
package com.player;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Bullet extends Sprite
{
	private final Engine mEngine;

	public Bullet(final float pX, final float pY, final float currentAngle, final TextureRegion pTiledTextureRegion, final Engine engine)
	{
		super(pX, pY, pTiledTextureRegion);	
		mEngine = engine;
				
	}
}
