package com.zenlerio.zapak;

/**
 * Result of a score submission: result 0 is success, 3 an error; increment is the zapper points
 * earned.
 */
public interface ZapakResultHandler {
	public void onSubmitScore(int result, int increment);
}
