/*
 * Runs one JSON HTTP request on a background thread and drives the loading and timeout dialogs
 * around it. startRequest builds the task, wires the listener's dialogs to the cancel and continue
 * listeners, and executes it. onPreExecute shows the loading dialog and arms a 15-second timer;
 * its message, handled in handleMessage, swaps in the timeout dialog. doInBackground stamps a
 * fresh trace id into the request header, picks the HTTP method from boolean flags in the request
 * object, and reports timing and server errors. onPostExecute and onCancelled close the dialogs or
 * clear the pending timer before handing off to the base class.
 */
package com.dp.android.elong;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.infrastructure.concurrent.BaseAsyncTaskListener;
import com.velralio.infrastructure.concurrent.ICustomDialog;
import com.velralio.utils.JsonHttpHelper;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.FileUtils;
import com.velralio.utils.NetworkUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JsonAsyncTask<Params, Progress, Result> extends BaseAsyncTask implements Handler.Callback  {

    /**
     * Shared with the dialog listeners, which show it again. It is null when there is no listener
     * or when flag 1 is set.
     */
    ICustomDialog loadingDialog;
    private ICustomDialog timeoutDialog;
    /**
     * Created lazily on the thread that first schedules a timeout; message 0 is the only message
     * it carries.
     */
    private Handler timeoutHandler;
    /**
     * Bit 1 turns off the dialogs and bit 4 keeps the request running when the user cancels. The
     * field stays 0 unless the dialogs were wired.
     */
    int flags;
    private JSONObject requestParams;
    private String url;
    private String action;
    private String traceId;
    /**
     * Private, so tasks are only made through startRequest.
     */
    private JsonAsyncTask(int id, BaseAsyncTaskListener l) {
        super(0, id);
        setListener(l);
    }
    
    /**
     * Same as the full overload, with gzip compression turned on.
     */
    public static final JsonAsyncTask startRequest(int id, String url,
            String action, Object postData, BaseAsyncTaskListener l, int flags) {
        return startRequest(id, url, action, postData, l, flags, true);
    }
    /**
     * 开始请求
     * 
     * @param id task id
     * @param postData 要发送的对象
     * @param l 监听
     * @param gzip 是否zip压缩
     */
    public static final JsonAsyncTask startRequest(int id, String url,
            String action, Object postData, BaseAsyncTaskListener l, int flags, boolean gzip) {
        JsonAsyncTask task = new JsonAsyncTask(id, l);
        // flag 1: no loading or timeout dialog
        if (l != null && (flags & 1) == 0) {
            task.flags = flags;
            task.loadingDialog = l.getLoadingDialog();
            task.timeoutDialog = l.getTimeoutDialog();
            // Each listener holds this task, so the close button, the negative button and a dialog
            // cancel all lead back to cancel logic that checks bit 4.
            task.loadingDialog.setCloseButton(new CancelDialogListener(task, l));
            // Continue shows the loading dialog again and rearms the timer.
            task.timeoutDialog.setPositiveButton(R.string.continue_, new ContinueDialogListener(task));
            task.timeoutDialog.setNegativeButton(R.string.cancel, new NegativeDialogListener(task, l));
            task.loadingDialog.getDialog().setOnCancelListener(new DialogCancelListener(task, l));
        }
        // From Honeycomb on, AsyncTask runs tasks one at a time by default, so a cached thread
        // pool is passed to let requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ExecutorService threadExecutor = Executors.newCachedThreadPool();
            /*   execute task  */
            {
                // The argument order url, action, postData, gzip is the order doInBackground reads
                // by position.
                Object[] objectArr = new Object[] { url, action, postData,
                        gzip };
                if (!(task instanceof AsyncTask)) {
                    task.executeOnExecutor(threadExecutor, objectArr);
                } else {
                    NBSAsyncTaskInstrumentation.executeOnExecutor(
                            task, threadExecutor,
                            objectArr);
                }
            }
            /*   execute task  */
        } else {
            /*   execute task  */
            {
                Object[] objectArr = new Object[] { url, action, postData,
                        gzip };
                if (!(task instanceof AsyncTask)) {
                    task.execute(objectArr);
                } else {
                    NBSAsyncTaskInstrumentation
                            .execute(task, objectArr);
                }
            }
            /*   execute task  */
        }
        return task;
    }
    /**
     * Handler(this) routes the delayed message to handleMessage below. It is called from
     * onPreExecute and again when the user chooses to continue.
     */
    final void scheduleTimeout() {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(this);
        }
        timeoutHandler.sendEmptyMessageDelayed(0, 15000L);
    }
    @Override
    protected final Object doInBackground(Object... params) {
        boolean compress;
        FileUtils.init();
        requestParams = null;
        // the arguments may be preceded by the executor
        if (params[0] instanceof Executor) {
            this.url = (String) params[1];
            this.action = (String) params[2];
            this.requestParams = params.length > 3 ? (JSONObject) params[3]
                    : null;
            compress = params.length > 4 ? (Boolean) params[4] : true;
        } else {
            this.url = (String) params[0];
            this.action = (String) params[1];
            this.requestParams = params.length > 2 ? (JSONObject) params[2]
                    : null;
            compress = params.length > 3 ? (Boolean) params[3] : true;
        }
        JSONObject result = null;
        // Without a request object no call is made. A ready error result is returned in the same
        // IsError/ErrorMessage shape that is checked below for server errors.
        if (this.requestParams == null) {
            result = new JSONObject();
            result.put("IsError", true);
            result.put("ErrorMessage", "未知错误");
        } else {
            long startTime = 0;
            // A new UUID on each run ties the request header, the form's randomId and every report
            // for this call together.
            this.traceId = UUID.randomUUID().toString();
            JSONObject mParams = this.requestParams;
            String requestTraceId = this.traceId;
            if (mParams != null && !mParams.isEmpty()) {
                JSONObject header = mParams.getJSONObject("Header");
                // The trace id is written only into an existing, non-empty Header, such as the one
                // getBaseParams supplies.
                if (header != null && !header.isEmpty()) {
                    header.put("TraceId", requestTraceId);
                }
            }
            boolean isGetRequest = this.requestParams
                    .getBooleanValue("isGetRequest");
            boolean isPutRequest = this.requestParams
                    .getBooleanValue("isPutRequest");
            boolean isDeleteRequest = this.requestParams
                    .getBooleanValue("isDeleteRequest");
            boolean isNewJavaApi = this.requestParams
                    .getBooleanValue("isNewJavaApi");
            boolean isNewJavaApiPacking = this.requestParams
                    .getBooleanValue("isNewJavaApiPacking");
            String urlLog = "URL--->" + this.url + ",action:" + this.action;
            FileUtils.init();
            
            if (this.requestParams != null) {
                String postDataLog = "JSONAsyncTaskPostData--->"
                        + this.requestParams.toString();
            }
            FileUtils.init();
            try {
                startTime = System.currentTimeMillis();
                // The method is chosen by the first match: isGetRequest gives GET, isPutRequest
                // PUT, isDeleteRequest DELETE, isNewJavaApiPacking GET with the WAP flag, and a
                // non-empty newApiDeleteReqParam DELETE; otherwise PUT. The output of
                // getPostParams therefore ends in PUT.
                if (isNewJavaApi) {
                    if (isGetRequest) {
                        result = JsonHttpHelper.sendGet(
                                this.url + this.action, this.requestParams);
                    } else if (isPutRequest) {
                        result = JsonHttpHelper.sendPut(
                                this.url + this.action, this.requestParams);
                    } else if (isDeleteRequest) {
                        result = JsonHttpHelper.sendDelete(this.url
                                + this.action, this.requestParams);
                    } else if (isNewJavaApiPacking) {
                        result = JsonHttpHelper.sendGet(this.url
                                + this.action, this.requestParams,
                                NetworkUtils.isWapNetwork());
                    } else if (!AppUtils.isEmpty(this.requestParams
                            .getJSONObject("newApiDeleteReqParam"))) {
                        result = JsonHttpHelper.sendDelete(this.url
                                + this.action, this.requestParams,
                                NetworkUtils.isWapNetwork());
                    } else {
                        result = JsonHttpHelper.sendPut(this.url
                                + this.action, this.requestParams,
                                NetworkUtils.isWapNetwork());
                    }
                } else {
                    // Older endpoints take a form body. With action "Login", compression on and
                    // trace "abc", the query starts
                    // action=Login&compress=true&randomId=abc&version=1.2&req= followed by the
                    // URL-encoded JSON.
                    String query = String
                            .format(
                                    "action=%1$s&compress=%2$b&randomId=%3$s&version=1.2&req=",
                                    this.action, compress, this.traceId)
                            + URLEncoder.encode(this.requestParams.toString());
                    String post = JsonHttpHelper.encodeBody(query);
                    FileUtils.init();
                    result = JsonHttpHelper.sendForm(this.url, post, compress,
                            NetworkUtils.isWapNetwork());
                    FileUtils.init();
                }
                long spend = System.currentTimeMillis() - startTime;
                // Each send that did not throw is reported with status 200, code 0 and its elapsed
                // milliseconds.
                ExceptionReporter.sendReport(this.traceId, this.url
                        + "?action=" + this.action, "", startTime, spend, 200,
                        0);
                String reportTraceId = this.traceId;
                String reportUrl = this.url + "?action=" + this.action;
                if (result != null) {
                    try {
                        // A server-flagged error is reported a second time with code 3 and its
                        // message. A failure while reading the result is reported but leaves the
                        // result unchanged.
                        if (!result.isEmpty()
                                && result.containsKey("IsError")
                                && result.getBooleanValue("IsError")) {
                            ExceptionReporter.sendReport(reportTraceId, reportUrl,
                                    result.getString("ErrorMessage"), startTime,
                                    spend, 200,
                                    3);
                        }
                    } catch (Exception e) {
                        ExceptionReporter.reportError(-1, e);
                    }
                }
                FileUtils.init();
            } catch (Exception e) {
                // An exception from sending becomes an error result instead of propagating out of
                // the background thread.
                result = new JSONObject();
                result.put("IsError", true);
                result.put("ErrorMessage", "未知的网络错误");
            }
        }
        return result;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Message 0 is the timeout. It replaces the loading dialog with the timeout dialog and,
        // when a URL is known, reports a 15-second timeout with code 1.
        switch (msg.what) {
            case 0:
                if (this.timeoutDialog != null) {
                    if (this.loadingDialog != null
                            && this.loadingDialog.isShowing()) {
                        this.loadingDialog.dismiss();
                    }
                    this.timeoutDialog.show();
                    if (!TextUtils.isEmpty(this.url)) {
                        ExceptionReporter.sendReport(this.traceId,
                                this.url + "?action=" + this.action,
                                "Http request timeout,costs 15s or longer",
                                System.currentTimeMillis(), 15000L, 0,
                                1);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public final void onCancelled() {
        // Removing the pending timeout keeps the timeout dialog from appearing after the task is
        // cancelled.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
        }
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Object obj) {
        // Both dialogs are closed and the timer cleared before the base class handles the result,
        // so a late timeout cannot appear over the finished screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
        }
        super.onPostExecute(obj);
    }

    @Override
    public final void onPreExecute() {
        // flags is 0 whenever the dialogs were not wired, so in that case it is the null check
        // that skips the dialog.
        if (flags != 1 && loadingDialog != null) {
            loadingDialog.show();
            scheduleTimeout();
        }
        super.onPreExecute();
    }
}
