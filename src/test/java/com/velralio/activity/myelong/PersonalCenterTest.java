package com.velralio.activity.myelong;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.android.elong.train.R;
import com.velralio.activity.others.LoginActivity;
import com.velralio.entity.User;

import org.junit.Test;

import standin.server.State;
import standin.server.WalletStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonalCenterTest extends AccountTestBase {

	@Test
	public void showsMemberAndOpensEachRow() {
		State.User u = member();
		u.points = 120;
		u.level = 2;
		WalletStore.wallet(u.cardNo).credit("backCash", 30.5, "返现", null);
		WalletStore.wallet(u.cardNo).locked = 5;
		MyElongPersonalCenterActivity center = start(MyElongPersonalCenterActivity.class);
		waitFor(() -> text(center, R.id.personal_center_cashvalue).equals(center.getString(R.string.price_symbol) + "35"));
		waitFor(() -> center.findViewById(R.id.right_arrow_longcui_trait).getVisibility() == View.VISIBLE);
		assertEquals("张三", text(center, R.id.user_name));
		assertEquals(120, User.getInstance().getCreditCount());
		int[] rows = { R.id.rl_center_wallet, R.id.personal_bank, R.id.ll_personal_traveller, R.id.ll_personal_address,
				R.id.edit_content, R.id.edit_userinfo, R.id.iv_center_message };
		Class<?>[] screens = { MyElongCashHomeActivity.class, MyElongCreditcardInfoActivity.class,
				MyElongGuestInfoActivity.class, MyElongAddressInfoActivity.class, MyElongUserInfoActivity.class,
				MyElongUserInfoActivity.class, com.velralio.activity.others.MessageBoxActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(center.findViewById(rows[i]));
			assertEquals(screens[i].getName(), nextStarted(center).getComponent().getClassName());
		}
	}

	@Test
	public void logoutLeavesGuestView() {
		member();
		MyElongPersonalCenterActivity center = start(MyElongPersonalCenterActivity.class);
		click(center.findViewById(R.id.myelong_personal_center_head_logout));
		assertEquals("已退出登录", dialog());
		press(R.id.dialog_negative_button);
		assertFalse(User.getInstance().isLogin());
		assertEquals(View.VISIBLE, center.findViewById(R.id.tv_login_bt).getVisibility());
		click(center.findViewById(R.id.rl_center_wallet));
		assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());
	}

	@Test
	public void editProfileSavesOnServer() {
		State.User u = member();
		MyElongUserInfoActivity info = start(MyElongUserInfoActivity.class);
		type(info, R.id.name, "李四");
		type(info, R.id.email, "ls@example.com");
		((RadioGroup) info.findViewById(R.id.sex_select)).check(R.id.radio_female);
		click(info.findViewById(R.id.myelong_personal_center_head_ok));
		assertEquals(info.getString(R.string.guestinfo), dialog());
		assertEquals("李四", u.name);
		assertEquals("F", u.sex);
		assertEquals("ls@example.com", User.getInstance().getEmail());
		press(R.id.dialog_positive_button);
		assertTrue(info.isFinishing());
	}

	@Test
	public void profileRejectsBadNameAndEmail() {
		State.User u = member();
		MyElongUserInfoActivity info = start(MyElongUserInfoActivity.class);
		type(info, R.id.name, "李4");
		click(info.findViewById(R.id.myelong_personal_center_head_ok));
		assertEquals(info.getString(R.string.name_warning_addcreditcard), dialog());
		press(R.id.dialog_positive_button);
		type(info, R.id.name, "李四");
		type(info, R.id.email, "ls@");
		click(info.findViewById(R.id.myelong_personal_center_head_ok));
		assertEquals("邮箱格式不正确", dialog());
		assertEquals("张三", u.name);
	}

	@Test
	public void boundPhoneRowDialsService() {
		member();
		MyElongUserInfoActivity info = start(MyElongUserInfoActivity.class);
		click(info.findViewById(R.id.phone_no));
		assertEquals(info.getString(R.string.userinfo_update_phone_info), dialog());
		press(R.id.dialog_positive_button);
		Intent dial = nextStarted(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		State.User u = member();
		MyElongChangePassword change = start(MyElongChangePassword.class);
		type(change, R.id.clr_current_password, "abc123");
		type(change, R.id.clr_password, "xyz789");
		type(change, R.id.clr_confirm_password, "xyz789");
		click(change.findViewById(R.id.myelong_personal_center_head_ok));
		assertEquals("修改成功", dialog());
		assertEquals("xyz789", u.password);
		assertEquals("xyz789", User.getInstance().getPassword());
		User.getInstance().logout();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, u.phone);
		type(login, R.id.login_password, "xyz789");
		click(login.findViewById(R.id.login_submit));
		waitFor(() -> User.getInstance().isLogin());
		assertEquals(u.cardNo, User.getInstance().getCardNo());
	}

	@Test
	public void changePasswordChecksCurrentAndConfirm() {
		State.User u = member();
		MyElongChangePassword change = start(MyElongChangePassword.class);
		type(change, R.id.clr_current_password, "wrong1");
		click(change.findViewById(R.id.myelong_personal_center_head_ok));
		assertEquals("输入的当前密码不正确，请重新输入！", dialog());
		press(R.id.dialog_positive_button);
		type(change, R.id.clr_current_password, "abc123");
		type(change, R.id.clr_password, "xyz789");
		type(change, R.id.clr_confirm_password, "xyz788");
		click(change.findViewById(R.id.myelong_personal_center_head_ok));
		assertEquals("两次输入的密码不一致，请重新输入！", dialog());
		assertEquals("abc123", u.password);
		assertNull(nextStarted(change));
	}
}
