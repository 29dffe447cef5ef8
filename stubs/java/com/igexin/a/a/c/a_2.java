// Stand-in for the internal log of the Getui push SDK: writes its lines to the Android log.
package com.igexin.a.a.c;

import android.util.Log;

public final class a_2 {

	private a_2() {
	}

	public static void a(String message) {
		Log.d("Getui", message);
	}
}
