package org.anddev.andengine.entity.scene.background;

/**
 * Stand-in for AndEngine's IBackground: what a scene is drawn on. Nothing is drawn here.
 */
public interface IBackground {
}
