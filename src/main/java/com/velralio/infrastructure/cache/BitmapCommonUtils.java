package com.velralio.infrastructure.cache;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Sizes of bitmaps and free space of cache directories.
 */
public final class BitmapCommonUtils {

	private BitmapCommonUtils() {
	}

	/** Bytes the bitmap's pixels take. */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	/** Bytes still free for this app on the directory's volume. */
	public static long getUsableSpace(File path) {
		return path.getUsableSpace();
	}
}
