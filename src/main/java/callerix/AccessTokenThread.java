/*
 * Exchanges an auth code for an openid on a background thread and reports to the activity's
 * handler: what -1 on any failure, or what 1 with the openid string as obj.
 */
package callerix;

import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

final class AccessTokenThread extends Thread {
    final WXEntryActivity activity;
    private final String code;

    AccessTokenThread(WXEntryActivity activity, String paramString) {
        this.activity = activity;
        code = paramString;
    }

    private void notifyFailure() {
        activity.handler.sendEmptyMessage(-1);
    }

    @Override
    public final void run() {
        byte[] result = HttpUtils.fetch("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + this.code + "&grant_type=authorization_code");
        // fetch returns null for a bad URL, a non-200 status or a request exception, so all three
        // land here.
        if (result == null || result.length == 0) {
            notifyFailure();
            return;
        }

        String str = new String(result);
        String openId;

        try {
            openId = JSONObject.parseObject(str).getString("openid");
        } catch (JSONException e) {
            notifyFailure();
            return;
        }

        // A parseable reply that lacks an openid field, such as an error body, also counts as
        // failure.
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
