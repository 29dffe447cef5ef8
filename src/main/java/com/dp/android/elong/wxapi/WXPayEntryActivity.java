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

public class WXPayEntryActivity extends BaseActivity implements com.tencent.mm.sdk.f.b_2 {
    private com.tencent.mm.sdk.f.a_2 wxApi;
    private boolean hasResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = com.tencent.mm.sdk.f.c.a(this, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.a(getIntent(), this);

        String weixinUrl = getIntent().getStringExtra("wxPaymentUrl");
        if (StringUtils.isNull(weixinUrl)) {
            return;
        }

        if (AppUtils.isEmpty(weixinUrl)) {
            AppUtils.showMessage(this, "提示", " 未能获取支付页面");
            finish();
            return;
        }

        com.tencent.mm.sdk.e.a_2 req = new com.tencent.mm.sdk.e.a_2();
        try {
            JSONObject wxJson = JSONObject.parseObject(weixinUrl);
            req.c = "WECHAT_APP_ID_PLACEHOLDER";
            req.d = wxJson.getString("partnerId");
            req.e = wxJson.getString("prepayId");
            req.f = wxJson.getString("nonceStr");
            req.g = wxJson.getString("timeStamp");
            req.h = wxJson.getString("package");
            req.i = wxJson.getString("sign");
        } catch (JSONException ex) {
            AppUtils.showMessage(this, "提示", "支付页面解析错误");
            finish();
            return;
        }

        try {
            com.tencent.mm.sdk.f.a_2 api = com.tencent.mm.sdk.f.c.a(TabHomeActivity.instance, "WECHAT_APP_ID_PLACEHOLDER");
            api.a("WECHAT_APP_ID_PLACEHOLDER");
            api.a(req);
        } catch (Exception e) {
            ExceptionReporter.reportError(0, e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.a(intent, this);
    }

    @Override
    public final void a(com.tencent.mm.sdk.d.b_2 resp) {
        boolean isSuccessful = false;
        if (resp.a() == 5) {
            if (resp.a == 0) {
                isSuccessful = true;
            }
        }

        SharedPrefsHelper.getInstance().setWeixinResult(this, isSuccessful);
        setResult(isSuccessful ? RESULT_OK : RESULT_CANCELED);
        back();
    }

    @Override
    protected void onResume() {
        if (hasResumed) {
            back();
        }
        hasResumed = true;
        super.onResume();
    }

    @Override
    protected final void initData() {
    }
}
