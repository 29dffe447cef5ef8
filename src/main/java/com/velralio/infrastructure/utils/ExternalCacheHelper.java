package com.velralio.infrastructure.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Picks the cache directory: the app's external cache when storage is mounted, else its internal
 * cache.
 */
public final class ExternalCacheHelper {

	private ExternalCacheHelper() {
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}
}
