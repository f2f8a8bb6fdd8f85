// Stand-in for AndEngine's CameraScene: a scene laid out in camera coordinates, so it stays in
// place when the camera moves; touches reach it with the camera's offset taken off.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	private final Camera mCamera;

	public CameraScene(final Camera pCamera) {
		mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		return super.onSceneTouchEvent(new TouchEvent(pSceneTouchEvent.getAction(), pSceneTouchEvent.getX() - mCamera.getMinX(), pSceneTouchEvent.getY() - mCamera.getMinY(), pSceneTouchEvent.getSurfaceX(), pSceneTouchEvent.getSurfaceY(), pSceneTouchEvent.getTime()));
	}
}
