package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

/**
 * Stand-in for AndEngine's ITextureBuilder: the project uses only its packing exception.
 */
public interface ITextureBuilder {
	@SuppressWarnings("serial")
	public static class TextureAtlasSourcePackingException extends Exception {
	}
}
