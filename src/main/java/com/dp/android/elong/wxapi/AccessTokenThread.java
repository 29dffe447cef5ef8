/*
 * Exchanges a WeChat authorization code for an access token and openid on a background thread,
 * then reports back to WXEntryActivity through its handler. A blank code, an empty or unparsable
 * response, or a missing openid each send message -1. Success sends message 1 with the openid,
 * which WxEntryHandler consumes. When WXShareUtil.launchingWeixin is set, it also starts the
 * user-info request before posting the openid.
 */
package com.dp.android.elong.wxapi;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppUtils;

final class AccessTokenThread extends Thread {

    private final String code;
    private final WXEntryActivity activity;

    AccessTokenThread(WXEntryActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    /**
     * Message -1 is the shared failure signal; the handler shows a warning and may finish the
     * activity.
     */
    private void notifyFailure() {
        Handler handler = activity.handler;
        handler.sendEmptyMessage(-1);
    }

    @Override
    public final void run() {
        if (!AppUtils.isEmpty(code)) {
            String url = WXShareUtil.URL_ACCESS_TOKEN + "appid=" + WXShareUtil.APP_ID + "&secret="
                    + WXShareUtil.SECRET + "&code=" + code + "&grant_type=authorization_code";
            byte[] infoIs = WXShareUtil.httpGet(url);

            if (infoIs == null || infoIs.length == 0) {
                notifyFailure();
            } else {
                String string = new String(infoIs);
                if (AppUtils.isEmpty(string)) {
                    notifyFailure();
                } else {
                    String openId;
                    try {
                        JSONObject infoObject = JSONObject.parseObject(string);
                        openId = infoObject.getString("openid");
                        String accessToken = infoObject.getString("access_token");
                        // Only the share flow sets this flag, so the unionid lookup runs just
                        // then, and it starts before the openid check below.
                        if (WXShareUtil.launchingWeixin) {
                            activity.requestUserInfo(accessToken, openId);
                        }
                    } catch (JSONException e) {
                        notifyFailure();
                        return;
                    }
                    // getString yields null when the response has no openid field, which is
                    // reported as a failure.
                    if (openId == null) {
                        notifyFailure();
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = openId;
                        activity.handler.sendMessage(msg);
                    }
                }
            }
        } else {
            notifyFailure();
        }
    }
}
