package com.velralio.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.dp.android.elong.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.State;

/** The in-app browser on the stand-in server's pages: links, back, and sharing a red packet to WeChat. */
public class WebViewTest extends AppTestBase {
	private State.User member;
	private String page;

	@Before
	public void member() {
		member = loggedInUser("13800138000", "abc123");
		State.addBonus(member.cardNo, "103095", "火车票红包", 20, "2099-12-31", true);
		page = server.baseUrl() + "web/wxhongbao?cardno=" + member.cardNo;
		WXApiStandIn.sentMessages.clear();
	}

	static WebViewActivity open(String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "红包").putExtra("url", url);
		return start(WebViewActivity.class, i);
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview_view);
	}

	static WebViewClient client(Activity a) {
		return shadowOf(web(a)).getWebViewClient();
	}

	/** The page as the browser reads it from the server. */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void installWeChat() {
		System.setProperty("standin.wechat.installed", "true");
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	SendMessageToWX.Req share(WebViewActivity web, int row, int count) {
		assertTrue(client(web).shouldOverrideUrlLoading(web(web), "testapp://share"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(row));
		waitFor(() -> WXApiStandIn.sentMessages.size() == count);
		return WXApiStandIn.sentMessages.get(count - 1);
	}

	@Test
	public void aRedPacketPageLoadsAndIsSharedToFriendsAndMoments() throws Exception {
		installWeChat();
		WebViewActivity web = open(page);
		web.getAppPreferences().edit().putString("weixin_unionid", "union-1").commit();
		assertEquals("红包", text(web, R.id.common_head_title));
		assertEquals(page, shadowOf(web(web)).getLastLoadedUrl());
		client(web).onPageStarted(web(web), page, null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		String html = fetch(page);
		client(web).onPageFinished(web(web), page);
		assertFalse(loading.isShowing());
		assertEquals("javascript:WxCall()", shadowOf(web(web)).getLastLoadedUrl());
		// WxCall() hands the share data to the app as a link
		String data = html.substring(html.indexOf("location.href='") + 15, html.indexOf("';}"));
		assertTrue(client(web).shouldOverrideUrlLoading(web(web), data));

		SendMessageToWX.Req friends = share(web, R.id.weixin_friend, 1);
		assertEquals("javascript:WxCallBack('union-1')", shadowOf(web(web)).getLastLoadedUrl());
		assertEquals(0, friends.scene);
		assertEquals("送你20元火车票红包，快来领取", friends.message.description);
		assertEquals(server.baseUrl() + "web/wxhongbao?from=" + member.cardNo, ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
		assertTrue(friends.message.thumbData.length > 0);
		assertEquals(1, share(web, R.id.weixin_friend_circle, 2).scene);
	}

	@Test
	public void sharingNeedsWeChatAndItsAuthorization() {
		WebViewActivity web = open(page);
		client(web).shouldOverrideUrlLoading(web(web), "testapp://share");
		assertEquals("未安装微信，不能进行分享!", ShadowToast.getTextOfLatestToast());
		installWeChat();
		client(web).shouldOverrideUrlLoading(web(web), "testapp://share");
		Intent auth = nextStarted(web);
		assertEquals(WXEntryActivity.class.getName(), auth.getComponent().getClassName());
		shadowOf(web).receiveResult(auth, Activity.RESULT_CANCELED, null);
		assertEquals(web.getString(R.string.weixin_code_warning), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void telApkAndAppLinksActAsTheAppSays() {
		WebViewActivity web = open(page);
		assertTrue(client(web).shouldOverrideUrlLoading(web(web), "tel:4000000000"));
		Intent dial = nextStarted(web);
		assertEquals("tel:4000000000", dial.getData().toString());

		String apk = server.baseUrl() + "web/download/train.apk";
		assertTrue(client(web).shouldOverrideUrlLoading(web(web), apk));
		assertEquals("确定要下载此安装包吗？", dialogMessage());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button));
		assertEquals(apk, nextStarted(web).getData().toString());

		// an image link without share data is kept out of the page too
		assertTrue(client(web).shouldOverrideUrlLoading(web(web), page + "&imgUrl=a.png&imgWidth=1&imgHeight=1&callback=c"));

		assertTrue(client(web).shouldOverrideUrlLoading(web(web), page + "&app=edithotelOrder&OrderNo=T100"));
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertEquals("T100", shadowOf(web).getResultIntent().getStringExtra("OrderNo"));
	}

	@Test
	public void backGoesBackInThePageLeavesOrGoesHomeAsThePageSays() {
		WebViewActivity web = open(page);
		client(web).onPageStarted(web(web), page, null);
		shadowOf(web(web)).setCanGoBack(true);
		click(web.findViewById(R.id.common_head_back));
		assertEquals(1, shadowOf(web(web)).getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadowOf(web(web)).setCanGoBack(false);
		click(web.findViewById(R.id.common_head_back));
		assertTrue(web.isFinishing());

		WebViewActivity leave = open(page + "&app=backapp");
		client(leave).onPageStarted(web(leave), page + "&app=backapp", null);
		shadowOf(web(leave)).setCanGoBack(true);
		click(leave.findViewById(R.id.common_head_back));
		assertTrue(leave.isFinishing());

		WebViewActivity home = open(page + "&app=home");
		client(home).onPageStarted(web(home), page + "&app=home", null);
		click(home.findViewById(R.id.common_head_back));
		Intent tabs = nextStarted(home);
		assertEquals(TabHomeActivity.class.getName(), tabs.getComponent().getClassName());
		assertTrue((tabs.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void theMapPageLoadsInLandscapeAndShowsItsErrorView() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewGaoDeActivity.class).putExtra("url", page);
		WebViewGaoDeActivity map = start(WebViewGaoDeActivity.class, i);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, map.getRequestedOrientation());
		assertEquals(page, shadowOf(web(map)).getLastLoadedUrl());
		client(map).onReceivedError(web(map), -2, "unreachable", page);
		assertEquals(View.VISIBLE, map.findViewById(R.id.webview_error).getVisibility());
	}
}
