// Stand-in for AndEngine's TextureManager: marks textures loaded or unloaded (null is skipped). A
// texture with an image that could not be read fails to load.
package org.anddev.andengine.opengl.texture;

public class TextureManager {
	public void loadTexture(final Texture pTexture) {
		if (pTexture != null) {
			pTexture.load();
		}
	}

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			loadTexture(texture);
		}
	}

	public void unloadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			if (texture != null) {
				texture.unload();
			}
		}
	}
}
