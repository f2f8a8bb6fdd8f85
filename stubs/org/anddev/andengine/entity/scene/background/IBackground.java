// Stand-in for AndEngine's IBackground: what a scene is drawn on. Nothing is drawn here.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}
