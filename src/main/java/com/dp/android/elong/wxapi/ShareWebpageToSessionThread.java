/*
 * Sends a WeChat webpage message to a single chat off the UI thread, with the same steps as the
 * Moments thread but with scene 0. The fields imgUrl, title, desc and link are read from the JSON.
 * The image at imgUrl becomes a 150 by 150 PNG thumbnail attached to the message. Any exception
 * aborts the send and is only printed.
 */
package com.dp.android.elong.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.net.URL;

import org.json.JSONObject;

final class ShareWebpageToSessionThread extends Thread {

    private final Context context;
    private final String shareJson;

    ShareWebpageToSessionThread(String shareJson, Context context) {
        this.shareJson = shareJson;
        this.context = context;
    }

    @Override
    public final void run() {
        JSONObject jsonObject;
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(shareJson);
            String imgUrl = jsonObject.getString("imgUrl");
            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            String link = jsonObject.getString("link");

            // Each share creates its own API instance and stores it in the shared static field,
            // replacing whatever an earlier call left there.
            WXShareUtil.wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, WXShareUtil.APP_ID);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = link;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;

            // Fetching the image is a blocking network call and must not run on the main thread.
            java.net.URL url = new URL(imgUrl);
            java.io.InputStream in = url.openStream();
            Bitmap bmp;
            try {
                bmp = NBSBitmapFactoryInstrumentation.decodeStream(in);
            } finally {
                in.close();
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            // bitmapToPngBytes recycles thumbBmp, so it must not be used after this line.
            msg.thumbData = WXShareUtil.bitmapToPngBytes(thumbBmp);

            com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
            req.transaction = WXShareUtil.buildTransaction("webpage");
            req.message = msg;
            // Scene 0 is the SDK's single-chat target.
            req.scene = 0;
            WXShareUtil.wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
