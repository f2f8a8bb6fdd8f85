// Stand-in for AndEngine's Texture: holds no pixels, only whether one of its image sources could
// not be read. Loading such a texture fails (IllegalArgumentException), whether the source is added
// before or after the load, as the upload does on a device.
package org.anddev.andengine.opengl.texture;

public class Texture {
	private String mFailedSource;
	private boolean mLoaded;

	public Texture(final int pWidth, final int pHeight) {
	}

	public void clearTextureAtlasSources() {
		mFailedSource = null;
	}

	/** Records an image source of this texture; pRead is false when it could not be read. */
	public void addTextureAtlasSource(final String pAssetPath, final boolean pRead) {
		if (!pRead && mFailedSource == null) {
			mFailedSource = pAssetPath;
		}
		if (mLoaded) {
			load();
		}
	}

	void load() {
		mLoaded = true;
		if (mFailedSource != null) {
			throw new IllegalArgumentException("Error loading texture: the asset " + mFailedSource + " returned a null Bitmap.");
		}
	}

	void unload() {
		mLoaded = false;
	}
}
