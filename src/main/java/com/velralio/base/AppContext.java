/*
 * Holds one process-wide Context in a static field; setting it also passes that same context to
 * CoreInitializer.init.
 */
package com.velralio.base;

import android.content.Context;

import com.velralio.core.CoreInitializer;

public final class AppContext {
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		AppContext.context = context;
		CoreInitializer.init(context);
	}

	private static Context context;
}
