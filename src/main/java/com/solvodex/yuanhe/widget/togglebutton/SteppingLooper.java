/*
 * Drives a Rebound spring system by hand in fixed time steps instead of a real clock: start()
 * resets simulated time to zero, and step() advances it.
 */
package com.solvodex.yuanhe.widget.togglebutton;

import com.facebook.rebound.SpringLooper;

public class SteppingLooper extends SpringLooper {
	
	private long mLastTime;
	private boolean mStarted;

	public void start() {
		mStarted = true;
		mLastTime = 0;
	}

	public boolean step(long timeStep) {
		if (mSpringSystem != null && mStarted) {
			long millisTime = mLastTime + timeStep;
			mSpringSystem.loop(millisTime);
			mLastTime = millisTime;
			return mSpringSystem.getIsIdle();
		}
		// Returns false when no system is attached, before start(), or after stop().
		return false;
	}

	public void stop() {
		mStarted = false;
	}
}
