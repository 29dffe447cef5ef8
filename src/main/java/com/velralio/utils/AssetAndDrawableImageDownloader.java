package com.velralio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public final class AssetAndDrawableImageDownloader extends com.nostra13.universalimageloader.core.b.b_2
{
    
    private Context context;
    
    public AssetAndDrawableImageDownloader(Context context)
    {
        this.context = context;
    }
    
    @Override
    protected final InputStream a(URI uri) throws IOException
    {
        String scheme = uri.getScheme();
        InputStream stream = null;
        if ("assets".equals(scheme))
        {
            String assetName = uri.toString().substring("assets".length() + 3);
            stream = context.getAssets().open(assetName);
        }
        else
        {
            if ("drawable".equals(scheme))
            {
                String drawableIdString = uri.toString().substring("drawable".length() + 3);
                int drawableId = Integer.parseInt(drawableIdString);
                // The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
                Bitmap b = ((BitmapDrawable) this.context.getResources().getDrawable(drawableId)).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 0 is ignored.
                b.compress(Bitmap.CompressFormat.PNG, 0, baos);
                stream = new ByteArrayInputStream(baos.toByteArray());
            }
            else
            {
                stream = super.a(uri);
            }
        }
        return stream;
    }
}
