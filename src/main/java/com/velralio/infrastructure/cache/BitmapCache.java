package com.velralio.infrastructure.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.velralio.framework.net.request.CacheKeyEncoder;
import com.velralio.infrastructure.utils.ExternalCacheHelper;
import com.velralio.infrastructure.utils.MyLogger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Two-level bitmap cache: an LRU in memory sized by bitmap bytes, and an LRU on disk keyed by
 * CacheKeyEncoder names. Every disk access holds mDiskCacheLock.
 */
public class BitmapCache {

	public static final String TAG = "BitmapCache";

	// Default memory cache size in bytes
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 8; // 8MB

	// Default disk cache size in bytes
	private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 20; // 20MB

	// Compression settings when writing images to disk cache
	private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	private static final int DEFAULT_COMPRESS_QUALITY = 70;

	// Constants to easily toggle various caches
	private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
	private static final boolean DEFAULT_DISK_CACHE_ENABLED = true;
	private static final boolean DEFAULT_CLEAR_DISK_CACHE_ON_START = false;
	private static final boolean DEFAULT_INIT_DISK_CACHE_ON_CREATE = false;

	private static final int DISK_CACHE_INDEX = 0;

	private DiskLruCache mDiskLruCache;
	private LruCache<String, Bitmap> mMemoryCache;
	private BitmapCacheParams mCacheParams;
	private final Object mDiskCacheLock = new Object();
	/**
	 * Starts true, so getBitmapFromDiskCache waits until initDiskCache has run at least once.
	 */
	private boolean mDiskCacheStarting = true;

	/**
	 * Creating a new ImageCache object using the specified parameters.
	 * 
	 * @param cacheParams
	 *            The cache parameters to use to initialize the cache
	 */
	public BitmapCache(BitmapCacheParams cacheParams) {
		init(cacheParams);
	}

	/*
	 * Initialize the cache, providing all parameters.
	 */
	private void init(BitmapCacheParams cacheParams) {
		mCacheParams = cacheParams;
		if (mCacheParams.memoryCacheEnabled) {
			MyLogger.getLogger(getClass()).d(
					"Memory cache created (size = " + mCacheParams.memCacheSize + ")");
			mMemoryCache = new LruCache<String, Bitmap>(mCacheParams.memCacheSize) {
				/**
				 * Measure item size in bytes rather than units which is more practical for a bitmap
				 * cache
				 */
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Sizes are in bytes, so memCacheSize is a byte budget rather than an entry
					// count.
					return BitmapCommonUtils.getBitmapSize(bitmap);
				}
			};
		}

		if (cacheParams.initDiskCacheOnCreate) {
			initDiskCache();
		}
	}

	/**
	 * Adds a bitmap to both memory and disk cache.
	 * 
	 * @param key
	 *            Unique identifier for the bitmap to store
	 * @param bitmap
	 *            The bitmap to store
	 */
	public void addBitmapToCache(String key, Bitmap bitmap) {

		// Add to memory cache
		if (key != null && bitmap != null) {
			// An existing memory entry for the key is kept, not replaced.
			if (mMemoryCache != null && mMemoryCache.get(key) == null) {
				mMemoryCache.put(key, bitmap);
			}

			// Add to disk cache
			synchronized (mDiskCacheLock) {
				DiskLruCache diskCache = mDiskLruCache;
				if (diskCache != null) {
					File directory = diskCache.getDirectory();
					if (directory != null) {
						if (!directory.exists())
							directory.mkdirs();
						final String diskKey = CacheKeyEncoder.encode(key);
						OutputStream out = null;
						try {
							DiskLruCache.Snapshot snapshot = mDiskLruCache
									.get(diskKey);
							// An existing disk entry is not overwritten; only its stream is
							// closed.
							if (snapshot == null) {
								final DiskLruCache.Editor editor = mDiskLruCache
										.edit(diskKey);
								if (editor != null) {
									boolean committed = false;
									try {
										out = editor.newOutputStream(DISK_CACHE_INDEX);
										bitmap.compress(mCacheParams.compressFormat,
												mCacheParams.compressQuality, out);
										editor.commit();
										committed = true;
										out.close();
									} finally {
										if (!committed) {
											editor.abort();
										}
									}
								}
							} else {
								snapshot.getInputStream(DISK_CACHE_INDEX).close();
							}
						} catch (final IOException e) {
							MyLogger.getLogger(getClass()).e("addBitmapToCache - " + e);
						} catch (Exception e) {
							MyLogger.getLogger(getClass()).e("addBitmapToCache - " + e);
						} finally {
							if (out != null) {
								try {
									out.close();
								} catch (IOException e) {
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Clears both the memory and disk cache associated with this ImageCache object. Note that this
	 * includes disk access so this should not be executed on the main/UI thread.
	 */
	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearCache(String key) {
		clearMemoryCache(key);
		clearDiskCache(key);
	}

	/**
	 * Clears just the disk cache.
	 */
	public void clearDiskCache() {

		synchronized (mDiskCacheLock) {

			// Readers block while the cache is deleted and reopened; initDiskCache clears the flag
			// and wakes them.
			if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
				mDiskCacheStarting = true;
				try {
					mDiskLruCache.delete();
					MyLogger.getLogger(getClass()).d("Disk cache cleared");
				} catch (IOException e) {
					MyLogger.getLogger(getClass()).e("clearCache - " + e);
				}
				// Nulling the field makes initDiskCache open a fresh cache in the same directory.
				mDiskLruCache = null;
				initDiskCache();
			}
		}
	}

	public void clearDiskCache(String key) {
		synchronized (mDiskCacheLock) {
			if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
				try {
					// Disk entries are stored under the generated file name
					mDiskLruCache.remove(CacheKeyEncoder.encode(key));
					MyLogger.getLogger(getClass()).d("Disk cache cleared");
				} catch (IOException e) {
					MyLogger.getLogger(getClass()).e("clearCache - " + e);
				}
				// The disk cache is closed and reopened after every single-key removal.
				try {
					mDiskLruCache.close();
				} catch (IOException e) {
					MyLogger.getLogger(getClass()).e("clearCache - " + e);
				}
				mDiskLruCache = null;
				initDiskCache();
			}
		}
	}

	/**
	 * Clears just the memory cache.
	 */
	public void clearMemoryCache() {

		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
			MyLogger.getLogger(getClass()).d("Memory cache cleared");
		}
	}

	public void clearMemoryCache(String key) {
		if (mMemoryCache != null) {
			mMemoryCache.remove(key);
			MyLogger.getLogger(getClass()).d("Memory cache cleared");
		}
	}

	/**
	 * Closes the disk cache associated with this ImageCache object. Note that this includes disk
	 * access so this should not be executed on the main/UI thread.
	 */
	public void close() {
		synchronized (mDiskCacheLock) {
			if (mDiskLruCache != null) {
				try {
					if (!mDiskLruCache.isClosed()) {
						mDiskLruCache.close();
						mDiskLruCache = null;
					}
					MyLogger.getLogger(getClass()).d("Disk cache closed");
				} catch (IOException e) {
					MyLogger.getLogger(getClass()).e("close - " + e);
				}
			}
		}
	}

	/**
	 * Flushes the disk cache associated with this ImageCache object. Note that this includes disk
	 * access so this should not be executed on the main/UI thread.
	 */
	public void flush() {
		synchronized (mDiskCacheLock) {
			if (mDiskLruCache != null) {
				try {
					mDiskLruCache.flush();
					MyLogger.getLogger(getClass()).d("Disk cache flushed");
				} catch (IOException e) {
					MyLogger.getLogger(getClass()).e("flush - " + e);
				}
			}
		}
	}

	/**
	 * Get from disk cache.
	 * 
	 * @param key
	 *            Unique identifier for which item to get
	 * @return The bitmap if found in cache, null otherwise
	 */
	public Bitmap getBitmapFromDiskCache(String key) {
		final String diskKey = CacheKeyEncoder.encode(key);
		synchronized (mDiskCacheLock) {

			// wait() releases the lock so initDiskCache can enter. Interrupts are swallowed and
			// the loop keeps waiting.
			while (mDiskCacheStarting) {
				try {
					mDiskCacheLock.wait();
				} catch (InterruptedException e) {
				}
			}
			if (mDiskLruCache != null) {
				InputStream inputStream = null;
				try {
					final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(diskKey);
					if (snapshot != null) {
						inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
						if (inputStream != null) {
							// A disk hit is not copied into the memory cache here.
							final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
							return bitmap;
						}
					}
				} catch (final IOException e) {
					MyLogger.getLogger(getClass()).e("getBitmapFromDiskCache - " + e);
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * @param data
	 *            Unique identifier for which item to get
	 * @return The bitmap if found in cache, null otherwise
	 */
	public Bitmap getBitmapFromMemCache(String data) {
		if (mMemoryCache != null) {
			final Bitmap memBitmap = mMemoryCache.get(data);
			if (memBitmap != null) {
				return memBitmap;
			}
		}
		return null;
	}

	/**
	 * Initializes the disk cache. Note that this includes disk access so this should not be
	 * executed on the main/UI thread.
	 */
	public void initDiskCache() {
		synchronized (mDiskCacheLock) {
			// The flag is cleared and waiters woken even when opening is skipped or fails; readers
			// then get null.
			if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
				File diskCacheDir = mCacheParams.diskCacheDir;
				if (mCacheParams.diskCacheEnabled && diskCacheDir != null) {
					if (!diskCacheDir.exists()) {
						diskCacheDir.mkdirs();
					}
					// For example, with the 20 MB default, the cache opens only if more than 20 MB
					// is free.
					if (BitmapCommonUtils.getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
						try {
							// One value per entry, read and written at DISK_CACHE_INDEX 0.
							mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1,
									mCacheParams.diskCacheSize);
							MyLogger.getLogger(getClass()).d("Disk cache initialized");
						} catch (final IOException e) {
							// Nulling the directory stops later initDiskCache calls from retrying.
							mCacheParams.diskCacheDir = null;
							MyLogger.getLogger(getClass()).e("initDiskCache - " + e);
						}
					}
				}
			}
			mDiskCacheStarting = false;
			mDiskCacheLock.notifyAll();
		}
	}

	public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
		mCacheParams.setCompressFormat(compressFormat);
	}

	/**
	 * A holder class that contains cache parameters.
	 */
	public static class BitmapCacheParams {
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
		public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
		public File diskCacheDir;
		public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
		public int compressQuality = DEFAULT_COMPRESS_QUALITY;
		public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;
		public boolean diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;
		public boolean clearDiskCacheOnStart = DEFAULT_CLEAR_DISK_CACHE_ON_START;
		public boolean initDiskCacheOnCreate = DEFAULT_INIT_DISK_CACHE_ON_CREATE;

		/**
		 * Create a set of image cache parameters that can be provided to ImageCache constructor.
		 * Will use default values for disk cache size and compression options.
		 * 
		 * @param context
		 *            The context to use
		 * @param diskCacheDirectoryName
		 *            A unique subdirectory name that will be appended to the application cache
		 *            directory. Usually "cache" or "images" is sufficient.
		 */
		public BitmapCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = ExternalCacheHelper.getDiskCacheDir(context, diskCacheDirectoryName);
		}

		public BitmapCacheParams(File diskCacheDir) {
			this.diskCacheDir = diskCacheDir;
		}

		public BitmapCacheParams(String imageCacheDir) {
			diskCacheDir = new File(imageCacheDir);
		}

		private static int getMemoryClass(Context context) {
			return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
		}

		public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
			this.compressFormat = compressFormat;
		}

		public void setDiskCacheSize(int bytes) {
			diskCacheSize = bytes;
		}

		public void setMemCacheSize(int bytes) {
			memCacheSize = bytes;
		}

		public void setMemCacheSizePercent(Context context, float percent) {
			// Both bounds are inclusive.
			if (percent < 0.05f || percent > 0.8f) {
				throw new IllegalArgumentException(
						"setMemCacheSizePercent - percent must be "
								+ "between 0.05 and 0.8 (inclusive)");
			}
			// For example, 0.25 with a 64 MB memory class gives 16 MB, which is 16777216 bytes.
			memCacheSize = Math.round(percent * getMemoryClass(context) * 1024 * 1024);
		}
	}

	public interface ImageCacheRetain {
		void setImageCache(BitmapCache imageCache);

		BitmapCache getImageCache();
	}
}
