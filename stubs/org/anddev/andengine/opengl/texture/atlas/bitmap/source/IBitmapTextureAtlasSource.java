package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine's IBitmapTextureAtlasSource: the project names it only as a type argument
 * of BlackPawnTextureBuilder.
 */
public interface IBitmapTextureAtlasSource {
}
