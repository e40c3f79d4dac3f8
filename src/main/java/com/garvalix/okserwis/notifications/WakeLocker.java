/*
 * Holds at most one wake lock in a static field. acquire releases any previous lock before taking
 * a new one, and a second release does nothing because the field has been cleared.
 */
package com.garvalix.okserwis.notifications;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while a push message is shown (needs the WAKE_LOCK permission).
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "okserwis:WakeLocker");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
