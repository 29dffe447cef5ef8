/*
 * Retry handler for a failed image: it empties Universal Image Loader's memory cache and then
 * displays the stored URL into the stored ImageView with the stored options.
 */
package com.dp.android.elong;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

final class ImageReloadListener implements View.OnClickListener
{
    /** 图片URL */
    private final String imageUrl;

    /** 图片显示View */
    private final ImageView imageView;

    private final DisplayImageOptions options;

    ImageReloadListener(String imageUrl, ImageView imageView, DisplayImageOptions options)
    {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.options = options;
    }

    @Override
    public void onClick(View v)
    {
        // clearMemoryCache empties the whole shared in-memory cache, not just this URL, so other
        // images also reload from disk or network on their next display.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }
}
