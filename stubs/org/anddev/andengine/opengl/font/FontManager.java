package org.anddev.andengine.opengl.font;

/**
 * Stand-in for AndEngine's FontManager: fonts here build no glyph textures, so loading one does
 * nothing.
 */
public class FontManager {
	public void loadFont(final Font pFont) {
	}

	public void loadFonts(final Font... pFonts) {
	}
}
