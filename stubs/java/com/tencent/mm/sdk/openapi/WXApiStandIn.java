// Stand-in for the WeChat client behind the WeChat SDK: installed per system property standin.wechat.installed; sign-in answers cancelled, share sent (recorded); pay opens the prepay id, the stand-in server's WeChat Pay page, which charges through the server's Billing (declined unless a test installs a paying gateway); answers come back through <package>.wxapi entry activities.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXApiStandIn implements IWXAPI {

    /** Every share request WeChat accepted, oldest first. */
    public static final List<SendMessageToWX.Req> sentMessages =
            Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

    private static final String TYPE_KEY = "wxresp_type";

    private final Context context;

    WXApiStandIn(Context context, String appId) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean registerApp(String appId) {
        return isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        return Boolean.parseBoolean(System.getProperty("standin.wechat.installed", "false"));
    }

    @Override
    public int getWXAppSupportAPI() {
        if (!isWXAppInstalled()) {
            return 0;
        }
        return 0x27000D00;
    }

    @Override
    public boolean openWXApp() {
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled()) {
            return false;
        }
        BaseResp resp;
        String entry;
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            if (TextUtils.isEmpty(auth.scope)) {
                return false;
            }
            SendAuth.Resp answer = new SendAuth.Resp();
            answer.errCode = -2;
            resp = answer;
            entry = ".wxapi.WXEntryActivity";
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            if (share.message == null || share.message.mediaObject == null) {
                return false;
            }
            sentMessages.add(share);
            SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
            answer.errCode = 0;
            resp = answer;
            entry = ".wxapi.WXEntryActivity";
        } else if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            if (TextUtils.isEmpty(pay.appId) || TextUtils.isEmpty(pay.partnerId)
                    || TextUtils.isEmpty(pay.prepayId) || TextUtils.isEmpty(pay.nonceStr)
                    || TextUtils.isEmpty(pay.timeStamp) || TextUtils.isEmpty(pay.packageValue)
                    || TextUtils.isEmpty(pay.sign)) {
                return false;
            }
            final PayResp answer = new PayResp();
            final String prepayId = pay.prepayId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    answer.errCode = charge(prepayId);
                    handBack(answer, ".wxapi.WXPayEntryActivity");
                }
            }).start();
            return true;
        } else {
            return false;
        }
        handBack(resp, entry);
        return true;
    }

    /** What WeChat's server answers for the prepay id (the stand-in server's WeChat Pay page): 0 paid, -1 not. */
    private static int charge(String prepayId) {
        try (InputStream in = new URL(prepayId).openStream()) {
            return Integer.parseInt(new String(in.readAllBytes(), "UTF-8").trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Hands the answer to the app's entry activity, as WeChat does. */
    private void handBack(BaseResp resp, String entry) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putInt(TYPE_KEY, resp.getType());
        final Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(TYPE_KEY)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(TYPE_KEY, 0)) {
            case 1:
                resp = new SendAuth.Resp();
                break;
            case 2:
                resp = new SendMessageToWX.Resp();
                break;
            case 5:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(intent.getExtras());
        handler.onResp(resp);
        return true;
    }
}
