package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.entity.User;

import org.junit.Test;
import org.robolectric.Shadows;

import standin.server.AccountApi;
import standin.server.Sms;
import standin.server.State;
import standin.server.WalletStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalletTest extends AccountTestBase {

	private static MyElongCashHomeActivity wallet() {
		MyElongCashHomeActivity home = start(MyElongCashHomeActivity.class);
		waitFor(() -> home.findViewById(R.id.myelong_cash_home_backCashAmount).getVisibility() == View.VISIBLE);
		return home;
	}

	private static int count(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.myelong_cash_detail_history_list);
		return list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() : 0;
	}

	private static String orderText(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.myelong_cash_detail_history_list);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.myelong_cash_detail_item_order_number)).getText().toString();
	}

	@Test
	public void balancesComeFromTheServer() {
		State.User u = member();
		WalletStore.Wallet w = WalletStore.wallet(u.cardNo);
		w.credit("backCash", 20.8, "返现", null);
		w.credit("giftCard", 50, "礼品卡充值", null);
		w.credit("specified", 8, "活动奖励", null);
		w.locked = 5;
		MyElongCashHomeActivity home = wallet();
		assertEquals("83", text(home, R.id.myelong_cash_home_totalCashAmount));
		assertEquals("￥25", text(home, R.id.myelong_cash_home_backCashAmount));
		assertEquals("￥8", text(home, R.id.myelong_cash_home_specifiedAmount));
		assertEquals("￥50", text(home, R.id.myelong_cash_home_giftCardAmount));
		assertEquals(home.getString(R.string.cash_set_pwd_myelong), text(home, R.id.myelong_cash_home_setpwd));
	}

	@Test
	public void giftCardRechargeRaisesTheWallet() {
		State.User u = member();
		MyElongGiftCardActivity gift = start(MyElongGiftCardActivity.class);
		waitFor(() -> AccountApi.rechargeCode(u.cardNo) != null);
		type(gift, R.id.myelong_cash_recharge_cardNum, "8100000000000018");
		type(gift, R.id.myelong_cash_recharge_pwd, "135790");
		type(gift, R.id.myelong_cash_recharge_authCode, AccountApi.rechargeCode(u.cardNo));
		click(gift.findViewById(R.id.myelong_cash_recharge_submit));
		assertEquals(gift.getString(R.string.cash_recharge_success_info), dialog());
		assertEquals("￥100", text(wallet(), R.id.myelong_cash_home_giftCardAmount));
	}

	/** Opens the password screen from the wallet, asks for a code and submits it with the passwords. */
	private static MyElongCashSetPwdActivity setPassword(String code, String pwd) {
		MyElongCashHomeActivity home = wallet();
		click(home.findViewById(R.id.myelong_cash_home_setpwd_con));
		MyElongCashSetPwdActivity set = open(nextStarted(home));
		assertEquals("13800138000", text(set, R.id.myelong_cash_home_setpwd_phone));
		click(set.findViewById(R.id.myelong_cash_home_get_check_code));
		waitFor(() -> Sms.last("13800138000") != null);
		type(set, R.id.myelong_cash_home_check_code, code == null ? Sms.last("13800138000") : code);
		type(set, R.id.myelong_cash_home_prepaid_pwd, pwd);
		type(set, R.id.myelong_cash_home_prepaid_pwd_again, pwd);
		click(set.findViewById(R.id.myelong_cash_home_submit));
		return set;
	}

	@Test
	public void paymentPasswordSetWithSmsCode() {
		State.User u = member();
		MyElongCashSetPwdActivity set = setPassword(null, "pay456");
		assertEquals(set.getString(R.string.cash_account_pwd_success), dialog());
		press(R.id.dialog_positive_button);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(set).getResultCode());
		assertTrue(WalletStore.passwordMatches(u.cardNo, AppUtils.aesEncryptDefault("pay456")));
		assertTrue(User.getInstance().isHasSetPwdForCashAccount());
	}

	@Test
	public void typedPhoneGetsTheCodeWhenNoneIsStored() {
		member();
		User.getInstance().setPhoneNo("");
		MyElongCashSetPwdActivity set = start(MyElongCashSetPwdActivity.class);
		type(set, R.id.myelong_cash_home_setpwd_phone, "13800138000");
		click(set.findViewById(R.id.myelong_cash_home_get_check_code));
		waitFor(() -> Sms.last("13800138000") != null);
	}

	@Test
	public void wrongSmsCodeOrLoginPasswordSetsNothing() {
		State.User u = member();
		MyElongCashSetPwdActivity set = setPassword("000000", "pay456");
		assertEquals(set.getString(R.string.cash_set_pwd_auth_error), dialog());
		press(R.id.dialog_positive_button);
		type(set, R.id.myelong_cash_home_check_code, Sms.last("13800138000"));
		type(set, R.id.myelong_cash_home_prepaid_pwd, "abc123");
		type(set, R.id.myelong_cash_home_prepaid_pwd_again, "abc123");
		click(set.findViewById(R.id.myelong_cash_home_submit));
		assertEquals(set.getString(R.string.cash_account_pwd_error_common), dialog());
		assertFalse(WalletStore.passwordMatches(u.cardNo, AppUtils.aesEncryptDefault("abc123")));
		assertTrue(WalletStore.wallet(u.cardNo).payPassword == null);
	}

	@Test
	public void withdrawOpensTheWithdrawalPage() {
		State.User u = member();
		WalletStore.wallet(u.cardNo).credit("backCash", 30, "返现", null);
		WalletStore.wallet(u.cardNo).payPassword = "pay456";
		MyElongCashHomeActivity home = wallet();
		click(home.findViewById(R.id.ll_myelong_cash));
		MyElongCashExtractActivity extract = open(nextStarted(home));
		assertEquals("30", text(extract, R.id.tv_cashtxt));
		click(extract.findViewById(R.id.backcash_submit));
		Intent[] page = new Intent[1];
		waitFor(() -> (page[0] = nextStarted(extract)) != null);
		assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
		String url = page[0].getStringExtra("url");
		assertTrue(url, url.startsWith(server.baseUrl() + "web/withdraw?from=1&")
				&& url.contains("cardNo=" + u.cardNo) && url.endsWith("sessionToken=" + u.sessionToken));
	}

	@Test
	public void cashStatementWithTypeFilter() {
		State.User u = member();
		WalletStore.Wallet w = WalletStore.wallet(u.cardNo);
		w.credit("backCash", 40, "返现", null);
		w.spend(12.5, "火车票订单支付", "E100");
		MyElongAccountDetailActivity detail = start(MyElongAccountDetailActivity.class);
		waitFor(() -> count(detail) == 2);
		click(detail.findViewById(R.id.common_head_title));
		assertTrue(detail.filterPopup.isShowing());
		click(detail.filterPopup.getContentView().findViewById(R.id.tv_expenses_account));
		waitFor(() -> count(detail) == 1);
		assertEquals("订单号：E100", orderText(detail, 0));
		assertEquals(detail.getString(R.string.personal_center_my_cash_detail_expenses_mingxi),
				text(detail, R.id.common_head_title));
		assertFalse(detail.filterPopup.isShowing());
	}

	@Test
	public void redPacketStatementWithTypeFilter() {
		State.User u = member();
		WalletStore.wallet(u.cardNo).record(WalletStore.HONGBAO, 1, 10, "火车票红包激活", null);
		MyElongHongBaoDetailActivity detail = start(MyElongHongBaoDetailActivity.class);
		waitFor(() -> count(detail) == 1);
		click(detail.findViewById(R.id.common_head_title));
		click(detail.popup.getContentView().findViewById(R.id.tv_expenses_account));
		waitFor(() -> detail.findViewById(R.id.myelong_cash_detail_footer_alter).getVisibility() == View.VISIBLE);
		assertEquals("亲，你还没有用过红包~", text(detail, R.id.myelong_cash_detail_footer_alter));
	}
}
