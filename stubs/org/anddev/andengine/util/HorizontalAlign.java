package org.anddev.andengine.util;

/**
 * Stand-in for AndEngine's HorizontalAlign: how a Text lines up its lines. Nothing is drawn, so it
 * changes no size.
 */
public enum HorizontalAlign {
	LEFT, CENTER
}
