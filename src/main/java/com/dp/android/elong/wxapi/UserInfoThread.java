/*
 * Fetches the WeChat user profile for an access token and openid, then posts its unionid to
 * WXEntryActivity as message 10. WxEntryHandler saves that value and finishes the activity. The
 * request runs on this thread because httpGet blocks, and a missing unionid field is sent as null.
 */
package com.dp.android.elong.wxapi;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

final class UserInfoThread extends Thread {

    private final String accessToken;
    private final String openId;
    private final WXEntryActivity activity;

    UserInfoThread(WXEntryActivity activity, String accessToken, String openId) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public final void run() {
        String urlString = WXShareUtil.URL_USER_INFO + "access_token=" + accessToken + "&openid=" + openId;
        byte[] userInfo = WXShareUtil.httpGet(urlString);
        String userInfoString = new String(userInfo);
        JSONObject userInfoObject = JSONObject.parseObject(userInfoString);
        String unionId = userInfoObject.getString("unionid");

        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = unionId;
        activity.handler.sendMessage(msg);
    }
}
