package com.renrenix;

import java.util.Random;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * A camera that shakes: shake(duration, intensity) moves its centre at random, up to intensity
 * units either way, around where it stood, on every update for duration seconds, then puts it
 * back. A shake asked for while one runs starts the time again from the same rest position.
 */
public class ShakeCamera extends Camera implements IUpdateHandler {
	private final Random random = new Random();
	private boolean shaking;
	private float duration;
	private float intensity;
	private float elapsed;
	private float restCenterX;
	private float restCenterY;

	public ShakeCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void shake(final float duration, final float intensity) {
		if (!shaking) {
			restCenterX = getCenterX();
			restCenterY = getCenterY();
		}
		this.shaking = true;
		this.duration = duration;
		this.intensity = intensity;
		this.elapsed = 0;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (shaking) {
			elapsed += pSecondsElapsed;
			if (elapsed < duration) {
				setCenter(restCenterX + (random.nextFloat() * 2 - 1) * intensity, restCenterY + (random.nextFloat() * 2 - 1) * intensity);
			} else {
				reset();
			}
		}
	}

	@Override
	public void reset() {
		if (shaking) {
			shaking = false;
			setCenter(restCenterX, restCenterY);
		}
	}
}
