// Stand-in for AndEngine's BlackPawnTextureBuilder: the packer handed to
// BuildableBitmapTextureAtlas.build(); nothing is drawn here, so it packs nothing.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureBuilder<S, T> implements ITextureBuilder {
	public BlackPawnTextureBuilder(final int pTextureAtlasSourceSpacing) {
	}
}
