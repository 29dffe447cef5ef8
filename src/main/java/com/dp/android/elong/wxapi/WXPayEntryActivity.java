/*
 * Handles WeChat payment requests and results. When started with a wxPaymentUrl extra holding
 * JSON, it builds a PayReq from that JSON and sends it through an API created on
 * TabHomeActivity.instance; without the extra it only passes the intent to handleIntent. onResp
 * saves whether a pay reply (type 5) had errCode 0, sets the activity result and goes back.
 */
package com.dp.android.elong.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.StringUtils;

public class WXPayEntryActivity extends BaseActivity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;
    private boolean hasResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so onNewIntent can forward later intents to onResp.
        wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(getIntent(), this);

        String weixinUrl = getIntent().getStringExtra("wxPaymentUrl");
        if (StringUtils.isEmpty(weixinUrl)) {
            return;
        }

        if (AppUtils.isEmpty(weixinUrl)) {
            AppUtils.showMessage(this, "提示", " 未能获取支付页面");
            finish();
            return;
        }

        com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
        try {
            // The JSON keys map one-to-one onto PayReq fields, with "package" going to
            // packageValue. A parse failure shows a message and closes.
            JSONObject wxJson = JSONObject.parseObject(weixinUrl);
            req.appId = "WECHAT_APP_ID_PLACEHOLDER";
            req.partnerId = wxJson.getString("partnerId");
            req.prepayId = wxJson.getString("prepayId");
            req.nonceStr = wxJson.getString("nonceStr");
            req.timeStamp = wxJson.getString("timeStamp");
            req.packageValue = wxJson.getString("package");
            req.sign = wxJson.getString("sign");
        } catch (JSONException ex) {
            AppUtils.showMessage(this, "提示", "支付页面解析错误");
            finish();
            return;
        }

        try {
            com.tencent.mm.sdk.openapi.IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(TabHomeActivity.instance, "WECHAT_APP_ID_PLACEHOLDER");
            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            api.sendReq(req);
        } catch (Exception e) {
            ExceptionReporter.reportError(0, e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
        boolean isSuccessful = false;
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                isSuccessful = true;
            }
        }

        SharedPrefsHelper.getInstance().setWeixinResult(this, isSuccessful);
        setResult(isSuccessful ? RESULT_OK : RESULT_CANCELED);
        back();
    }

    @Override
    protected void onResume() {
        // The first resume only sets the flag. Any later resume, such as returning from WeChat
        // without a callback, goes back.
        if (hasResumed) {
            back();
        }
        hasResumed = true;
        super.onResume();
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }
}
