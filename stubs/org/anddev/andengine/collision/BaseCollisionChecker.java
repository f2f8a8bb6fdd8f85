// Stand-in for AndEngine's BaseCollisionChecker: the axis-aligned rectangle test, each rectangle
// given as left, top, right, bottom. Touching edges do not collide.
package org.anddev.andengine.collision;

public class BaseCollisionChecker {
	public static boolean checkAxisAlignedRectangleCollision(final float pLeftA, final float pTopA, final float pRightA, final float pBottomA, final float pLeftB, final float pTopB, final float pRightB, final float pBottomB) {
		return pLeftA < pRightB && pLeftB < pRightA && pTopA < pBottomB && pTopB < pBottomA;
	}
}
