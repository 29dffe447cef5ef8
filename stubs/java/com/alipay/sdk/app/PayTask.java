// Stand-in for the Alipay SDK's PayTask (the Alipay client that pays an order). Billing stand-in: the order info the
// stand-in server hands out is the address of its Alipay stand-in, which charges through the server's Billing (declined
// unless a test installs a paying gateway); the answer is Alipay's result string resultStatus={..};memo={..};result={..}.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks until Alipay answers; call it off the main thread. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || !orderInfo.startsWith("http")) {
            return "resultStatus={4000};memo={订单信息错误};result={}";
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(orderInfo).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "resultStatus={6002};memo={网络连接出错};result={}";
        }
    }
}
