/*
 * Sets up process-wide services when the application starts and keeps the running instance in a
 * static field. onCreate starts the NBSAppAgent, stores the instance and hands the application
 * context to AppContext. It then starts location updates, the Baidu map SDK, the image loader and
 * ValidationUtils' special-character list, in that order.
 */
package com.dp.android.elong;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.velralio.base.AppContext;
import com.velralio.utils.AssetAndDrawableImageDownloader;
import com.velralio.utils.LocationHelper;
import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class Globals extends Application {
    static Globals instance;

    public Globals() {
    }

    /**
     * Returns the instance stored by onCreate; if called before that, it stores and returns a
     * newly built Globals.
     */
    public static Globals getInstance() {
        if(instance == null) {
            instance = new Globals();
        }

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);
        instance = this;
        AppContext.setContext(this.getApplicationContext());
        LocationHelper.getInstance().start(this);
        SDKInitializer.initialize(this);
        // The same image is not cached at several sizes in memory, disk files are named by MD5,
        // the newest queued tasks run first, and the memory cache uses weak references.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext()).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .imageDownloader(new AssetAndDrawableImageDownloader(this.getApplicationContext()))
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .memoryCache(new WeakMemoryCache())
                        .build();
        ImageLoader.getInstance().init(config);
        ValidationUtils.loadSpecialCharacters(this);
    }
}
