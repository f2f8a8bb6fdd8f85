/*
 * Contract for placing enemies in the scene and firing their bullets.
 */
package com.oblevel;

import com.zentazo.InGameActivity;

public interface IEnemy 
{
	public void removeFromScene();

	public void addToScene();
	
	public void fire(InGameActivity activity);
}
