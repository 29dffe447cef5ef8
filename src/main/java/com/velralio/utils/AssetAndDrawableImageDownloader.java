/*
 * Serves image URIs with an "assets" or "drawable" scheme from local app data and passes every
 * other scheme to the image loader's base downloader. Assets are opened through the Context's
 * AssetManager. Drawables are decoded, re-encoded to PNG in memory and returned as a byte stream.
 */
package com.velralio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetAndDrawableImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader
{
    
    private Context context;
    
    public AssetAndDrawableImageDownloader(Context context)
    {
        super(context);
        this.context = context;
    }
    
    @Override
    protected final InputStream getStreamFromOtherSource(String uri, Object extra) throws IOException
    {
        // The scheme is the text before the first "://". Without that separator, indexOf gives -1,
        // Math.max clamps it to 0 and the scheme is empty, so the base class handles the URI.
        String scheme = uri.substring(0, Math.max(0, uri.indexOf("://")));
        InputStream stream = null;
        if ("assets".equals(scheme))
        {
            String assetName = uri.substring("assets".length() + 3);
            stream = context.getAssets().open(assetName);
        }
        else
        {
            if ("drawable".equals(scheme))
            {
                String drawableIdString = uri.substring("drawable".length() + 3);
                // A non-numeric id throws NumberFormatException to the caller.
                int drawableId = Integer.parseInt(drawableIdString);
                Bitmap b = ((BitmapDrawable) this.context.getResources().getDrawable(drawableId)).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument is ignored.
                b.compress(Bitmap.CompressFormat.PNG, 0, baos);
                stream = new ByteArrayInputStream(baos.toByteArray());
            }
            else
            {
                stream = super.getStreamFromOtherSource(uri, extra);
            }
        }
        return stream;
    }
}
