package com.velralio.activity.myelong;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.elong.train.R;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.LocalDate;

import standin.server.AccountApi;
import standin.server.Sms;
import standin.server.State;
import standin.server.WalletStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RedPacketTest extends AccountTestBase {

	private static final String LATER = LocalDate.now().plusDays(30).toString();

	/** The shown rows, by their amounts. */
	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (row != null && row.findViewById(R.id.ln_hongbao_all).getVisibility() == View.VISIBLE) {
				sb.append(((android.widget.TextView) row.findViewById(R.id.amountView)).getText()).append(' ');
			}
		}
		return sb.toString().trim();
	}

	@Test
	public void redPacketsListByStateAndBusiness() {
		State.User u = member();
		State.addBonus(u.cardNo, "103095", "火车票", 10, LATER, true);
		State.addBonus(u.cardNo, "103094", "酒店", 20, LATER, true);
		State.addBonus(u.cardNo, "103098", "通用", 5, LocalDate.now().minusDays(1).toString(), true);
		MyElongCashRechargeActivity packets = start(MyElongCashRechargeActivity.class);
		ListView list = (ListView) packets.findViewById(R.id.hongbao_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 && !shown(list).isEmpty());
		assertTrue(text(packets, R.id.tv_hongbaocount).startsWith("共3个红包"));
		assertEquals("20 10", shown(list));
		click(packets.findViewById(R.id.tv_tab_train));
		assertEquals("10", shown(list));
		click(packets.findViewById(R.id.tv_tab_hotel));
		assertEquals("20", shown(list));
		((com.dp.android.widget.TabView) packets.findViewById(R.id.not_traval_orders_tab)).selectTab(1);
		assertEquals("5", shown(list));
		assertEquals(View.VISIBLE, packets.findViewById(R.id.rl_hongbao_active).getVisibility());
		assertEquals(MyElongHongBaoActiveActivity.class.getName(), nextStarted(packets).getComponent().getClassName());
	}

	@Test
	public void verifyMemberBySmsActivatesRedPackets() {
		State.User u = member();
		State.Bonus bonus = State.addBonus(u.cardNo, "103095", "火车票", 10, LATER, false);
		MyElongHongBaoActiveActivity active = start(MyElongHongBaoActiveActivity.class);
		assertTrue(text(active, R.id.info).contains("13800138000"));
		assertTrue(!active.findViewById(R.id.active_hongbao).isEnabled());
		click(active.findViewById(R.id.get_check_code));
		waitFor(() -> Sms.last("13800138000") != null);
		type(active, R.id.check_code, "000000");
		click(active.findViewById(R.id.active_hongbao));
		assertEquals("验证码错误或已失效", dialog());
		press(R.id.dialog_positive_button);
		type(active, R.id.check_code, Sms.last("13800138000"));
		click(active.findViewById(R.id.active_hongbao));
		assertEquals(active.getString(R.string.active_hongbao_verify_success), dialog());
		press(R.id.dialog_positive_button);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(active).getResultCode());
		assertTrue(State.bonuses(u.cardNo).get(0).active);
		assertEquals(1, WalletStore.wallet(u.cardNo).records(WalletStore.HONGBAO, 1).size());
		com.dp.android.elong.AppConfig.isFirstRun = false;
		MyElongCashRechargeActivity packets = start(MyElongCashRechargeActivity.class);
		waitFor(() -> text(packets, R.id.hotel_hongbaolist_bottom_guideid).equals("红包\n攻略"));
		assertEquals(View.GONE, packets.findViewById(R.id.rl_hongbao_active).getVisibility());
		assertTrue(bonus.active);
	}

	@Test
	public void activationFromTheListShowsTheMemberVerified() {
		// a code asked for before the app started again, then the list's check and its activation
		// screen
		member();
		MyElongHongBaoActiveActivity earlier = start(MyElongHongBaoActiveActivity.class);
		click(earlier.findViewById(R.id.get_check_code));
		waitFor(() -> Sms.last("13800138000") != null);
		earlier.finish();
		com.dp.android.elong.AppConfig.isFirstRun = false;
		MyElongCashRechargeActivity packets = start(MyElongCashRechargeActivity.class);
		waitFor(() -> text(packets, R.id.hotel_hongbaolist_bottom_guideid).equals("验证\n账户"));
		org.robolectric.shadows.ShadowActivity.IntentForResult request = nextForResult(packets);
		MyElongHongBaoActiveActivity active = open(request.intent);
		type(active, R.id.check_code, Sms.last("13800138000"));
		click(active.findViewById(R.id.active_hongbao));
		assertEquals(active.getString(R.string.active_hongbao_verify_success), dialog());
		press(R.id.dialog_positive_button);
		handBack(packets, request.intent, active);
		assertEquals("红包\n攻略", text(packets, R.id.hotel_hongbaolist_bottom_guideid));
	}

	@Test
	public void giftCardRechargeIsRefused() {
		State.User u = member();
		MyElongGiftCardActivity gift = start(MyElongGiftCardActivity.class);
		waitFor(() -> AccountApi.rechargeCode(u.cardNo) != null);
		String first = AccountApi.rechargeCode(u.cardNo);
		type(gift, R.id.myelong_cash_recharge_cardNum, "8888000011112222");
		type(gift, R.id.myelong_cash_recharge_pwd, "123456");
		type(gift, R.id.myelong_cash_recharge_authCode, first.equals("0000") ? "1111" : "0000");
		click(gift.findViewById(R.id.myelong_cash_recharge_submit));
		assertEquals("图形验证码错误", dialog());
		press(R.id.dialog_positive_button);
		waitFor(() -> !first.equals(AccountApi.rechargeCode(u.cardNo)) && text(gift, R.id.myelong_cash_recharge_authCode).isEmpty());
		type(gift, R.id.myelong_cash_recharge_authCode, AccountApi.rechargeCode(u.cardNo));
		click(gift.findViewById(R.id.myelong_cash_recharge_submit));
		assertEquals("礼品卡卡号或密码错误", dialog());
		assertEquals(0.0, WalletStore.wallet(u.cardNo).giftCard, 0);
	}
}
