package com.velralio.core;

import android.content.Context;

import com.velralio.framework.net.driver.ELNetManager;

/**
 * Starts the network framework once, with the first context the app sets.
 */
public final class CoreInitializer {
	private static boolean initialized;

	private CoreInitializer() {
	}

	public static synchronized void init(Context context) {
		if (!initialized && context != null) {
			ELNetManager.getInstance().init(context);
			initialized = true;
		}
	}
}
