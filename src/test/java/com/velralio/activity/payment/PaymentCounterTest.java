package com.velralio.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.android.elong.train.R;
import com.velralio.activity.myelong.MyElongCashSetPwdActivity;
import com.velralio.activity.railway.RailwayOrderBookingSuccessActivity;

import org.junit.Test;

import standin.server.OrderStore;
import standin.server.State;
import standin.server.WalletStore;

/** The payment counter: order summary, the server's products, the cash-account switch and its rules. */
public class PaymentCounterTest extends PaymentTestBase {

	@Test
	public void counterShowsTheOrderAndTheServersProducts() {
		OrderStore.Order o = order("guest-device");
		PaymentCounterActivity counter = counter(o);

		assertEquals("G101 北京南--上海虹桥", text(counter, R.id.railway_train));
		assertEquals("座位：二等座", text(counter, R.id.railway_seat));
		assertEquals("￥1126.0", text(counter, R.id.order_totalprice));
		assertEquals("￥1106.0", text(counter, R.id.ticket_total_price));
		assertEquals("￥20.0(￥20.0*1)", text(counter, R.id.insurance_total_price));
		for (int id : new int[] { R.id.pay_method_credit_card_con, R.id.pay_method_ali_client_con, R.id.pay_method_ali_net_con,
				R.id.pay_method_weixin_con }) {
			assertTrue(shown(counter, id));
		}
		assertFalse(shown(counter, R.id.pay_method_union_card_con));
		// a card product comes first, so a card is the default; a guest has no cash account
		assertTrue(((CheckBox) counter.findViewById(R.id.pay_method_credit_card_checkBox)).isChecked());
		assertFalse(shown(counter, R.id.ca_switch_con));

		click(counter.findViewById(R.id.pay_method_ali_net_con));
		assertTrue(((CheckBox) counter.findViewById(R.id.pay_method_ali_net_checkBox)).isChecked());
		assertFalse(((CheckBox) counter.findViewById(R.id.pay_method_credit_card_checkBox)).isChecked());

		// leaving asks first
		counter.onBackPressed();
		dialog(counter.getString(R.string.confirm_exit_paycounter_page)).findViewById(R.id.dialog_positive_button).performClick();
		assertTrue(counter.isFinishing());
	}

	@Test
	public void cashAccountPaysTheWholeOrder() {
		State.User u = login("13800000001");
		WalletStore.wallet(u.cardNo).credit("backCash", 2000, "返现", null);
		OrderStore.Order o = order(String.valueOf(u.cardNo));
		PaymentCounterActivity counter = counter(o);
		waitFor(() -> shown(counter, R.id.ca_switch_con));

		counter.caSwitch.setChecked(true);
		assertEquals("￥2000.00", text(counter, R.id.ca_remainingamount));
		assertFalse(shown(counter, R.id.payment_counter_method));
		assertFalse(shown(counter, R.id.ca_pwd_con));

		click(counter.findViewById(R.id.payment_counter_next));
		waitFor(() -> OrderStore.find(o.gorderId).status == OrderStore.ISSUED);
		waitFor(() -> shadowOf(counter).peekNextStartedActivity() != null);
		Intent success = nextStarted(counter);
		assertEquals(RailwayOrderBookingSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals(o.orderId, success.getStringExtra("orderId"));
		assertEquals(2000 - 1126, WalletStore.wallet(u.cardNo).remaining(), 0.001);
	}

	@Test
	public void cashAccountPasswordRules() {
		State.User u = login("13800000002");
		WalletStore.Wallet wallet = WalletStore.wallet(u.cardNo);
		wallet.credit("universal", 300, "充值", null);
		OrderStore.Order o = order(String.valueOf(u.cardNo));

		// money beyond back cash and gift cards needs a payment password: none set yet, so it is set first
		PaymentCounterActivity counter = counter(o);
		waitFor(() -> shown(counter, R.id.ca_switch_con));
		counter.caSwitch.setChecked(true);
		assertEquals(MyElongCashSetPwdActivity.class.getName(), nextStarted(counter).getComponent().getClassName());
		assertFalse(shown(counter, R.id.ca_remainingamount_con));

		wallet.payPassword = "246810";
		PaymentCounterActivity again = counter(o);
		waitFor(() -> shown(again, R.id.ca_switch_con));
		again.caSwitch.setChecked(true);
		assertTrue(shown(again, R.id.ca_pwd_con));
		assertEquals("还需支付", text(again, R.id.ca_proAmount_tag));
		assertEquals("￥826.00", text(again, R.id.ca_proAmount));

		click(again.findViewById(R.id.payment_counter_next));
		dialog(again.getString(R.string.cash_set_pwd_noinput));
		type(again, R.id.ca_pwd, "135790");
		click(again.findViewById(R.id.payment_counter_next));
		dialog(again.getString(R.string.cash_set_pwd_error));
		assertEquals(300, wallet.remaining(), 0.001);
	}

	@Test
	public void partPaidByCashTheRestDue() {
		State.User u = login("13800000003");
		WalletStore.wallet(u.cardNo).credit("backCash", 100, "返现", null);
		OrderStore.Order o = order(String.valueOf(u.cardNo));
		PaymentCounterActivity counter = counter(o);
		waitFor(() -> shown(counter, R.id.ca_switch_con));
		click(counter.findViewById(R.id.pay_method_ali_client_con));
		counter.caSwitch.setChecked(true);
		click(counter.findViewById(R.id.payment_counter_next));
		waitFor(() -> shadowOf(counter).peekNextStartedActivityForResult() != null);
		assertEquals(AlipayActivity.class.getName(), nextStarted(counter).getComponent().getClassName());
		assertEquals(0, WalletStore.wallet(u.cardNo).remaining(), 0.001);

		// the order is not paid yet: a new counter shows what the cash account paid and offers no cash again
		PaymentCounterActivity later = counter(o);
		assertEquals("现金账户已付￥100.0,还需支付", text(later, R.id.ca_proAmount_tag));
		assertEquals("￥1026.00", text(later, R.id.ca_proAmount));
		assertFalse(shown(later, R.id.ca_switch_con));
	}
}
