// Stand-in for AndEngine's SpriteBackground: a sprite behind a scene, which is never drawn.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

public class SpriteBackground implements IBackground {
	public SpriteBackground(final Sprite pSprite) {
	}
}
