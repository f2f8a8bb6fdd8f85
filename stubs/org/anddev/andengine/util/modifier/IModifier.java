// Stand-in for AndEngine's IModifier: something that changes an item over the updates it is given.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to the given seconds and returns the seconds it used. */
	public float onUpdate(float pSecondsElapsed, T pItem);

	public boolean isFinished();

	/** Makes it start again from the beginning. */
	public void reset();

	public boolean isRemoveWhenFinished();

	public void setRemoveWhenFinished(boolean pRemoveWhenFinished);
}
