// Stand-in for AndEngine's FontManager: fonts here build no glyph textures, so loading one does
// nothing.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFont(final Font pFont) {
	}

	public void loadFonts(final Font... pFonts) {
	}
}
