// Stand-in for AndEngine's BuildableBitmapTextureAtlas: a texture whose regions a builder packs.
// Nothing is drawn, so build() places nothing.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	public BuildableBitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
	}

	public void build(final BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureBuilder) throws ITextureBuilder.TextureAtlasSourcePackingException {
	}
}
