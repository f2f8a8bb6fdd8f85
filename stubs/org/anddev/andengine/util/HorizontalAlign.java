// Stand-in for AndEngine's HorizontalAlign: how a Text lines up its lines. Nothing is drawn, so it
// changes no size.
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER
}
