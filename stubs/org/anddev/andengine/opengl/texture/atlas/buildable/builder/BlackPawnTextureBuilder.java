package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

/**
 * Stand-in for AndEngine's BlackPawnTextureBuilder: the packer handed to
 * BuildableBitmapTextureAtlas.build(); nothing is drawn here, so it packs nothing.
 */
public class BlackPawnTextureBuilder<S, T> implements ITextureBuilder {
	public BlackPawnTextureBuilder(final int pTextureAtlasSourceSpacing) {
	}
}
