/*
 * Hosts a WebView that loads the "url" extra under the "title" header, with JavaScript, zoom, DOM
 * storage and geolocation enabled and caching off. A WebViewHandler is given this activity as its
 * callback for page starts, loads, errors and app links. Those callbacks show a loading dialog on
 * the first load, toggle an error view, and act on the "app" query parameter. The last http URL
 * started decides what the header back button does. The latest instance is kept statically for
 * getInstance and clearCookies.
 */
package com.velralio.activity.others;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.dp.android.elong.wxapi.WXShareUtil;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.webview.AppUrlListener;
import com.dp.android.webview.UrlParamParser;
import com.dp.android.webview.WebPageCallback;
import com.dp.android.webview.WebViewHandler;
import com.velralio.entity.User;
import com.velralio.utils.NetworkUtils;
import com.velralio.utils.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WebViewActivity extends BaseActivity implements AppUrlListener,
		WebPageCallback {
	WebView webView;
	PromptDialog loadingDialog;
	private boolean destroyed;
	/**
	 * Query parameters of the last app link, filled by onAppUrl.
	 */
	Map<String, String> params;
	private WebViewHandler webViewClient;
	/**
	 * Only http and https URLs are stored, so app links do not change the back behaviour.
	 */
	private String currentUrl;
	private Handler handler = new Handler();
	/**
	 * Set in onCreate, so getInstance and clearCookies see null until a screen has been created.
	 */
	private static WebViewActivity instance;
	private final static String wxAPPID = "YOUR_WEIXIN_APP_ID";
	private static IWXAPI wxApi;

	public static WebViewActivity getInstance() {
		return instance;
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.webview);
	}

	@Override
	public final void onLeftButtonClick() {
		// The dialog is dismissed and dropped on every back press.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (currentUrl != null) {
			// A current URL with "app=backapp" closes the screen, and one with "app=home" returns
			// home. Otherwise the WebView steps back through its history, or the base behaviour
			// runs when there is none.
			if (currentUrl.contains("app=backapp")) {
				super.onLeftButtonClick();
				return;
			} else if (currentUrl.contains("app=home")) {
				backToHome();
				return;
			} else if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return;
			}
		}
		super.onLeftButtonClick();
	}

	@Override
	public final void releaseViews() {
		webView = null;
		super.releaseViews();
	}

	public static void clearCookies() {
		// Creates the sync manager on the stored instance before all cookies are removed.
		CookieSyncManager.createInstance(instance);
		CookieManager.getInstance().removeAllCookie();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (User.getInstance().isLogin()) {
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 1
				&& User.getInstance().isLogin()) {
			return;
		} else if (requestCode == 3) {
			String unionid = getAppPreferences().getString(
					"weixin_unionid", null);
			// Code 3 shares the page's JSON data to weixin only when a unionid has been saved;
			// otherwise a warning toast is shown.
			if (!TextUtils.isEmpty(unionid)) {
				WXShareUtil.shareToWeixin(this,
						webViewClient.getJsonData(), webViewClient);
			} else {
				Toast.makeText(this, getString(R.string.weixin_code_warning),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setHeader(intent.getStringExtra("title"));
		webView = (WebView)findViewById(R.id.webview_view);
		if (NetworkUtils.isWapNetwork()) {
			// On a WAP network, empty credentials are registered for the proxy host.
			webView.setHttpAuthUsernamePassword(
	                NetworkUtils.getWapProxyServer(),  "",  "",  "");
	    }
		instance = this;
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);// 设置其属性
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Together with clearCache above, every page is fetched fresh from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDatabaseEnabled(true);
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		// 启用地理定位
		webSettings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		// 方式一：采用js调用java，注册到js中的类对象所属的类
		webView.addJavascriptInterface(new JsInterface(handler),"jscalljava");

		// The handler gets this activity both as its page callback and, through setAppUrlListener,
		// as its app-link listener.
		webViewClient = new WebViewHandler(this, this,
				webView);
		webViewClient.setAppUrlListener(this);
		webView.setWebChromeClient(new WebGeolocationChromeClient(this));
		webView.setWebViewClient(webViewClient);
		if (this != null) {
			loadingDialog = new PromptDialog(this, PromptDialog.loadingLayoutIds);
			loadingDialog.setCancelable(false);
			// Math.random() * 10 gives an index from 0 to 9 (0.73 gives 7), so loadingMessages
			// needs at least ten entries.
			loadingDialog.setMessage(PromptDialog.loadingMessages[(int) (Math.random() * 10)]);
			loadingDialog.setOwnerActivity(this);
			loadingDialog.setCloseButton(new WebViewStopDialogListener(this));
		}

		// 微信share
		wxApi = WXAPIFactory.createWXAPI(this, wxAPPID);
		wxApi.registerApp(wxAPPID);

		String url = intent.getStringExtra("url");
		webView.loadUrl(url);
	}

	public final class JsInterface{
		private Handler handler = null;
		public JsInterface(Handler handler) {
			this.handler = handler;
		}
	}

	@Override
	public final void onAppUrl(String url) {
		String[] s = url.split("[?]");
		if (s.length >= 2) {
			params = UrlParamParser.parse(s[1]);
			String app = params.get("app");
			if (StringUtils.isEmpty(app)) {
				AppUtils.showMessage(this, null, "跳转参数错误");
				return;
			}
			// The "app" value is compared ignoring case, but the parameter names are
			// case-sensitive. Every value except edithotelOrder currently does nothing.
			if (app.equalsIgnoreCase("home")) {

			} else if (app.equalsIgnoreCase("hotelsearch")) {

			} else if (app.equalsIgnoreCase("hotellist")) {

			} else if (app.equalsIgnoreCase("hoteldetail")) {

			} else if (app.equalsIgnoreCase("hotelorder")) {

			} else if (app.equalsIgnoreCase("tuandetail")) {

			} else if (app.equalsIgnoreCase("tuanorder")) {

			} else if (app.equalsIgnoreCase("edithotelOrder")) {
				String orderNm = params.get("OrderNo");
				Intent intent = new Intent();
				intent.putExtra("OrderNo", orderNm);
				// Returns the order number to the caller and closes through the base back
				// handling, skipping this class's history navigation.
				this.setResult(RESULT_OK, intent);
				super.onLeftButtonClick();
			}
		}
	}
	
	/**
	 * Ensures the loading dialog is shown only for the first page start, not for later navigation.
	 */
	private boolean firstLoad = true;

	@Override
	public final void onUrlStarted(String url) {
		if (url != null && url.startsWith("http")) {
			currentUrl = url;
		}
		if(firstLoad){
			if(this.loadingDialog!=null){
				loadingDialog.show();
			}
			firstLoad = false;
		}
		// Every new start hides the error view left by an earlier failure.
		findViewById(R.id.webview_error).setVisibility(View.GONE);
	}

	@Override
	public final void onPageLoaded() {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	@Override
	public final void onLoadError() {
		// Skips view work once onDestroy has run, since load errors can arrive after the screen is
		// closed.
		if(!destroyed){
			if(loadingDialog!=null){
				loadingDialog.dismiss();
				// Dropping the dialog keeps later callbacks from using it again.
				loadingDialog = null;
			}
			findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed but kept, unlike on error or back.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}
}
