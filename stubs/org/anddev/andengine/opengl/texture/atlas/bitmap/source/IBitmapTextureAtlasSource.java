// Stand-in for AndEngine's IBitmapTextureAtlasSource: the project names it only as a type argument
// of BlackPawnTextureBuilder.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
