/*
 * Hosts a WebView page for personal events, with a bottom tab bar that switches to the login or
 * personal center, message and feedback screens. onCreate sets up the WebView and the loading
 * dialog. It then either loads a pushed URL from the intent or reads a saved header JSON. A later
 * task result with id 10 builds the page URL from a server value, that header, the device id and
 * the user's phone number. The WebViewHandler is given this activity as its WebPageCallback, and
 * the callback methods drive a loading dialog, which appears only for the first page, and an error
 * view.
 */
package com.velralio.activity.myelong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.dp.android.webview.WebPageCallback;
import com.dp.android.webview.WebViewHandler;
import com.velralio.activity.others.FeedbackActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.MessageBoxActivity;
import com.velralio.entity.User;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.NetworkUtils;

/**
 * 个人事宜
 */
public class MyElongPersonEventActivity extends BaseActivity implements WebPageCallback {

    /**
     * 网页视图
     */
    WebView webView;

    private final String logTag = "WebViewActivity";

    /**
     * Created in onCreate; dismissed on page load, on load error and in onPause.
     */
    PromptDialog loadingDialog;

    /**
     * Set from the "isTab" extra; it only decides whether the event tab icon is drawn selected.
     */
    boolean fromTab;

    private LinearLayout loginTab;

    private LinearLayout feedbackTab;

    private LinearLayout huodongTab;

    private LinearLayout messageTab;

    private ImageView huodongIcon;

    /**
     * 判断是不是第一次加载WAP页面
     */
    private boolean firstLoad = true;


    /**
     * 加载指定链接的页面
     *
     */
    private void loadUrl(String url) {
        webView.loadUrl(url);
    }


    /**
     * Reads the "header" string saved in the "LocalHeader" preferences and parses it into the
     * header field, which it also returns; on a JSONException the field keeps its earlier value.
     */
    private JSONObject loadHeader() {
        SharedPreferences sp = getSharedPreferences("LocalHeader", Context.MODE_PRIVATE);

        try {
            header = JSONObject.parseObject(sp.getString("header", null));
        } catch (JSONException e) {

        }

        return header;
    }

    /**
     * Saved header; onTaskResult reads its "Version" and "OsVersion" values when building the page
     * URL.
     */
    private JSONObject header;
    @Override
    public final void onTaskResult(BaseAsyncTask task, Object result) {
        super.onTaskResult(task, result);

        task.getType();
        // Only the task with id 10 is handled; its result is cast to a JSONObject carrying
        // "IsError" and "AppValue".
        if (task.getId() == 10) {
            JSONObject json = (JSONObject) result;
            boolean isError = json.getBooleanValue("IsError");
            if (isError) {
                // On a server error a fixed WAP address is loaded instead of a built URL.
                loadUrl("http://wap.example/");
            } else {
                String urlTemplate = json.getString("AppValue");
                // The placeholders are positional, so arguments go in index order, not query
                // order: %1$s is the channel, %2$s the device id, %3$s the mobile number, %4$s and
                // %5$s the header's Version and OsVersion, and %6$d the integer 3.
                urlTemplate += "?ch=%1$s&mobile=%3$s&device=%2$s&Version=%4$s&OsVersion=%5$s&clienttype=%6$d";
                if (User.getInstance().isLogin()) {
                    loadUrl(String.format(urlTemplate, "elandroid", AppUtils.getDeviceId(this),
                            User.getInstance().getPhoneNo(), header.getString("Version"),
                            header.getString("OsVersion"), 3));
                } else {
                    // A logged-out user gets an empty mobile value; the other parameters are the
                    // same.
                    loadUrl(String.format(urlTemplate, "elandroid", AppUtils.getDeviceId(this), "",
                            header.getString("Version"), header.getString("OsVersion"), 3));
                }
            }
        }
    }

    @Override
    public final void onUrlStarted(String url) {
        // The loading dialog appears only for the first page started, so later navigation inside
        // the page loads without it.
        if (firstLoad) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            firstLoad = false;
        }
        // Every new page start hides an error view left over from an earlier failed load.
        findViewById(R.id.webview_error).setVisibility(View.GONE);
    }

    @Override
    public final void onPageLoaded() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onLoadError() {
        // Skipped after onDestroy, so a late error does not touch the dialog or the layout.
        if (!destroyed) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.myelong_person_event_webview);
    }

    @Override
    public final void onDestroy2() {
        // Drops the WebView reference before the base tear-down; loadUrl must not be called after
        // this.
        webView = null;
        super.onDestroy2();
    }

    @Override
    public void onClick(View v) {
        // Each handled tab starts its screen and finishes this one, so tabs replace activities
        // rather than stack them. The event tab has a listener but no case here, so its clicks
        // reach only super.onClick.
        switch (v.getId()) {
            case R.id.login_tab:
                // Logged-in users go to the personal center and others go to login; both get the
                // "isTab" flag.
                if (User.getInstance().isLogin()) {
                    Intent i = new Intent(this, MyElongPersonalCenterActivity.class);
                    i.putExtra("isTab", true);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("isTab", true);
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.message_tab:
                startActivity(new Intent(this, MessageBoxActivity.class));
                finish();
                break;
            case R.id.feedback_tab:
                Intent i = new Intent(this, FeedbackActivity.class);
                i.putExtra("isTab", true);
                startActivity(i);
                finish();
                break;
        }

        // Runs for every click, including the handled tabs after finish().
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(R.string.news);
        webView = (WebView) this.findViewById(R.id.person_event_webview_view);
        // On a WAP network the proxy server is given empty HTTP auth credentials.
        if (NetworkUtils.isWapNetwork()) {
            webView.setHttpAuthUsernamePassword(NetworkUtils.getWapProxyServer(), "", "", "");
        }
        // 系统缓存的使用
        webView.clearCache(true);
        // Together with the cache cleared just above, LOAD_NO_CACHE makes each visit fetch fresh
        // content.
        WebSettings setting = webView.getSettings();
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 启用数据库
        setting.setDatabaseEnabled(true);

        // Geolocation data is stored in the app-private "database" directory.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        // 启用地理定位
        setting.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        setting.setGeolocationDatabasePath(dir);

        // 开启DOM storage API 功能
        setting.setDomStorageEnabled(true);

        // The handler gets this activity as its WebPageCallback, so it can report page events to
        // the callback methods above.
        WebViewHandler handler = new WebViewHandler(this);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(handler);

        loginTab = (LinearLayout) findViewById(R.id.login_tab);
        feedbackTab = (LinearLayout) findViewById(R.id.feedback_tab);
        huodongTab = (LinearLayout) findViewById(R.id.huodong_tab);
        huodongIcon = (ImageView) findViewById(R.id.huodong_iv);
        feedbackTab.setOnClickListener(this);
        huodongTab.setOnClickListener(this);
        loginTab.setOnClickListener(this);
        messageTab = (LinearLayout) findViewById(R.id.message_tab);
        messageTab.setOnClickListener(this);
        fromTab = getIntent().getBooleanExtra("isTab", false);
        // The event tab icon is drawn selected only when the screen is opened from the tab bar.
        if (fromTab) {
            huodongIcon.setSelected(true);
        } else {
            huodongIcon.setSelected(false);
        }

        loadingDialog = new PromptDialog(this, PromptDialog.loadingLayoutIds);
        loadingDialog.setCancelable(false);
        // Math.random() lies in [0, 1), so the index runs from 0 to 9, and loadingMessages must
        // hold at least ten entries.
        loadingDialog.setMessage(PromptDialog.loadingMessages[(int) (Math.random() * 10)]);
        loadingDialog.setCloseButton(new PersonEventCancelListener(this));

        // A "pushurl" extra is loaded directly. Otherwise only the saved header is read, and the
        // page URL is loaded later from onTaskResult.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("pushurl")) {
            loadUrl(getIntent().getStringExtra("pushurl"));
        } else {
            header = loadHeader();
        }
    }

    /**
     * Set in onDestroy and read by onLoadError.
     */
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the loading dialog from staying up while the activity is paused.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
