// Stand-in for AndEngine's IMenuItem: an entity and touch area with an id, which a MenuScene
// reports when it is clicked.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;

public interface IMenuItem extends IEntity, Scene.ITouchArea {
	public int getID();

	public void setPosition(float pX, float pY);

	public void registerEntityModifier(IEntityModifier pEntityModifier);
}
