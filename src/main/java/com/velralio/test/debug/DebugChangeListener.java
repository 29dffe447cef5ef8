/*
 * Callback interface fired whenever the shared request debug records change.
 */
package com.velralio.test.debug;

public interface DebugChangeListener {

	/** RequestDebugInfo变化回调 **/
	void onDataChanged();
	
}
