/*
 * Landscape WebView screen for a map page. onCreate forces landscape, enables zoom, wide viewport
 * and JavaScript with caching off, then loads the "url" extra. A WebViewHandler reports page
 * events back here: the loading dialog is shown on the first page start only and dismissed when a
 * page loads. On failure the dialog is dismissed and the error view shown, unless the activity is
 * already destroyed.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.webview.WebPageCallback;
import com.dp.android.webview.WebViewHandler;
import com.velralio.utils.NetworkUtils;

// 高德地图
public class WebViewGaoDeActivity extends BaseActivity implements WebPageCallback{
	// WebView
	WebView webView;
	PromptDialog loadingDialog;
	private final String tag = "WebViewActivity";
	private boolean destroyed;
	/**
	 * Passed to the JsInterface object registered as "jscalljava".
	 */
	public Handler handler = new Handler();

	@Override
	public final void onLeftButtonClick() {
		// Clears the loading dialog before the base back handling closes the screen.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onLeftButtonClick();
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.webview_gaode);
		
	}

	@Override
	public final void releaseViews() {
		
		webView = null;
		
		super.releaseViews();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//横屏显示
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// Changing the requested orientation can recreate the activity. On the next onCreate
			// the check is false, so the request is not repeated.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		Intent intent = getIntent();
		
		webView = (WebView)findViewById(R.id.webview_view);
		if (NetworkUtils.isWapNetwork()) {
			// On a WAP network, empty credentials are registered for the proxy host.
			webView.setHttpAuthUsernamePassword(
	                NetworkUtils.getWapProxyServer(),  "",  "",  "");
	    }
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);  
		webView.clearCache(true);
		webSettings.setBuiltInZoomControls(true); 
		//设置自适应屏幕，两者合用
		webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小 
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小 
		
		webSettings.setJavaScriptEnabled(true);// 设置其属性
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// 方式一：采用js调用java，注册到js中的类对象所属的类
		webView.addJavascriptInterface(new JsInterface(handler),"jscalljava");

		WebViewHandler webViewClient = new WebViewHandler(this,this,
				webView);
		// A plain WebChromeClient with no geolocation handling.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(webViewClient);
		loadingDialog = new PromptDialog(this, PromptDialog.loadingLayoutIds);
		loadingDialog.setCancelable(false);
		// Picks a random index from 0 to 9, so loadingMessages needs at least ten entries.
		loadingDialog.setMessage(PromptDialog.loadingMessages[(int) (Math.random() * 10)]);
		loadingDialog.setCloseButton(new WebViewGaoDeCancelListener(this));

		String url = intent.getStringExtra("url");
		webView.loadUrl(url);
	}
	
	/**
	 * Ensures the dialog appears only on the first page start.
	 */
	private boolean firstLoad = true;
	
	@Override
	public final void onUrlStarted(String url) {
		if(firstLoad){
			if(this.loadingDialog!=null){
				loadingDialog.show();
			}
			firstLoad = false;
		}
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
		// Skips view access after onDestroy, since errors can arrive late.
		if(!destroyed){
			if(loadingDialog!=null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
		}
	}
	
	// 方式一：采用js调用java，注册到js中的类对象所属的类
	public final class JsInterface{
		private Handler handler = null;
		public JsInterface(Handler handler) {
			this.handler = handler;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	
}
