/*
 * Builds and sends a WeChat webpage message to Moments off the UI thread. The JSON must carry
 * imgUrl, title, desc and link. The image is downloaded, scaled to a 150 by 150 thumbnail and
 * PNG-encoded before the request goes out with scene 1. Any failure, from a missing key to a
 * network error, is caught and only printed, so nothing is sent.
 */
package com.dp.android.elong.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

final class ShareWebpageToMomentsThread extends Thread {

    private final String json;
    private final Context context;

    ShareWebpageToMomentsThread(String json, Context context) {
        this.json = json;
        this.context = context;
    }

    @Override
    public final void run() {
        JSONObject jsonObject;
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(json);
            String imgUrl = jsonObject.getString("imgUrl");
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");

            WXShareUtil.wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, WXShareUtil.APP_ID);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = link;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;

            // The download blocks, and Android forbids network calls on the main thread, so it
            // must stay on this thread; the stream is closed even when decoding throws.
            InputStream in = new URL(imgUrl).openStream();
            Bitmap bmp;
            try {
                bmp = NBSBitmapFactoryInstrumentation.decodeStream(in);
            } finally {
                in.close();
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // The full-size bitmap is freed once the thumbnail exists; bitmapToPngBytes then
            // recycles the thumbnail as well.
            bmp.recycle();
            msg.thumbData = WXShareUtil.bitmapToPngBytes(thumbBmp);

            com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
            req.transaction = WXShareUtil.buildTransaction("webpage");
            req.message = msg;
            // Scene 1 is the SDK's Moments target; ShareWebpageToSessionThread follows the same
            // steps but uses scene 0.
            req.scene = 1;
            WXShareUtil.wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
