/*
 * Handles a tap on the share dialog's Moments entry. It checks the supported API level of the
 * installed WeChat, then either starts the background Moments share or shows a toast. The popup
 * closes in both cases.
 */
package com.dp.android.elong.wxapi;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

final class ShareToMomentsClickListener implements View.OnClickListener {

    private final Context context;
    private final String shareJson;
    private final PopupWindow popupWindow;

    ShareToMomentsClickListener(Context context, String shareJson, PopupWindow popupWindow) {
        this.context = context;
        this.shareJson = shareJson;
        this.popupWindow = popupWindow;
    }


    @Override
    public final void onClick(View view) {
        // Replaces the shared WXShareUtil.wxApi, which the share thread later overwrites again
        // with its own instance.
        WXShareUtil.wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, WXShareUtil.APP_ID);
        // Sharing to Moments needs at least this WeChat SDK version.
        if (WXShareUtil.wxApi.getWXAppSupportAPI() >= 553779201) {
            WXShareUtil.shareWebpageToMoments(context, shareJson);
        } else {
            Toast.makeText(context, "您的微信版本过低，不支持分享到朋友圈!", Toast.LENGTH_LONG).show();
        }
        popupWindow.dismiss();
    }
}
