// Stand-in for AndEngine's IUpdateHandler: called once per engine update with the seconds since the
// last one.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
