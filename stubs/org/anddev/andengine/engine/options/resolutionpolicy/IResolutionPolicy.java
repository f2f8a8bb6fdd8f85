// Stand-in for AndEngine's IResolutionPolicy: sizes the render surface inside the space its parent
// offers; the camera is then stretched over that surface.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
	/** Returns {width, height} of the surface for the given available size in pixels. */
	public int[] measure(int pAvailableWidth, int pAvailableHeight);
}
