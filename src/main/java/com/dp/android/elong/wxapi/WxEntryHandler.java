/*
 * Turns the worker threads' results into actions on WXEntryActivity. Message 1 carries an openid,
 * -1 a failed authorization and 10 a unionid. Cases 1 and -1 finish the activity only when its
 * requesting flag is false, while case 10 always finishes it.
 */
package com.dp.android.elong.wxapi;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.android.elong.train.R;

final class WxEntryHandler extends Handler {

    private final WXEntryActivity activity;

    WxEntryHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 carries the openid from AccessTokenThread. The stored "isFromSetting"
            // string picks whether it is only kept (settings) or its binding is checked (login).
            case 1: {
                String openId = (String) msg.obj;
                SharedPreferences sharedPrefs = activity.getAppPreferences();
                String isFromSetting = sharedPrefs.getString("isFromSetting", null);
                if (isFromSetting.equals("true")) {
                    activity.saveOpenId(openId);
                    activity.saveFromSetting("false");
                    if (!activity.requesting) {
                        activity.finish();
                    }
                } else {
                    activity.checkBinding(openId);
                }
                break;
            }
            // Failure from AccessTokenThread: the code warning toast is shown before the activity
            // may close.
            case -1: {
                activity.showToast(activity.getString(R.string.weixin_code_warning));
                if (!activity.requesting) {
                    activity.finish();
                }
                break;
            }
            case 10: {
                String unionId = (String) msg.obj;
                activity.saveUnionId(unionId);
                // Result code 4 tells the caller that launched with request code 3 in
                // WXShareUtil.shareToWeixin that this flow completed. The flag is then cleared so
                // later logins skip the user-info step.
                if (WXShareUtil.launchingWeixin) {
                    activity.setResult(4);
                }
                WXShareUtil.launchingWeixin = false;
                activity.finish();
            }
        }
    }
}
