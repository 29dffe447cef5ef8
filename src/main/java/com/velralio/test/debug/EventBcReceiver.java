/*
 * Forwards the debug-data change broadcast action to the DebugChangeListener given at
 * construction.
 */
package com.velralio.test.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventBcReceiver extends BroadcastReceiver {

	DebugChangeListener callback;
	
	public EventBcReceiver(DebugChangeListener cb) {
		callback = cb;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Comparing from the constant keeps a null action from throwing.
		if ("RequestDebugInfoChangeBroadcast".equals(action)) {
			callback.onDataChanged();
		}
	}

}
