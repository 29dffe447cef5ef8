/*
 * Handles a WebView's page events and intercepts special links. Page start, finish and error
 * events go to the WebPageCallback. shouldOverrideUrlLoading checks each link against a chain of
 * tests where the first match wins, for example tel: links, alipay:back, APK downloads, app links,
 * and image links whose JSON it keeps in jsonData for a later share. The alipay:back and
 * gotoflight branches cast pageCallback to BaseActivity and context to WebViewActivity, so those
 * objects must be of those types.
 */
package com.dp.android.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.dp.android.elong.wxapi.WXShareUtil;
import com.velralio.activity.others.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class WebViewHandler extends WebViewClient {

	/**
	 * 返回Json
	 */
	private String jsonData;

	/**
	 * 页面跳转接口
	 */
	private WebPageCallback pageCallback;
	/**
	 * context实例
	 */
	Context context;
	/**
	 * webView实例
	 */
	private WebView webView;

	private AppUrlListener appUrlListener;

	public WebViewHandler(Context context, WebPageCallback pageCallback,
			WebView webView) {
		this.pageCallback = pageCallback;
		this.context = context;
		this.webView = webView;
	}

	/**
	 * Leaves context and webView null, so tel: links fall through to the later tests.
	 */
	public WebViewHandler(WebPageCallback pageCallback) {
		this.pageCallback = pageCallback;
	}

	/**
	 * Json
	 */
	public final String getJsonData() {
		// Holds the text from the first '{' of the last decoded image URL that has one. It is null
		// until such a URL is seen.
		return jsonData;
	}

	public final void setAppUrlListener(AppUrlListener appUrlListener) {
		this.appUrlListener = appUrlListener;
	}

	/**
	 * Backslashes are doubled before quotes are escaped, so the added escape backslashes are not
	 * doubled; for example it's becomes it\'s. A null argument reaches the script as the text
	 * null.
	 */
	public final void callWxCallBack(String Returnstr) {
		// 转义引号和反斜杠，避免参数破坏脚本
		String escaped = Returnstr == null ? null
				: Returnstr.replace("\\", "\\\\").replace("'", "\\'");
		webView.loadUrl("javascript:WxCallBack('" + escaped + "')");

	}

	@Override
	public final void onPageFinished(WebView view, String url) {

		if (pageCallback != null) {
			pageCallback.onPageLoaded();
		}
		// 微信分享红包
		if (url.contains("wxhongbao") || url.contains("WxHongBao")) {
			// Runs for either spelling of the marker in the URL.
			webView.loadUrl("javascript:WxCall()");
		}

	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		if (pageCallback != null) {
			if (!TextUtils.isEmpty(url) && url.startsWith("alipay:back")) {
				((BaseActivity)pageCallback).setResult(BaseActivity.RESULT_OK);
				((BaseActivity)pageCallback).back();
			} else {
				pageCallback.onUrlStarted(url);
			}
		}
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		if (pageCallback != null)
			pageCallback.onLoadError();
	}

	@Override
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {

		// Any SSL error cancels the load.
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		// True tells the WebView not to load the URL itself; only links that reach no branch
		// return false.
		boolean needOverride = false;

		// 拨打电话
		if (url.startsWith("tel:") && context != null) {
			// 添加打电话操作
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			needOverride = true;
		} else if (!TextUtils.isEmpty(url)
				&& url.startsWith("alipay:back")) {
			((BaseActivity)pageCallback).setResult(BaseActivity.RESULT_OK);
			((BaseActivity)pageCallback).back();
			needOverride = true;
		} else if (!TextUtils.isEmpty(url) &&
				url.startsWith("http://m.velralio.com/hotel/detail/")) {
			// Hotel detail links are blocked with no other action.
			needOverride = true;
			// 下载安装包前先确认
		} else if (url.endsWith(".apk")) {
			// Loading is blocked at once; the download starts only if the dialog is confirmed.
			AppUtils.showConfirmDialog(context,
					"确定要下载此安装包吗？",
					new ApkDownloadListener(this, url), 1);
			needOverride = true;
		} else if (url.contains("app=")) {
			// Links with app= go to the listener if one is set, and are blocked either way.
			if (appUrlListener != null) {
				appUrlListener.onAppUrl(url);
			}
			needOverride = true;
		}else if (url.startsWith("gotoflight")) {
			AppUtils.handleAdClick((WebViewActivity) context, null, "gotoflight");
			needOverride = true;
		}
		// 分享
		else if (url.contains("testapp")) {
			try {
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Shares the JSON kept from the latest image link, which is null if none has been
			// seen.
			WXShareUtil.shareToWeixin(context, jsonData, this);
			needOverride = true;
		}
		// 保存链接中的Json数据
		else if (url.contains("imgUrl") && url.contains("imgWidth")
				&& url.contains("imgHeight") && url.contains("callback")) {
			try {
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(url) && url.contains("{")) {
				// Keeps the text from the first '{', e.g. "a?d={"k":1}" gives "{"k":1}". A link
				// with no '{' keeps the earlier data.
				jsonData = url.substring(url.indexOf("{"));
			}
			needOverride = true;
		}
		return needOverride;// 如果希望不载入，该调用此方法进行返回，如果返回false，则可以进行载入
	}
}
