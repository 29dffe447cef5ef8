/*
 * Singleton that owns four ForkRequestQueue instances sharing one disk cache, one BasicNetwork and
 * one delivery bound to the main thread. init must run before enqueue. It picks the cache
 * directory, builds the HTTP stack and reads the current network type. It then creates and starts
 * the queues with modes from resolveQueueMode, and registers a NetworkChangeListener so later type
 * changes reset those modes. enqueue routes each request to a queue by the level in its
 * RequestOption.
 */
package com.velralio.framework.net.queue;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.ExecutorDelivery;
import com.android.volley.ForkRequestQueue;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.ResponseDelivery;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.nostra13.universalimageloader.utils.L;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.util.NetworkStateNotifier;

import java.io.File;
import java.io.IOException;

/**
 * 网络请求队列管理器  <br>
 * 单例，按优先级维护四个请求队列，并根据当前网络类型调整各队列的工作模式<br>
 * 提供初始化方法 init(Context)，以及将请求加入相应优先级队列的方法 enqueue(RequestOption option, Request<T> request)
 */
public final class RequestManager {
	private static RequestManager instance;
	private Cache cache;
	private File cacheDir;
	private Network network;
	private ResponseDelivery delivery;
	private Context context;
	/**
	 * Serves as the network type when init finds no active network. NetworkChangeListener
	 * overwrites it on each type change.
	 */
	int networkType = ConnectivityManager.TYPE_WIFI;
	/**
	 * Bound to the main looper, so the ExecutorDelivery built in init posts responses and errors
	 * on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until init. Indexes 0 to 3 are addressed directly by enqueue and NetworkChangeListener.
	 */
	ForkRequestQueue[] queues;

	/**
	 * 根据网络类型和队列级别计算队列的工作模式
	 */
	static int resolveQueueMode(int netWorkType, int qType) {
		// Example: qType 0 gives 1 on TYPE_MOBILE and 2 on TYPE_WIFI. qTypes 1 and 2 give 2 and 4.
		// Any other network type gives 0 for qTypes 0 to 2. qType 3 is always 0, and an unknown
		// qType gives 4.
		switch (qType) {
			case 0:
				switch (netWorkType) {
					case ConnectivityManager.TYPE_MOBILE:
						return 1;
					case ConnectivityManager.TYPE_WIFI:
						return 2;
					default:
						return 0;
				}
			case 1:
			case 2:
				switch (netWorkType) {
					case ConnectivityManager.TYPE_MOBILE:
						return 2;
					case ConnectivityManager.TYPE_WIFI:
						return 4;
					default:
						return 0;
				}
			case 3:
				return 0;
			default:
				return 4;
		}

	}

	/**
	 * synchronized stops two threads making their first call together from creating two instances.
	 */
	public static synchronized RequestManager getInstance() {
		if (null == instance) {
			instance = new RequestManager();
		}
		return instance;
	}

	private RequestManager() {
	}

	/**
	 * Tries external storage first, but only when it is mounted and write permission is granted.
	 * Next comes the app's internal cache directory. Last is a fixed path built from the package
	 * name, with a logged warning.
	 */
	private static File resolveCacheDir(Context context) {
		File appCacheDir = null;
		String externalStorageState;
		try {
			externalStorageState = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
			externalStorageState = "";
		}
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
			appCacheDir = createExternalCacheDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	private static File createExternalCacheDir(Context context) {
		// The directory sits at the external storage root, named after the package. If mkdirs
		// fails, the null return sends resolveCacheDir to its next fallback.
		File dataDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		File appCacheDir = dataDir;
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				return null;
			}
			try {
				// Only a newly created directory gets a .nomedia marker, which tells media
				// scanners to skip it. A failure to create the marker is ignored.
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
			}
		}
		return appCacheDir;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	public final void init(Context context) {
		if (null == context) {
			throw new IllegalArgumentException("context can not be null.");
		}
		this.context = context;
		this.cacheDir = resolveCacheDir(context);
		cache = new DiskBasedCache(this.cacheDir);

		HttpStack httpStack;
		// API 9 and later use the HttpURLConnection-based HurlStack; earlier releases use Apache
		// HttpClient through HttpClientStack.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			httpStack = new HurlStack();
		} else {
			httpStack = new HttpClientStack(new org.apache.http.impl.client.DefaultHttpClient());
		}
		this.network = new BasicNetwork(httpStack);
		this.delivery = new ExecutorDelivery(mainHandler);

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network, networkType keeps its current value,
		// which is TYPE_WIFI on the first init.
		if (connectivityManager != null) {
			final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			networkType = activeNetInfo != null ? activeNetInfo.getType() : networkType;
		}
		queues = new ForkRequestQueue[4];
		queues[0] = new ForkRequestQueue(0, 10, this.cache, this.network, resolveQueueMode(networkType, 0), delivery);
		queues[1] = new ForkRequestQueue(1, 0, this.cache, this.network, resolveQueueMode(networkType, 1), delivery);//普通队列
		queues[2] = new ForkRequestQueue(2, -2, this.cache, this.network, resolveQueueMode(networkType, 2), delivery); //低优先级队列
		queues[3] = new ForkRequestQueue(3, -2, this.cache, this.network, resolveQueueMode(networkType, 3), delivery); //最底优先级队列
		// The queues are started before the listener is registered, so a network change never
		// reaches a null queues array.
		for (ForkRequestQueue queue : queues) {
			queue.start();
		}
		NetworkStateNotifier.getInstance().addListener(new NetworkChangeListener(this));
	}

	/**
	 * 将请求加入与其级别对应的队列
	 */
	public final <T> void enqueue(RequestOption option, Request<T> request) {
		// Levels 0 and 1 map directly. Level 2 reaches its queue only while queues[2] is throttled.
		// Every other level, including negatives, lands in queue 3.
		int quenLev = option.getQueneLev();
		// queues is null before init. A null option throws NullPointerException on getQueneLev.
		if (RequestOption.QUEUE_LEVEL_WATCH == quenLev) {
			queues[0].add(request);
		} else if (RequestOption.QUEUE_LEVEL_BACKGROUND == quenLev) {
			queues[1].add(request);
		} else if (RequestOption.QUEUE_LEVEL_FORGROUND == quenLev && queues[2].isThrottled()) {
			queues[2].add(request);
		} else {
			queues[3].add(request);
		}
	}
}
