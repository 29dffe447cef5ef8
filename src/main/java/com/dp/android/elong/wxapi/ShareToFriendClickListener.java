/*
 * Handles a tap on the share dialog's single-chat entry. It starts the background webpage share to
 * a WeChat session with the stored JSON, then closes the popup at once without waiting for the
 * share.
 */
package com.dp.android.elong.wxapi;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

final class ShareToFriendClickListener implements View.OnClickListener {

    private final Context context;
    private final String shareJson;
    private final PopupWindow popupWindow;

    ShareToFriendClickListener(Context context, String shareJson, PopupWindow popupWindow) {
        this.context = context;
        this.shareJson = shareJson;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        WXShareUtil.shareWebpageToSession(context, shareJson);
        popupWindow.dismiss();
    }
}
