package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.velralio.entity.User;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.server.AccountApi;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static standin.server.StandInServer.json;

public class CreditCardTest extends AccountTestBase {

	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	/** A card of 招商银行 (CVV, no ID number) as the app saves it. */
	private static JSONObject card(String number, int year) {
		return json("CreditCardNumber", AppUtils.aesEncryptDefault(number), "HolderName", "张三", "VerifyCode", "123",
				"CreditCardType", json("Id", "6", "Name", "招商银行", "Cvv", 1, "IdentityCard", 0), "CertificateType", 0,
				"CertificateNumber", "", "ExpireYear", year, "ExpireMonth", 1);
	}

	/** The add/edit form once the bank list came from the server. */
	private static AddCreditcardActivity form(Intent intent) {
		AddCreditcardActivity add = open(intent);
		if (intent.getIntExtra("type", 0) == 2) {
			waitFor(() -> !add.certificateRequired);
		} else {
			waitFor(() -> !text(add, R.id.certificate_type).isEmpty());
		}
		return add;
	}

	/** The year of the earliest expiry the calendar offers (next month, Beijing time). */
	private static int firstYear() {
		Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+08:00"));
		c.add(Calendar.MONTH, 1);
		return c.get(Calendar.YEAR);
	}

	/** Bank 招商银行 (popup choice 5), number, CVV, holder, and December from the calendar. */
	private static void fill(AddCreditcardActivity add, String number, String cvv, String holder) {
		add.dispatch(0, 5);
		type(add, R.id.creditcard_number, number);
		type(add, R.id.verify_code, cvv);
		type(add, R.id.holder_name, holder);
		click(add.findViewById(R.id.creditcard_expiretime_select));
		GridView months = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_months);
		months.performItemClick(null, 11, 11);
	}

	@Test
	public void addCardIsSavedAndListed() {
		member();
		home();
		MyElongCreditcardInfoActivity cards = start(MyElongCreditcardInfoActivity.class);
		waitFor(() -> cards.findViewById(R.id.myelong_createcard_noresults).getVisibility() == View.VISIBLE);
		click(cards.findViewById(R.id.ok_button));
		AddCreditcardActivity add = form(nextStarted(cards));
		fill(add, "6225 8801 2345 6789", "321", "张三");
		assertEquals(firstYear() + "年12月", text(add, R.id.common_newcreditcard_expire_time));
		click(add.findViewById(R.id.add_creditcard_save));
		waitFor(add::isFinishing);
		waitFor(() -> User.getInstance().getUserCreditCardList() != null
				&& User.getInstance().getUserCreditCardList().TotalCount == 1);
		cards.onActivityResult(0, Activity.RESULT_OK, Shadows.shadowOf(add).getResultIntent());
		ListView list = list(cards, R.id.myelong_creditcardlist, 1);
		assertEquals("招商银行", row(list, 0, R.id.myelong_creditcardtype));
		assertEquals("***************9", row(list, 0, R.id.myelong_creditcardno));
	}

	@Test
	public void addCardChecksItsFields() {
		member();
		MyElongCreditcardInfoActivity cards = start(MyElongCreditcardInfoActivity.class);
		click(cards.findViewById(R.id.ok_button));
		AddCreditcardActivity add = form(nextStarted(cards));
		fill(add, "6225 8801", "321", "张三");
		click(add.findViewById(R.id.add_creditcard_save));
		assertEquals("卡号需（15到30个字符）", dialog());
		press(R.id.dialog_positive_button);
		fill(add, "6225 8801 2345 6789", "32", "张三");
		click(add.findViewById(R.id.add_creditcard_save));
		assertEquals("验证码长度不符合要求（只准许为3位数字）", dialog());
		press(R.id.dialog_positive_button);
		fill(add, "6225 8801 2345 6789", "321", "张");
		click(add.findViewById(R.id.add_creditcard_save));
		assertEquals("持卡人姓名需（2到20个字符）", dialog());
		press(R.id.dialog_positive_button);
		add.dispatch(0, 0);
		type(add, R.id.holder_name, "张三");
		type(add, R.id.certificate_number, "12345");
		click(add.findViewById(R.id.add_creditcard_save));
		assertEquals("身份证格式不正确", dialog());
		assertEquals(null, Shadows.shadowOf(add).getResultIntent());
	}

	@Test
	public void savedCardsAreListedMasked() {
		State.User u = member();
		AccountApi.saveCard(u.cardNo, card("6225880123456789", YEAR + 1));
		AccountApi.saveCard(u.cardNo, card("4392260012340000", YEAR + 2));
		MyElongCreditcardInfoActivity cards = start(MyElongCreditcardInfoActivity.class);
		ListView list = list(cards, R.id.myelong_creditcardlist, 2);
		assertEquals("***************0", row(list, 1, R.id.myelong_creditcardno));
		assertEquals("张三", row(list, 0, R.id.myelong_creditcard_holdername));
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.myelong_creditcard_overdue)
				.getVisibility());
	}

	@Test
	public void editCardChangesHolder() {
		State.User u = member();
		home();
		AccountApi.saveCard(u.cardNo, card("6225880123456789", YEAR + 1));
		MyElongCreditcardInfoActivity cards = start(MyElongCreditcardInfoActivity.class);
		ListView list = list(cards, R.id.myelong_creditcardlist, 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AddCreditcardActivity edit = form(nextStarted(cards));
		assertEquals("招商银行", text(edit, R.id.credit_type));
		type(edit, R.id.holder_name, "李四");
		type(edit, R.id.verify_code, "456");
		click(edit.findViewById(R.id.add_creditcard_save));
		waitFor(edit::isFinishing);
		cards.onActivityResult(1, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
		assertEquals("李四", row(list, 0, R.id.myelong_creditcard_holdername));
		waitFor(() -> User.getInstance().getUserCreditCardList() != null
				&& "李四".equals(User.getInstance().getUserCreditCardList().CreditCards.get(0).HolderName));
	}

	@Test
	public void deleteCardAfterConfirmation() {
		State.User u = member();
		home();
		AccountApi.saveCard(u.cardNo, card("6225880123456789", YEAR + 1));
		MyElongCreditcardInfoActivity cards = start(MyElongCreditcardInfoActivity.class);
		ListView list = list(cards, R.id.myelong_creditcardlist, 1);
		click(cards.findViewById(R.id.common_head_ok));
		View row = list.getAdapter().getView(0, null, list);
		click(row.findViewById(R.id.myelong_creditcard_delete));
		assertEquals(cards.getString(R.string.delete_warning), dialog());
		press(R.id.dialog_negative_button);
		assertEquals(1, list.getAdapter().getCount());
		click(row.findViewById(R.id.myelong_creditcard_delete));
		dialog();
		press(R.id.dialog_positive_button);
		waitFor(() -> cards.findViewById(R.id.myelong_createcard_noresults).getVisibility() == View.VISIBLE);
		waitFor(() -> User.getInstance().getUserCreditCardList() != null
				&& User.getInstance().getUserCreditCardList().TotalCount == 0);
	}
}
