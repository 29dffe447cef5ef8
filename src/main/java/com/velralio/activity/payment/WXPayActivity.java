/*
 * A screen with no layout that turns a JSON order string from the intent into a WeChat PayReq,
 * hands it to the WeChat SDK, and finishes straight away. If the extra is empty or its JSON cannot
 * be parsed, it shows a message and finishes without sending anything. Every path ends in
 * finish(), so the screen never stays open.
 */
package com.velralio.activity.payment;

import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.utils.ExceptionReporter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayActivity extends BaseActivity{
    @Override
    protected final void initContentView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String wxPaymentUrl = getIntent().getStringExtra("wxPaymentUrl");
        // Clears the stored WeChat result flag before any early exit, so the flag is false on
        // every path out of this method.
        SharedPrefsHelper.getInstance().setWeixinResult(this, false);

        if(AppUtils.isEmpty(wxPaymentUrl))
        {
            AppUtils.showMessage(this, "提示", " 未能获取支付页面");
            finish();
        }
        else
        {
            PayReq payReq = new PayReq();
            try{
                // Keys missing from the JSON leave the matching PayReq fields null, because
                // getString returns null for them. Bad JSON syntax throws JSONException and is
                // caught below.
                JSONObject orderInfo = JSONObject.parseObject(wxPaymentUrl);
                payReq.appId = "YOUR_WECHAT_APP_ID";
                payReq.partnerId = orderInfo.getString("partnerId");
                payReq.prepayId = orderInfo.getString("prepayId");
                payReq.nonceStr = orderInfo.getString("nonceStr");
                payReq.timeStamp = orderInfo.getString("timeStamp");
                payReq.packageValue = orderInfo.getString("package");
                payReq.sign = orderInfo.getString("sign");
            }
            catch (JSONException e)
            {
                AppUtils.showMessage(this, "提示", "支付页面解析错误");
                finish();
                return;
            }

            try
            {
                // TabHomeActivity.instance is used as the SDK context instead of this activity,
                // which finishes in the finally block below.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(TabHomeActivity.instance,
                        "YOUR_WECHAT_APP_ID");

                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                iwxapi.sendReq(payReq);
            }
            catch (Exception e)
            {
                // SDK failures are reported with code 0 and not shown to the user. The finally
                // block closes the screen whether or not sendReq succeeded.
                ExceptionReporter.reportError(0, e);
            }
            finally
            {
                finish();
            }
        }
    }
}
