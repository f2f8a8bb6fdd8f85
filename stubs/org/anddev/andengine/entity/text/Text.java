// Stand-in for AndEngine's Text: draws nothing; it is a rectangular shape as wide as the font
// measures its widest line and as high as its lines.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	private final String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		super(pX, pY, getWidth(pFont, pText), pFont.getLineHeight() * pText.split("\n", -1).length);
		mText = pText;
	}

	public String getText() {
		return mText;
	}

	private static float getWidth(final Font pFont, final String pText) {
		int width = 0;
		for (final String line : pText.split("\n", -1)) {
			width = Math.max(width, pFont.getStringWidth(line));
		}
		return width;
	}
}
