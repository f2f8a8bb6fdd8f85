// Stand-in for AndEngine's PathModifier: moves the entity along the path's points at an even speed,
// so the whole path takes the given seconds. Its listener hears the start, each waypoint (the
// segment from a point to the next) starting and finishing, and the end.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;

public class PathModifier extends DurationEntityModifier {
	public interface IPathModifierListener {
		public void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

		public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		public void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}

	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mCount;

		public Path(final int pLength) {
			mX = new float[pLength];
			mY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			mX[mCount] = pX;
			mY[mCount] = pY;
			mCount++;
			return this;
		}

		private float getSegmentLength(final int pIndex) {
			return (float) Math.hypot(mX[pIndex + 1] - mX[pIndex], mY[pIndex + 1] - mY[pIndex]);
		}
	}

	private final Path mPath;
	private final IPathModifierListener mPathModifierListener;
	private int mWaypoint = -1;

	public PathModifier(final float pDuration, final Path pPath) {
		this(pDuration, pPath, null);
	}

	/**
	 * A path with fewer than two points is accepted here without a check, whereas AndEngine's
	 * PathModifier throws IllegalArgumentException for such a path.
	 */
	public PathModifier(final float pDuration, final Path pPath, final IPathModifierListener pPathModifierListener) {
		super(pDuration, null);
		mPath = pPath;
		mPathModifierListener = pPathModifierListener;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentage) {
		final int lastWaypoint = mPath.mCount - 2;
		float distance = 0;
		for (int i = 0; i <= lastWaypoint; i++) {
			distance += mPath.getSegmentLength(i);
		}
		distance *= pPercentage;
		int waypoint = 0;
		while (waypoint < lastWaypoint && (pPercentage >= 1 || distance > mPath.getSegmentLength(waypoint))) {
			distance -= mPath.getSegmentLength(waypoint);
			waypoint++;
		}
		if (mWaypoint < 0 && mPathModifierListener != null) {
			mPathModifierListener.onPathStarted(this, pEntity);
			mPathModifierListener.onPathWaypointStarted(this, pEntity, 0);
		}
		for (mWaypoint = Math.max(mWaypoint, 0); mWaypoint < waypoint; mWaypoint++) {
			if (mPathModifierListener != null) {
				mPathModifierListener.onPathWaypointFinished(this, pEntity, mWaypoint);
				mPathModifierListener.onPathWaypointStarted(this, pEntity, mWaypoint + 1);
			}
		}
		final float length = mPath.getSegmentLength(waypoint);
		final float part = pPercentage >= 1 || length == 0 ? 1 : Math.min(distance / length, 1);
		pEntity.setPosition(interpolate(mPath.mX[waypoint], mPath.mX[waypoint + 1], part), interpolate(mPath.mY[waypoint], mPath.mY[waypoint + 1], part));
		if (pPercentage >= 1 && mPathModifierListener != null) {
			mPathModifierListener.onPathWaypointFinished(this, pEntity, waypoint);
			mPathModifierListener.onPathFinished(this, pEntity);
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		mWaypoint = -1;
	}
}
