// Stand-in for AndEngine's TextureRegion: the size of the image it was made from (0 x 0 when the
// image could not be read); toString() names that image.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
	private final String mSource;
	private final int mWidth;
	private final int mHeight;

	public TextureRegion(final String pSource, final int pWidth, final int pHeight) {
		mSource = pSource;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	@Override
	public String toString() {
		return mSource;
	}
}
