package com.dp.android.elong.wxapi;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

final class ShareToFriendClickListener implements View.OnClickListener {

    private final Context context;
    private final String shareUrl;
    private final PopupWindow popupWindow;

    ShareToFriendClickListener(Context context, String shareUrl, PopupWindow popupWindow) {
        this.context = context;
        this.shareUrl = shareUrl;
        this.popupWindow = popupWindow;
    }

    /**
     * Starts the chat share with no version check, then closes the popup while the thread is still
     * running.
     */
    @Override
    public final void onClick(View v) {
        WXShareUtil.shareWebpageToSession(context, shareUrl);
        popupWindow.dismiss();
    }
}
