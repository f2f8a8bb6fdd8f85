// Stand-in for AndEngine's ITextureBuilder: the project uses only its packing exception.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureBuilder {
	@SuppressWarnings("serial")
	public static class TextureAtlasSourcePackingException extends Exception {
	}
}
