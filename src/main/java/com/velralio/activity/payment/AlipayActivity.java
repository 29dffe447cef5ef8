/*
 * Runs an Alipay payment in one of two ways: through the native AlipayHelper, or by loading a
 * payment page in the WebView. The payMethod intent extra picks the way; 0 becomes 1, the native
 * path. onCreate reads the order extras and, depending on payFor, may start payment right away
 * from a URL carried in the intent. onRequestResult and onTaskResult start payment from server
 * replies that carry a URL. Native outcomes come back through AlipayResultHandler as a dialog, and
 * WebView page events drive the progress dialog through the WebPageCallback methods.
 */
package com.velralio.activity.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.alipay.AlipayHelper;
import com.dp.android.alipay.DialogHelper;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.webview.WebPageCallback;
import com.dp.android.webview.WebViewHandler;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.ExceptionReporter;

public class AlipayActivity extends BaseVolleyActivity implements WebPageCallback{

    private WebView webView;
    /**
     * Holds at most one dialog at a time; dismissProgress sets it back to null.
     */
    private ProgressDialog progressDialog = null;
    private String orderId = null;
    private String orderCode = null;
    /**
     * Only 0, 2 and 3 make onCreate start a payment; any other value leaves the screen waiting for
     * a request or task result.
     */
    private int payFor = 0;
    /**
     * 1 means the native helper and any other value means the WebView. It is set in onCreate and
     * read by every result callback, so those callbacks depend on onCreate having run.
     */
    private int payMethod;
    /**
     * Receives the native payment outcome that AlipayHelper.pay delivers, so each native call
     * passes this handler.
     */
    private Handler handler = new AlipayResultHandler(this);

    /**
     * Nulling the field after dismissing makes repeated calls harmless. Exceptions, for example
     * from a window already gone, are reported instead of thrown.
     */
    private void dismissProgress() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        };
    }


    /**
     * Only string replies to the flight payment-info request are handled here. Every reply still
     * reaches super first.
     */
    @Override
    public final void onRequestResult(NetCall netCall, boolean modified,
                                      IResponse response) {
        super.onRequestResult(netCall, modified, response);
        if ((netCall.getOption().getHusky() == Husky.payment_getPaymentInfo_flight)
                && (response instanceof StringResponse)) {
            JSONObject  jsonRoot = JSON
                    .parseObject(((StringResponse) response)
                            .getRespContent());
            // A failed reply shows a dialog with status "-1", so its button sets RESULT_CANCELED
            // and leaves the screen.
            if (!jsonRoot
                    .getBooleanValue("IsSuccess")) {
                DialogHelper.showDialog(
                        this,
                        "提示",
                        getString(R.string.alipay_notallowed_continue),
                        R.drawable.infoicon, new ResultClickListener("-1"));
                return;
            }

            String  urlString = jsonRoot.getString("Url");

            // An empty URL does nothing: no dialog and no payment.
            if (!TextUtils.isEmpty(urlString)) {
                try {
                    if(payMethod == 1)
                    {
                        AlipayHelper.pay(this, handler, urlString);
                    }
                    else
                    {
                        webView.loadUrl(urlString);
                    }

                } catch (Exception e) {
                    // A failure to start payment only shows a toast, and the activity stays open.
                    Toast.makeText(this, R.string.remote_call_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
    }


    /**
     * Only type 0 tasks whose result passes checkJSONResponse are read. Id 0 checks
     * IsAllowContinuePay, id 10 checks IsSuccess, and id 1 loads PaymentUrl whatever payMethod is.
     */
    @Override
    public final void onTaskResult(BaseAsyncTask task, Object result) {
        JSONObject jsonRoot = null;
        String  urlString = null;
        int taskType = task.getType();
        int taskId = task.getId();
        if(taskType == 0){

            if (checkJSONResponse(result)) {
                jsonRoot = (JSONObject) result;
                urlString = jsonRoot.getString("Url");
                switch (taskId) {
                case 0:
                    if (!jsonRoot.getBooleanValue("IsAllowContinuePay")) {
                        DialogHelper.showDialog(this, "提示",
                                getString(R.string.alipay_notallowed_continue),
                                R.drawable.infoicon, new ResultClickListener("-1"));
                        return;
                    }

                    if (!TextUtils.isEmpty(urlString)) {
                        try {
                            if(payMethod == 1)
                            {
                                AlipayHelper.pay(this, handler, urlString);
                                // Returning here skips super.onTaskResult, which every other path
                                // reaches.
                                return;
                            }
                            else
                            {
                                webView.loadUrl(urlString);
                            }

                        } catch (Exception e) {
                            Toast.makeText(this, R.string.remote_call_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    String payUrl = jsonRoot.getString("PaymentUrl");
                    // Loads straight into the WebView with no success check and no empty-URL
                    // check.
                    webView.loadUrl(payUrl);
                    break;

                case 10:
                    if (!jsonRoot
                            .getBooleanValue("IsSuccess")) {
                        DialogHelper.showDialog(
                                this,
                                "提示",
                                getString(R.string.alipay_notallowed_continue),
                                R.drawable.infoicon, new ResultClickListener("-1"));
                        return;
                    }

                    if (!TextUtils.isEmpty(urlString)) {
                        try {
                            if(payMethod == 1)
                            {
                                AlipayHelper.pay(this, handler, urlString);
                                return;
                            }
                            else
                            {
                                webView.loadUrl(urlString);
                            }

                        } catch (Exception e) {
                            Toast.makeText(this, R.string.remote_call_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        }
        super.onTaskResult(task, result);
    }

    @Override
    public final void onUrlStarted(String url) {
        // A finishing activity can no longer show a dialog, so nothing is shown then.
        if(!isFinishing())
        {
            // Closes a dialog left from an earlier URL, so only one stays on screen.
            dismissProgress();

            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle(null);
            dialog.setMessage("正在转向支付宝页面");
            dialog.setIndeterminate(false);
            // The back key and outside taps cannot cancel it, so the cancel listener runs only if
            // cancel() is called on the dialog.
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new BackKeyCancelListener(this));
            dialog.show();

            progressDialog = dialog;
        }
    }

    @Override
    public final void onPageLoaded() {
        dismissProgress();
    }

    @Override
    public final void onLoadError() {
        // The button cancels the payment result and leaves the screen.
        DialogHelper.showDialog(this, "提示", getResources()
                .getString(R.string.network_timeout), android.R.drawable.ic_dialog_alert, new ResultClickListener("-1"));
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.alipay);
        setHeader(R.string.alipay_pay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebSettings webSetting;
        webView = (WebView) findViewById(R.id.alipay_container);

        // payMethod is settled before any URL below is used, because every branch reads it.
        payMethod = getIntent().getIntExtra("payMethod", 0);
        if(payMethod == 0)
        {
            // 默认使用native方式支付
            payMethod = 1;
        }

        webSetting = webView.getSettings();
        // JavaScript is turned on so the loaded payment pages can run their scripts.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        WebViewHandler webViewHandler = new WebViewHandler(this);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webViewHandler);

        orderId = getIntent().getStringExtra("OrderID");
        orderCode = getIntent().getStringExtra("OrderCode");
        payFor = getIntent().getIntExtra("payFor", 0);

        // payFor 0 reads the lower-case "paymentUrl" extra, while 2 and 3 read "PaymentUrl".
        if (payFor == 0) {
            String paymentUrl = getIntent().getStringExtra("paymentUrl");
            if (!TextUtils.isEmpty(paymentUrl)) {
                try {
                    if(payMethod == 1)
                    {
                        AlipayHelper.pay(this, handler, paymentUrl);
                    }
                    else
                    {
                        webView.loadUrl(paymentUrl);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.remote_call_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (payFor == 2) {
            String paymentUrl = getIntent().getStringExtra("PaymentUrl");
            // The WebView is used only when payMethod is 2 and the URL is non-empty; in every
            // other case the URL goes to the native helper.
            if (!TextUtils.isEmpty(paymentUrl) && payMethod == 2) {
                    webView.loadUrl(paymentUrl);
            }
            else
            {
                AlipayHelper.pay(this, handler, paymentUrl);
            }

        } else if(payFor == 3){
            String paymentUrl = getIntent().getStringExtra("PaymentUrl");
            String payChannel = getIntent().getStringExtra("payChannel");
            // Here the string extra payChannel "2", not payMethod, picks the WebView; any other
            // channel uses the native helper.
            if (!TextUtils.isEmpty(paymentUrl) && "2".equals(payChannel)) {
                webView.loadUrl(paymentUrl);
            }
            else
            {
                AlipayHelper.pay(this, handler, paymentUrl);
            }
        }
    }

    /**
     * Turns a dialog cancel into a simulated back key press with a null event, leaving the
     * handling to the activity's onKeyDown.
     */
    public static final class BackKeyCancelListener implements
            DialogInterface.OnCancelListener {
        Activity activity;

        public BackKeyCancelListener(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }

    /**
     * It is non-static so it can call the activity's setResult and back; AlipayResultHandler
     * creates it with activity.new.
     */
    public final class ResultClickListener implements
            DialogInterface.OnClickListener {
        private String resultStatus;

        public ResultClickListener(String resultStatus) {
            super();
            this.resultStatus = resultStatus;
        }

        @Override
        public final void onClick(DialogInterface paramDialogInterface,
                                  int paramInt) {
            // Only status "9000" counts as paid. "-1" and every other status, including null, give
            // RESULT_CANCELED.
            if ("9000".equals(resultStatus)) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            back();
        }
    }

}
