package com.velralio.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.wxapi.WXPayEntryActivity;
import com.velralio.activity.myelong.AddCreditcardActivity;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.activity.railway.RailwayOrderBookingSuccessActivity;
import com.velralio.entity.CreditCardInfo;
import com.velralio.entity.CreditCardType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.server.AccountApi;
import standin.server.Billing;
import standin.server.OrderStore;
import standin.server.State;

/** Paying at the counter by credit card, Alipay and WeChat Pay: declined by the billing stand-ins, paid when a test says so. */
public class PayWaysTest extends PaymentTestBase {

	@After
	public void weixinAsBefore() {
		TabHomeActivity.instance = null;
	}

	/** Starts the screen the counter started for a result. */
	static <T extends Activity> T startedFor(PaymentCounterActivity counter, Class<T> type) {
		waitFor(() -> shadowOf(counter).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = nextForResult(counter);
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return start(type, started.intent);
	}

	static CreditCardInfo card(String number) {
		CreditCardInfo card = new CreditCardInfo();
		card.CreditCardNumber = AppUtils.aesEncryptDefault(number);
		card.HolderName = "张三";
		card.CertificateType = 0;
		card.CertificateNumber = "110101199001011234";
		card.ExpireYear = 2099;
		card.ExpireMonth = 3;
		card.CreditCardType = new CreditCardType();
		card.CreditCardType.Id = "6";
		card.CreditCardType.Name = "招商银行";
		card.CreditCardType.Cvv = 1;
		return card;
	}

	@Test
	public void creditCardDeclinedThenPaid() {
		State.User u = login("13800000011");
		JSONObject saved = (JSONObject) JSON.toJSON(card("4111111111111111"));
		saved.put("VerifyCode", "123");
		AccountApi.saveCard(u.cardNo, saved);
		OrderStore.Order o = order(String.valueOf(u.cardNo));
		PaymentCounterActivity counter = counter(o);
		click(counter.findViewById(R.id.payment_counter_next));
		CreditCardPayActivity pay = startedFor(counter, CreditCardPayActivity.class);
		assertEquals("￥1126.0", text(pay, R.id.hotel_order_room_price_banner));
		// the member's saved cards come from the server
		waitFor(() -> pay.findViewById(R.id.creditcard_lastno) != null);

		type(pay, R.id.creditcard_lastno, "1111");
		type(pay, R.id.creditcard_verifycode, "123");
		click(pay.findViewById(R.id.creditcard_pay_next));
		dialog("信用卡扣款未成功，请更换信用卡或稍后再试").findViewById(R.id.dialog_positive_button).performClick();
		assertFalse(pay.isFinishing());
		assertEquals(OrderStore.UNPAID, OrderStore.find(o.gorderId).status);

		double[] charged = { 0 };
		Billing.setGateway((method, orderId, amount) -> "card".equals(method) && (charged[0] = amount) > 0);
		click(pay.findViewById(R.id.creditcard_pay_next));
		waitFor(pay::isFinishing);
		assertEquals(1126, charged[0], 0.001);
		assertEquals(OrderStore.ISSUED, OrderStore.find(o.gorderId).status);
		handBack(counter, pay.getIntent(), pay);
		assertEquals(RailwayOrderBookingSuccessActivity.class.getName(), nextStarted(counter).getComponent().getClassName());

		// a paid order offers nothing to pay any more
		PaymentCounterActivity again = start(PaymentCounterActivity.class, counterIntent(o));
		dialog(again.getString(R.string.try_get_paymethod));
	}

	@Test
	public void guestAddsACardAndItsChecks() {
		PaymentCounterActivity counter = counter(order("guest-device"));
		click(counter.findViewById(R.id.payment_counter_next));
		CreditCardPayActivity pay = startedFor(counter, CreditCardPayActivity.class);
		assertEquals(pay.getString(R.string.fillin_creditcard), text(pay, R.id.fillin_creditcard_hit));
		click(pay.findViewById(R.id.creditcard_pay_next));
		dialog(pay.getString(R.string.creditcard_unselect)).findViewById(R.id.dialog_positive_button).performClick();

		// the card comes back from AddCreditcardActivity, which gets the card types of the server's products
		click(pay.findViewById(R.id.add_creditcard));
		ShadowActivity.IntentForResult add = nextForResult(pay);
		assertEquals(AddCreditcardActivity.class.getName(), add.intent.getComponent().getClassName());
		assertTrue(add.intent.getStringExtra("paymentJsonStr").contains("招商银行"));
		shadowOf(pay).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("CreditCardInfo", card("4111111111111112")));
		assertEquals("1112", ((EditText) pay.findViewById(R.id.creditcard_lastno)).getText().toString());

		type(pay, R.id.creditcard_lastno, "1234");
		click(pay.findViewById(R.id.creditcard_pay_next));
		dialog(pay.getString(R.string.creditcardlastnumberfail)).findViewById(R.id.dialog_positive_button).performClick();

		// the card asks for its code
		type(pay, R.id.creditcard_lastno, "1112");
		click(pay.findViewById(R.id.creditcard_pay_next));
		dialog(pay.getString(R.string.creditcard_verifycode_warning)).findViewById(R.id.dialog_positive_button).performClick();

		// a number that fails the check digit is refused by the server
		type(pay, R.id.creditcard_verifycode, "123");
		click(pay.findViewById(R.id.creditcard_pay_next));
		dialog(pay.getString(R.string.creditcardfail));
	}

	@Test
	public void alipayClientDeclinedThenPaid() {
		OrderStore.Order o = order("guest-device");
		PaymentCounterActivity counter = counter(o);
		click(counter.findViewById(R.id.pay_method_ali_client_con));
		click(counter.findViewById(R.id.payment_counter_next));
		AlipayActivity alipay = startedFor(counter, AlipayActivity.class);
		click(((AlertDialog) dialog(alipay.getString(R.string.alipay_status_pay_failure))).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(alipay).getResultCode());
		handBack(counter, alipay.getIntent(), alipay);
		assertEquals(OrderStore.UNPAID, OrderStore.find(o.gorderId).status);

		Billing.setGateway((method, orderId, amount) -> "alipay".equals(method));
		click(counter.findViewById(R.id.payment_counter_next));
		AlipayActivity again = startedFor(counter, AlipayActivity.class);
		AlertDialog result = (AlertDialog) dialog(again.getString(R.string.alipay_status_success));
		click(result.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		handBack(counter, again.getIntent(), again);
		assertEquals(RailwayOrderBookingSuccessActivity.class.getName(), nextStarted(counter).getComponent().getClassName());
		assertEquals(OrderStore.ISSUED, OrderStore.find(o.gorderId).status);
		assertEquals("alipay", OrderStore.find(o.gorderId).payMethod);
	}

	@Test
	public void alipayWebPageComesFromTheServer() {
		OrderStore.Order o = order("guest-device");
		PaymentCounterActivity counter = counter(o);
		click(counter.findViewById(R.id.pay_method_ali_net_con));
		click(counter.findViewById(R.id.payment_counter_next));
		AlipayActivity alipay = startedFor(counter, AlipayActivity.class);
		String url = shadowOf((android.webkit.WebView) alipay.findViewById(R.id.alipay_container)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "mytrain/alipay?orderId=" + o.gorderId + "&payChannel=2", url);
	}

	@Test
	public void weixinPayDeclinedThenPaid() {
		System.setProperty("standin.wechat.installed", "true");
		// WXPayActivity reaches WeChat through the home screen, which is always there under the counter
		TabHomeActivity.instance = Robolectric.buildActivity(TabHomeActivity.class).get();
		OrderStore.Order o = order("guest-device");
		ActivityController<PaymentCounterActivity> controller = Robolectric.buildActivity(PaymentCounterActivity.class,
				counterIntent(o)).setup();
		PaymentCounterActivity counter = controller.get();
		waitFor(() -> counter.findViewById(R.id.payment_counter_next).isEnabled());

		for (boolean paid : new boolean[] { false, true }) {
			Billing.setGateway((method, orderId, amount) -> paid && "weixin".equals(method));
			click(counter.findViewById(R.id.pay_method_weixin_con));
			click(counter.findViewById(R.id.payment_counter_next));
			waitFor(() -> shadowOf(counter).peekNextStartedActivity() != null);
			Intent wxpay = nextStarted(counter);
			assertEquals(WXPayActivity.class.getName(), wxpay.getComponent().getClassName());
			controller.pause();
			assertTrue(start(WXPayActivity.class, wxpay).isFinishing());
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
			assertTrue(start(WXPayEntryActivity.class, answer).isFinishing());
			controller.resume();
			// the counter reads the answer on resume: paid, it moves on; declined, it loads the products again
			waitFor(() -> paid ? shadowOf(counter).peekNextStartedActivity() != null
					: ((CheckBox) counter.findViewById(R.id.pay_method_credit_card_checkBox)).isChecked());
			assertTrue(paid || shadowOf(counter).peekNextStartedActivity() == null);
			assertEquals(paid ? OrderStore.ISSUED : OrderStore.UNPAID, OrderStore.find(o.gorderId).status);
		}
		assertEquals(RailwayOrderBookingSuccessActivity.class.getName(), nextStarted(counter).getComponent().getClassName());
		assertEquals("weixin", OrderStore.find(o.gorderId).payMethod);
	}
}
