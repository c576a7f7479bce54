/*
 * Decides when the next retry may happen. Each schedule method sets nextAttemptTime on the
 * elapsedRealtime clock and records a state code. getRemainingDelay and isReady compare only that
 * time with the clock and never read state, so a fresh timer, whose time is 0, is ready at once.
 */
package app.config;

import android.os.SystemClock;

public class BackoffTimer {
	
	public static final int STATE_READY = 0;
	
	public static final int STATE_RESET = 10;
	
	public static final int STATE_BACKING_OFF = 20;
	
	public static final int STATE_RATE_LIMITED = 30;
	
	public static final long BASE_DELAY_MS = 1000L;

	public static final long MAX_JITTER_MS = 5000L;
	
	public static final long LONG_DELAY_MS = 15 * 60 * 1000L;
	
	public static final long MAX_DELAY_MS = 15 * 60 * 1000L;
	
	public int failureCount;
	
	public long nextAttemptTime;
	
	public int state;
	
	public int getState() {
		return state;
	}
	
	/**
	 * Exponential delay based on the failure count, capped at MAX_DELAY_MS.
	 */
	public final long getCurrentDelay() {
		// Doubles per failure, starting at 2000 ms. A failureCount of 8 gives 512000, and 9 gives
		// 1024000, which is clamped to 900000. A shift large enough to wrap to zero or negative is
		// also clamped.
		long calculatedDelay = BASE_DELAY_MS << (failureCount + 1);
		if((calculatedDelay <= 0L) || (calculatedDelay > MAX_DELAY_MS)) {
			calculatedDelay = MAX_DELAY_MS;
		}
		return calculatedDelay;
	}
	
	public final long randomJitter() {
		return (long)(Math.random() * MAX_JITTER_MS);
	}

	public final long randomDelay() {
		return (long)(Math.random() * getCurrentDelay());
	}

	public BackoffTimer() {
		nextAttemptTime = 0;
		state = STATE_READY;
	}
			
	public long getRemainingDelay() {
		return Math.max(0L, nextAttemptTime - SystemClock.elapsedRealtime());
	}

	public boolean isReady() {
		return (getRemainingDelay() == 0L);
	}

	public void scheduleBackoff() {
		// The count grows only while the step is below the cap; then a uniform delay below the new
		// step is drawn, so from count 0 the wait is under 4000 ms.
		if(getCurrentDelay() < MAX_DELAY_MS) {
			failureCount++;
		}
		long now = SystemClock.elapsedRealtime();
		nextAttemptTime = now + randomDelay();
		state = STATE_BACKING_OFF;
	}

	public void scheduleMaxBackoff() {
		failureCount = 0;
		nextAttemptTime = SystemClock.elapsedRealtime() + LONG_DELAY_MS;
		state = STATE_RESET;
	}

	public void scheduleThrottle(long delayMs) {
		long desiredDelay = (delayMs <= 0L ? MAX_DELAY_MS : delayMs);
		failureCount = 0;

		long now = SystemClock.elapsedRealtime();
		nextAttemptTime = now + Math.min(desiredDelay, MAX_DELAY_MS) + randomJitter();
		state = STATE_RATE_LIMITED;
	}
	
}
