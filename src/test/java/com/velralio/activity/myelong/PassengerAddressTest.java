package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.activity.others.AddCustomerActivity;

import org.junit.Test;

import standin.server.AccountApi;
import standin.server.PassengerStore;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PassengerAddressTest extends AccountTestBase {

	private static final String ID = "110101199003071234";

	/** Saves the add/edit screen, confirms its dialog and hands its result back to the list screen. */
	private static void saveAndReturn(Activity form, int headId, Activity list, boolean dialog) {
		click(form.findViewById(headId));
		if (dialog) {
			dialog();
			press(R.id.dialog_positive_button);
		}
		waitFor(form::isFinishing);
		handBack(list, form.getIntent(), form);
	}

	@Test
	public void addPassenger() {
		State.User u = member();
		MyElongGuestInfoActivity guests = start(MyElongGuestInfoActivity.class);
		waitFor(() -> guests.findViewById(R.id.myelong_guest_noresults).getVisibility() == View.VISIBLE);
		click(guests.findViewById(R.id.ok_button));
		AddCustomerActivity add = open(nextStarted(guests));
		type(add, R.id.add_customer_editname, "王五");
		type(add, R.id.paper_no_text, ID);
		saveAndReturn(add, R.id.common_head_ok, guests, true);
		ListView list = list(guests, R.id.guest_list, 1);
		assertEquals("王五", row(list, 0, R.id.guest_name));
		assertEquals(ID, standin.server.Wire.decryptField(PassengerStore.list(u.cardNo).get(0).idNumber));
	}

	@Test
	public void addPassengerChecksNameIdAndDuplicates() {
		State.User u = member();
		PassengerStore.add(u.cardNo, "王五", 0, "身份证", AppUtils.aesEncryptDefault(ID), "未知", "");
		MyElongGuestInfoActivity guests = start(MyElongGuestInfoActivity.class);
		list(guests, R.id.guest_list, 1);
		click(guests.findViewById(R.id.ok_button));
		AddCustomerActivity add = open(nextStarted(guests));
		type(add, R.id.add_customer_editname, "王五");
		type(add, R.id.paper_no_text, "11010119900307");
		click(add.findViewById(R.id.common_head_ok));
		assertEquals("身份证格式不正确", dialog());
		press(R.id.dialog_positive_button);
		type(add, R.id.paper_no_text, ID);
		click(add.findViewById(R.id.common_head_ok));
		assertEquals(add.getString(R.string.note_samepassanger), dialog());
		press(R.id.dialog_positive_button);
		type(add, R.id.add_customer_editname, "W");
		click(add.findViewById(R.id.common_head_ok));
		assertEquals("姓名需（2到20个字符）", dialog());
		assertEquals(1, PassengerStore.list(u.cardNo).size());
	}

	@Test
	public void editPassenger() {
		State.User u = member();
		PassengerStore.add(u.cardNo, "王五", 0, "身份证", AppUtils.aesEncryptDefault(ID), "未知", "");
		MyElongGuestInfoActivity guests = start(MyElongGuestInfoActivity.class);
		ListView list = list(guests, R.id.guest_list, 1);
		list.performItemClick(null, 0, 0);
		Intent intent = nextStarted(guests);
		assertEquals(3, intent.getIntExtra("type", 0));
		AddCustomerActivity edit = open(intent);
		assertEquals(ID, text(edit, R.id.paper_no_text));
		type(edit, R.id.add_customer_editname, "王小五");
		saveAndReturn(edit, R.id.common_head_ok, guests, true);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
				&& row(list, 0, R.id.guest_name).equals("王小五"));
		assertEquals("王小五", PassengerStore.list(u.cardNo).get(0).name);
	}

	@Test
	public void deletePassengerAfterConfirmation() {
		State.User u = member();
		PassengerStore.add(u.cardNo, "王五", 0, "身份证", AppUtils.aesEncryptDefault(ID), "未知", "");
		MyElongGuestInfoActivity guests = start(MyElongGuestInfoActivity.class);
		ListView list = list(guests, R.id.guest_list, 1);
		assertTrue(row(list, 0, R.id.guest_paper).startsWith("身份证"));
		assertEquals("编辑", text(guests, R.id.common_head_ok));
		click(guests.findViewById(R.id.common_head_ok));
		assertEquals("完成", text(guests, R.id.common_head_ok));
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.customer_delete));
		assertEquals(guests.getString(R.string.delete_warning), dialog());
		press(R.id.dialog_positive_button);
		waitFor(() -> guests.findViewById(R.id.myelong_guest_noresults).getVisibility() == View.VISIBLE);
		assertTrue(PassengerStore.list(u.cardNo).isEmpty());
	}

	@Test
	public void addressesAreListedAndAdded() {
		State.User u = member();
		AccountApi.saveAddress(u.cardNo, "张三", "北京市东城区东长安街");
		MyElongAddressInfoActivity addresses = start(MyElongAddressInfoActivity.class);
		ListView list = list(addresses, R.id.address_info, 1);
		assertEquals("北京市东城区东长安街", row(list, 0, R.id.addressinfo_address));
		click(addresses.findViewById(R.id.ok_button));
		MyelongAddressAddActivity add = open(nextStarted(addresses));
		type(add, R.id.crl_address_info_name, "李四");
		type(add, R.id.crl_address_info_address, "北京市东城区东长安街");
		click(add.findViewById(R.id.common_head_ok));
		assertEquals(add.getString(R.string.had_address), dialog());
		press(R.id.dialog_positive_button);
		type(add, R.id.crl_address_info_address, "上海市黄浦区中山东一路");
		saveAndReturn(add, R.id.common_head_ok, addresses, false);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李四", row(list, 1, R.id.addressinfo_name));
		MyElongAddressInfoActivity again = start(MyElongAddressInfoActivity.class);
		assertEquals("上海市黄浦区中山东一路", row(list(again, R.id.address_info, 2), 1, R.id.addressinfo_address));
	}

	@Test
	public void editAddress() {
		State.User u = member();
		AccountApi.saveAddress(u.cardNo, "张三", "北京市东城区东长安街");
		MyElongAddressInfoActivity addresses = start(MyElongAddressInfoActivity.class);
		ListView list = list(addresses, R.id.address_info, 1);
		list.performItemClick(null, 0, 0);
		MyelongAddressAddActivity edit = open(nextStarted(addresses));
		assertEquals("张三", ((CustomRelativeLayout) edit.findViewById(R.id.crl_address_info_name)).getText());
		type(edit, R.id.crl_address_info_address, "北京市西城区西长安街");
		saveAndReturn(edit, R.id.common_head_ok, addresses, false);
		assertEquals("北京市西城区西长安街", row(list, 0, R.id.addressinfo_address));
		MyElongAddressInfoActivity again = start(MyElongAddressInfoActivity.class);
		assertEquals("北京市西城区西长安街", row(list(again, R.id.address_info, 1), 0, R.id.addressinfo_address));
	}

	@Test
	public void deleteAddressAfterConfirmation() {
		State.User u = member();
		AccountApi.saveAddress(u.cardNo, "张三", "北京市东城区东长安街");
		MyElongAddressInfoActivity addresses = start(MyElongAddressInfoActivity.class);
		ListView list = list(addresses, R.id.address_info, 1);
		click(addresses.findViewById(R.id.common_head_ok));
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.myelong_addressinfo_delete));
		assertEquals(addresses.getString(R.string.delete_warning), dialog());
		press(R.id.dialog_positive_button);
		waitFor(() -> addresses.findViewById(R.id.myelong_address_noresults).getVisibility() == View.VISIBLE);
		MyElongAddressInfoActivity again = start(MyElongAddressInfoActivity.class);
		waitFor(() -> again.findViewById(R.id.myelong_address_noresults).getVisibility() == View.VISIBLE);
	}
}
