package com.dp.android.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝客户端支付，结果以消息 1（obj 为支付宝返回的原始结果串）交给 handler。
 */
public final class AlipayHelper {

    private AlipayHelper() {
    }

    public static void pay(final Activity activity, final Handler handler, final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
