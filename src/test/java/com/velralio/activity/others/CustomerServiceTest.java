package com.velralio.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.velralio.activity.myelong.MyElongCashHomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;
import standin.server.WalletStore;

/** The 客服 tab, its points-and-cash contact page and the older service screens. */
public class CustomerServiceTest extends AppTestBase {

	static State.User memberWithMoney() {
		State.User u = loggedInUser("13800138000", "abc123");
		u.points = 320;
		WalletStore.Wallet w = WalletStore.wallet(u.cardNo);
		w.backCash = 100;
		w.giftCard = 30.5;
		w.locked = 10;
		return u;
	}

	static void assertDials(String number, Intent intent) {
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:" + number, intent.getData().toString());
	}

	@Test
	public void theTabShowsPointsAndCashDialsAndOpensTheContactPage() {
		memberWithMoney();
		NewElongCustomerServicesActivity tab = start(NewElongCustomerServicesActivity.class);
		// cash shown is remaining + locked - gift card, cut to yuan
		waitFor(() -> text(tab, R.id.tv_cash).equals("现金账户：￥110") && text(tab, R.id.tv_score).equals("积分：320"));
		click(tab.findViewById(R.id.rl_railway));
		assertDials("4000000002", nextStarted(tab));
		click(tab.findViewById(R.id.rl_score));
		Intent contact = nextStarted(tab);
		assertEquals(NewElongCustomerContactActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals(10, contact.getIntExtra("type", 0));
		assertEquals(320, contact.getIntExtra("score", 0));
	}

	@Test
	public void loggedOutTheTabHidesTheAccountAndAsksToLogIn() {
		NewElongCustomerServicesActivity tab = start(NewElongCustomerServicesActivity.class);
		assertEquals(View.GONE, tab.findViewById(R.id.tv_score).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.tv_cash).getVisibility());
		click(tab.findViewById(R.id.rl_score));
		assertEquals(LoginActivity.class.getName(), nextStarted(tab).getComponent().getClassName());
	}

	@Test
	public void theContactPageShowsTheAccountItsFaqAndTheWeChatRow() {
		memberWithMoney();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewElongCustomerContactActivity.class).putExtra("type", 10);
		NewElongCustomerContactActivity page = start(NewElongCustomerContactActivity.class, intent);
		assertEquals("积分及现金账户", text(page, R.id.common_head_title));
		waitFor(() -> text(page, R.id.tv_cashinfo).equals("现金账户：￥110  红包：￥30") && text(page, R.id.tv_score).equals("积分：320"));

		click(page.findViewById(R.id.rl_score_cash));
		assertEquals(MyElongCashHomeActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		click(page.findViewById(R.id.rl_txt_faq));
		Intent faq = nextStarted(page);
		assertEquals(4, faq.getIntExtra("idx", 0));
		FAQDetailsActivity details = start(FAQDetailsActivity.class, faq);
		assertEquals("积分和现金账户常见问题", text(details, R.id.common_head_title));
		String[] qa = details.getResources().getStringArray(R.array.faq_customercash);
		ExpandableListView list = (ExpandableListView) details.findViewById(R.id.faqdetails_list);
		assertEquals(qa.length / 2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(qa[1], ((java.util.Map<?, ?>) list.getExpandableListAdapter().getChild(0, 0)).get("text"));

		click(page.findViewById(R.id.rl_weixin));
		assertEquals("跳转失败，请检查本机微信客户端", ShadowToast.getTextOfLatestToast());
		System.setProperty("standin.wechat.installed", "true");
		click(page.findViewById(R.id.rl_weixin));
		assertEquals("请关注公共账号：示例出行", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOlderServiceScreenDialsAndOpensTheOnlineChat() {
		ElongCustomerServicesActivity old = start(ElongCustomerServicesActivity.class);
		click(old.findViewById(R.id.rl_inland_tel));
		assertDials("4000000000", nextStarted(old));
		click(old.findViewById(R.id.rl_foreign_tel));
		assertDials("+860000000000", nextStarted(old));
		click(old.findViewById(R.id.rl_train_tel));
		assertDials("4000000001", nextStarted(old));
		click(old.findViewById(R.id.rl_on_line_service));
		Intent chat = nextStarted(old);
		// the manifest's channel goes to the chat page as its referrer
		assertTrue(chat.getStringExtra("uri").endsWith("&refer=elongTrain"));

		ElongOnlineServicesActivity online = start(ElongOnlineServicesActivity.class, chat);
		WebView web = (WebView) online.findViewById(R.id.wv_online_services);
		assertEquals(chat.getStringExtra("uri"), shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
