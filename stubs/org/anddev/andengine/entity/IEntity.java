// Stand-in for AndEngine's IEntity: the type of anything in a scene. Every one is an Entity.
package org.anddev.andengine.entity;

public interface IEntity {
	public void setVisible(boolean pVisible);
}
