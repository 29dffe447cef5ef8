package com.velralio.activity.myelong;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.android.elong.train.R;
import com.velralio.activity.others.MessageBoxActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InfoPagesTest extends AccountTestBase {

	@Test
	public void myElongMenuOpensTheLists() {
		member();
		MyElongActivity menu = start(MyElongActivity.class);
		assertEquals(menu.getString(R.string.myelong_setting), text(menu, R.id.common_head_title));
		int[] rows = { R.id.guest_info, R.id.creditcard_info, R.id.address_info };
		Class<?>[] screens = { MyElongGuestInfoActivity.class, MyElongCreditcardInfoActivity.class,
				MyElongAddressInfoActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(menu.findViewById(rows[i]));
			assertEquals(screens[i].getName(), nextStarted(menu).getComponent().getClassName());
		}
	}

	@Test
	public void staticPagesShowTheirContent() {
		MyElongCashWhatPrepaidActivity prepaid = start(MyElongCashWhatPrepaidActivity.class);
		assertEquals(prepaid.getString(R.string.cash_what_prepaid_title), text(prepaid, R.id.common_head_title));
		click(prepaid.findViewById(R.id.tel));
		assertEquals("tel:01000000000", nextStarted(prepaid).getDataString());
		MyElongUserCountActivity points = start(MyElongUserCountActivity.class);
		assertEquals(points.getString(R.string.integration_introduction), text(points, R.id.common_head_title));
		Intent vip = new Intent(RuntimeEnvironment.getApplication(), MyElongLongCuiIntroduceActivity.class);
		MyElongLongCuiIntroduceActivity member = start(MyElongLongCuiIntroduceActivity.class, vip.putExtra("isVIPMember", true));
		assertEquals(member.getString(R.string.longcui_member_private), text(member, R.id.common_head_title));
		assertEquals(R.drawable.longcui_member_private, Shadows.shadowOf(
				((android.widget.ImageView) member.findViewById(R.id.myelong_longcui_content)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void hongbaoInstructionShowsTrainUse() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HongbaoInstructionActivity.class);
		HongbaoInstructionActivity use = start(HongbaoInstructionActivity.class, i.putExtra("activatedTrainBonusAmt", 10.0));
		assertEquals(View.VISIBLE, use.findViewById(R.id.trainCon).getVisibility());
		assertEquals(View.GONE, use.findViewById(R.id.hotelCon).getVisibility());
		assertEquals(View.GONE, use.findViewById(R.id.hongbao_tab).getVisibility());
	}

	@Test
	public void personEventLoadsPushUrlAndSwitchesTabs() {
		String url = server.baseUrl() + "web/notice?id=1";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyElongPersonEventActivity.class);
		MyElongPersonEventActivity event = start(MyElongPersonEventActivity.class, i.putExtra("pushurl", url));
		WebView web = (WebView) event.findViewById(R.id.person_event_webview_view);
		assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
		click(event.findViewById(R.id.message_tab));
		assertEquals(MessageBoxActivity.class.getName(), nextStarted(event).getComponent().getClassName());
		assertTrue(event.isFinishing());
	}
}
