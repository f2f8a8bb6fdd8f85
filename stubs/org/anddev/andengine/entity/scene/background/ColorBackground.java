package org.anddev.andengine.entity.scene.background;

/**
 * Stand-in for AndEngine's ColorBackground: a plain colour behind a scene, which is never drawn.
 */
public class ColorBackground implements IBackground {
	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
	}
}
