package com.velralio.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.dp.android.elong.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.velralio.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;
import standin.server.WalletStore;

/** What follows a login on the home screen, skipping login, guest booking and WeChat sign-in. */
public class LoginHomeTest extends AppTestBase {
	static final String PHONE = LoginTest.PHONE;

	@Before
	public void weChatInstalled() {
		System.setProperty("standin.wechat.installed", "true");
	}

	@Test
	public void afterLoginHomeLoadsTheUsersDataAndThePersonalCentreShowsThem() {
		State.User u = State.addUser(PHONE, "abc123");
		u.name = "张三";
		WalletStore.wallet(u.cardNo).payPassword = "pay123";
		TabHomeActivity home = start(TabHomeActivity.class);
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, PHONE);
		type(login, R.id.login_password, "abc123");
		click(login.findViewById(R.id.login_submit));
		waitFor(login::isFinishing);
		// the home screen asks for the member's cards and cash account
		waitFor(() -> User.getInstance().getUserCreditCardList() != null && User.getInstance().isHasSetPwdForCashAccount());

		click(((RadioGroup) home.findViewById(R.id.main_radio)).getChildAt(3));
		View tabs = home.findViewById(R.id.realtabcontent);
		waitFor(() -> find(tabs, R.id.user_name) != null && "张三".equals(((TextView) find(tabs, R.id.user_name)).getText().toString()));
	}

	/** The view with the id in the tree, the hosted screens' windows included. */
	static View find(View v, int id) {
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void skipLoginShowsTheHomeTabAndGuestsMayBookTrains() {
		TabHomeActivity home = start(TabHomeActivity.class);
		click(((RadioGroup) home.findViewById(R.id.main_radio)).getChildAt(3));
		LoginActivity login = start(LoginActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.login_vupbook).getVisibility());
		click(login.findViewById(R.id.login_vupcheck));
		assertEquals(0, TabHomeActivity.tabHost.getCurrentTab());
		assertTrue(login.isFinishing());

		Intent booking = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("comefrom", 3);
		LoginActivity guest = start(LoginActivity.class, booking);
		assertEquals(View.GONE, guest.findViewById(R.id.login_vupcheck).getVisibility());
		click(guest.findViewById(R.id.login_vupbook));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(guest).getResultCode());
		assertTrue(guest.isFinishing());
		assertFalse(User.getInstance().isLogin());
	}

	@Test
	public void weChatSignInNeedsWeChatAndTellsWhenItWasCancelled() {
		System.clearProperty("standin.wechat.installed");
		LoginActivity login = start(LoginActivity.class);
		click(login.findViewById(R.id.weixin_login_submit));
		assertEquals(login.getString(R.string.weixin_install_login_warning), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(login));

		System.setProperty("standin.wechat.installed", "true");
		click(login.findViewById(R.id.weixin_login_submit));
		WXEntryActivity auth = Robolectric.buildActivity(WXEntryActivity.class, nextStarted(login)).create().get();
		assertTrue(auth.isFinishing());
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// WeChat answers through the entry activity: the user cancelled
		Intent answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXEntryActivity callback = start(WXEntryActivity.class, answer);
		waitFor(callback::isFinishing);
		assertEquals(login.getString(R.string.weixin_code_warning), ShadowToast.getTextOfLatestToast());
		assertFalse(User.getInstance().isLogin());
	}

	static WXEntryActivity bindForm(LoginActivity login, String openId) {
		LoginTest.prefs().edit().putString("weixin_openid", openId).commit();
		click(login.findViewById(R.id.weixin_login_submit));
		WXEntryActivity bind = start(WXEntryActivity.class, nextStarted(login));
		waitFor(() -> bind.findViewById(R.id.body).getVisibility() == View.VISIBLE);
		assertEquals(bind.getString(R.string.weixin_bind_header), text(bind, R.id.common_head_title));
		return bind;
	}

	@Test
	public void weChatAccountBoundToAnExistingMemberLogsIn() {
		State.addUser(PHONE, "abc123").name = "李四";
		start(TabHomeActivity.class);
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = screen.get();
		WXEntryActivity bind = bindForm(login, "openid-1");
		type(bind, R.id.phone, PHONE);
		// a mistyped password is told and the form stays for another try
		type(bind, R.id.password, "wrong1");
		click(bind.findViewById(R.id.login_submit));
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertFalse(bind.isFinishing());
		type(bind, R.id.password, "abc123");
		click(bind.findViewById(R.id.login_submit));
		waitFor(bind::isFinishing);
		assertTrue(User.getInstance().isLogin());

		// back on the login screen the member's data is fetched with the WeChat token
		screen.pause().resume();
		waitFor(login::isFinishing);
		assertEquals("李四", User.getInstance().getName());
		assertEquals(State.userByPhone(PHONE).accessToken, SharedPrefsHelper.getToken(login));

		// the next WeChat sign-in needs no form
		User.getInstance().logout();
		LoginActivity again = start(LoginActivity.class);
		click(again.findViewById(R.id.weixin_login_submit));
		WXEntryActivity direct = start(WXEntryActivity.class, nextStarted(again));
		waitFor(direct::isFinishing);
		assertTrue(User.getInstance().isLogin());
	}

	@Test
	public void newMemberRegistersBySmsCodeAndBindsWeChat() {
		LoginActivity login = start(LoginActivity.class);
		WXEntryActivity bind = bindForm(login, "openid-2");
		click(bind.findViewById(R.id.weixin_bind_newuser_checkbox));
		assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_wxbind_verify_code).getVisibility());
		type(bind, R.id.phone, PHONE);
		click(bind.findViewById(R.id.btn_get_wxbind_dynamic_code));
		waitFor(() -> standin.server.Sms.last(PHONE) != null);
		type(bind, R.id.password, "abc123");
		type(bind, R.id.et_wxbind_dynamic_code, standin.server.Sms.last(PHONE));
		click(bind.findViewById(R.id.login_submit));
		waitFor(bind::isFinishing);
		assertTrue(User.getInstance().isLogin());
		assertEquals("abc123", State.userByPhone(PHONE).password);
	}

	@Test
	public void callerixEntryReturnsWeChatsAnswer() {
		// no openid yet: it asks WeChat to sign in and closes
		callerix.WXEntryActivity first = Robolectric.buildActivity(callerix.WXEntryActivity.class).create().get();
		assertTrue(first.isFinishing());
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(new SendAuth.Resp().getType(), answer.getIntExtra("wxresp_type", 0));

		RuntimeEnvironment.getApplication().getSharedPreferences("WXSPUtils", 0).edit().putString("openId", "o1").commit();
		callerix.WXEntryActivity entry = start(callerix.WXEntryActivity.class, answer.setClass(RuntimeEnvironment.getApplication(),
				callerix.WXEntryActivity.class));
		assertTrue(entry.isFinishing());
		assertEquals(-2, Shadows.shadowOf(entry).getResultIntent().getIntExtra("wxlogin_result", 0));
	}
}
