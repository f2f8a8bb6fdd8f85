// Stand-in for AndEngine's HUD: the project creates one and never attaches it, so it holds nothing.
package org.anddev.andengine.engine.camera.hud;

public class HUD {
}
