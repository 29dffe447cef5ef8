package com.velralio.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.android.elong.train.R;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppTestBase;
import com.dp.android.elong.AppUtils;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.entity.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.LoginApi;
import standin.server.Sms;
import standin.server.State;

/** Password login, captcha, registration (password and SMS code), SMS-code login and password reset. */
public class LoginTest extends AppTestBase {
	static final String PHONE = "13800138000";

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void passwordLoginRemembersTheAccountAndLogsInAgainOnTheNextStart() {
		State.addUser(PHONE, "abc123");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, PHONE);
		type(login, R.id.login_password, "abc123");
		((CheckBox) login.findViewById(R.id.login_savepassword)).setChecked(true);
		click(login.findViewById(R.id.login_submit));
		waitFor(login::isFinishing);

		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
		assertTrue(User.getInstance().isLogin());
		assertEquals(State.userByPhone(PHONE).sessionToken, User.getInstance().getSessionToken());
		assertEquals(State.userByPhone(PHONE).cardNo, User.getInstance().getCardNo());
		// kept with the app's AES helper, not in plain text
		String saved = prefs().getString("newpassword", null);
		assertNotEquals("abc123", saved);
		assertEquals("abc123", AppUtils.aesDecryptSafe(saved));

		// next start: the saved account logs in by itself
		User.getInstance().logout();
		LoginActivity again = start(LoginActivity.class);
		assertEquals(PHONE, ((CustomRelativeLayout) again.findViewById(R.id.login_phone)).getText());
		waitFor(again::isFinishing);
		assertTrue(User.getInstance().isLogin());
	}

	@Test
	public void wrongPasswordsShowTheServersMessageAndThenACaptcha() {
		State.addUser(PHONE, "abc123");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, PHONE);
		View captcha = login.findViewById(R.id.login_checkcode_container);
		for (int i = 0; i < LoginApi.FAILS_BEFORE_CAPTCHA; i++) {
			type(login, R.id.login_password, "wrong1");
			click(login.findViewById(R.id.login_submit));
			dialog("用户名或密码错误").dismiss();
		}
		waitFor(() -> captcha.getVisibility() == View.VISIBLE);

		// the right password alone is not enough now
		type(login, R.id.login_password, "abc123");
		click(login.findViewById(R.id.login_submit));
		dialog(login.getString(R.string.input_verify_code)).dismiss();
		type(login, R.id.login_checkcode_input, "0000".equals(LoginApi.lastCaptcha()) ? "1111" : "0000");
		click(login.findViewById(R.id.login_submit));
		dialog("验证码错误").dismiss();

		type(login, R.id.login_checkcode_input, LoginApi.lastCaptcha());
		click(login.findViewById(R.id.login_submit));
		waitFor(login::isFinishing);
		assertTrue(User.getInstance().isLogin());
	}

	@Test
	public void loginChecksTheInputBeforeAskingTheServer() {
		LoginActivity login = start(LoginActivity.class);
		String[][] cases = { { "abc", "abc123", login.getString(R.string.login_account_warning) },
				{ PHONE, "", login.getString(R.string.password_error_null) },
				{ "a@b.cn", "abc", login.getString(R.string.password_error_length) } };
		for (String[] c : cases) {
			type(login, R.id.login_phone, c[0]);
			type(login, R.id.login_password, c[1]);
			click(login.findViewById(R.id.login_submit));
			assertEquals(c[2], dialogMessage());
			ShadowDialog.getLatestDialog().dismiss();
		}
		assertFalse(login.isFinishing());
	}

	/** Hands the register screen's result to the login screen, which then logs in. */
	static void registeredThenLoggedIn(LoginActivity login, Activity register, Intent started) {
		waitFor(register::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(register).getResultCode());
		handBack(login, started, register);
		waitFor(login::isFinishing);
		assertTrue(User.getInstance().isLogin());
		assertEquals(PHONE, User.getInstance().getPhoneNo());
	}

	@Test
	public void registerWithPhoneAndPasswordThenLogIn() {
		AppConfig.isRegistNew = false;
		LoginActivity login = start(LoginActivity.class);
		click(login.findViewById(R.id.login_signup));
		Intent started = nextStarted(login);
		assertEquals(LoginRegisterActivity.class.getName(), started.getComponent().getClassName());

		LoginRegisterActivity register = start(LoginRegisterActivity.class, started);
		type(register, R.id.register_phone, PHONE);
		type(register, R.id.register_password, "abc123");
		click(register.findViewById(R.id.register_submit));
		registeredThenLoggedIn(login, register, started);
		assertEquals("abc123", State.userByPhone(PHONE).password);
	}

	@Test
	public void aTakenPhoneCannotRegisterAgain() {
		State.addUser(PHONE, "abc123");
		LoginRegisterActivity register = start(LoginRegisterActivity.class);
		type(register, R.id.register_phone, PHONE);
		type(register, R.id.register_password, "xyz789");
		click(register.findViewById(R.id.register_submit));
		dialog("该手机号已注册，请直接登录").dismiss();
		assertFalse(register.isFinishing());
		assertEquals("abc123", State.userByPhone(PHONE).password);
	}

	@Test
	public void registerWithAnSmsCodeThenLogIn() {
		AppConfig.isRegistNew = true;
		LoginActivity login = start(LoginActivity.class);
		click(login.findViewById(R.id.login_signup));
		Intent started = nextStarted(login);
		assertEquals(LoginRegisterDynamicActivity.class.getName(), started.getComponent().getClassName());
		LoginRegisterDynamicActivity register = start(LoginRegisterDynamicActivity.class, started);
		View getCode = register.findViewById(R.id.btn_get_register_dynamic_code);
		assertFalse(getCode.isEnabled());
		type(register, R.id.register_dynamic_phone, PHONE);
		assertTrue(getCode.isEnabled());
		click(getCode);
		waitFor(() -> Sms.last(PHONE) != null);

		type(register, R.id.et_register_dynamic_code, "000000".equals(Sms.last(PHONE)) ? "111111" : "000000");
		type(register, R.id.register_dynamic_password, "abc123");
		click(register.findViewById(R.id.register_dynamic_submit));
		dialog("短信验证码错误或已失效").dismiss();
		assertNull(State.userByPhone(PHONE));

		type(register, R.id.et_register_dynamic_code, Sms.last(PHONE));
		click(register.findViewById(R.id.register_dynamic_submit));
		registeredThenLoggedIn(login, register, started);
	}

	@Test
	public void smsCodeLoginWithItsSixtySecondCountdown() {
		State.addUser(PHONE, "abc123");
		LoginByDynamicCodeActivity login = start(LoginByDynamicCodeActivity.class);
		View getCode = login.findViewById(R.id.get_dynamic_code);
		type(login, R.id.dynamic_phone_edittext, PHONE);
		click(getCode);
		waitFor(() -> Sms.last(PHONE) != null);
		assertFalse(getCode.isEnabled());
		String label = text(login, R.id.tv_get_dynamic_code);
		assertTrue(label, label.matches("(60|5\\d)" + login.getString(R.string.login_dynamic_reget_code)));

		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(login.getString(R.string.login_dynamic_get_code), text(login, R.id.tv_get_dynamic_code));
		assertTrue(getCode.isEnabled());

		type(login, R.id.get_dynamic_code_textview, Sms.last(PHONE));
		click(login.findViewById(R.id.login_dynamic_submit));
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
		assertTrue(User.getInstance().isLogin());
		assertEquals(PHONE, AppUtils.aesDecryptSafe(prefs().getString("newaccount", null)));
	}

	@Test
	public void smsCodeLoginNeedsARegisteredPhoneAndTheRightCode() {
		LoginByDynamicCodeActivity login = start(LoginByDynamicCodeActivity.class);
		type(login, R.id.dynamic_phone_edittext, PHONE);
		click(login.findViewById(R.id.get_dynamic_code));
		dialog("该手机号尚未注册").dismiss();

		State.addUser(PHONE, "abc123");
		type(login, R.id.get_dynamic_code_textview, "123456");
		click(login.findViewById(R.id.login_dynamic_submit));
		dialog("动态密码错误或已失效").dismiss();
		assertFalse(User.getInstance().isLogin());
	}

	@Test
	public void forgottenPasswordComesBySmsAfterTheCaptcha() {
		State.addUser(PHONE, "abc123");
		LoginForgetPasswordActivity reset = start(LoginForgetPasswordActivity.class);
		View image = reset.findViewById(R.id.getpwd_checkcode_image);
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		String first = LoginApi.lastCaptcha();
		click(reset.findViewById(R.id.getpwd_checkcode_refresh));
		waitFor(() -> !first.equals(LoginApi.lastCaptcha()) && image.getVisibility() == View.VISIBLE);

		type(reset, R.id.getpwd_phone, PHONE);
		type(reset, R.id.getpwd_checkcode, first);
		click(reset.findViewById(R.id.getpwd_submit));
		dialog(reset.getString(R.string.verify_checkcode_failed)).dismiss();
		assertEquals("abc123", State.userByPhone(PHONE).password);

		type(reset, R.id.getpwd_checkcode, LoginApi.lastCaptcha());
		click(reset.findViewById(R.id.getpwd_submit));
		dialog(reset.getString(R.string.verify_checkcode_succeed));
		assertNotNull(Sms.last(PHONE));
		assertEquals(Sms.last(PHONE), State.userByPhone(PHONE).password);
	}
}
