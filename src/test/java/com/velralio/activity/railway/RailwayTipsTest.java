package com.velralio.activity.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.entity.Info;
import com.velralio.entity.Page;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import standin.server.State;

/** The search form's notice, red-packet tip and ad banner, and the rules pages. */
public class RailwayTipsTest extends RailwayTestBase {

	@Test
	public void theEmergencyNoticeOpensItsPage() {
		RailwaySearchActicvity form = start(RailwaySearchActicvity.class);
		waitFor(() -> form.findViewById(R.id.railway_search_emergency_tips).getVisibility() == View.VISIBLE);
		assertEquals("紧急提示:节假日客流高峰，请提前到站，预留安检时间。", text(form, R.id.railway_search_emergency_tips_tv));
		click(form.findViewById(R.id.railway_search_emergency_tips));
		Intent web = nextStarted(form);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("web/notice?id=1"));
	}

	@Test
	public void aMemberSeesHisTrainRedPackets() {
		State.User u = loggedInUser("13800000003", "123456");
		State.addBonus(u.cardNo, "103095", "火车票红包", 20, day(30), true);
		State.addBonus(u.cardNo, "103094", "酒店红包", 50, day(30), true);
		RailwaySearchActicvity form = start(RailwaySearchActicvity.class);
		waitFor(() -> form.findViewById(R.id.railwaysearch_hongbao_tips).getVisibility() == View.VISIBLE);
		assertEquals("您有￥20火车专享红包", text(form, R.id.railway_search_hongbao_tips_content_left));
		click(form.findViewById(R.id.railwaysearch_hongbao_tips));
		assertEquals("使用说明", nextStarted(form).getStringExtra("title"));
	}

	@Test
	public void packetsAboutToExpireAreNamedSo() {
		State.User u = loggedInUser("13800000004", "123456");
		State.addBonus(u.cardNo, "103098", "通用红包", 15.5, day(3), true);
		RailwaySearchActicvity form = start(RailwaySearchActicvity.class);
		waitFor(() -> form.findViewById(R.id.railwaysearch_hongbao_tips).getVisibility() == View.VISIBLE);
		assertEquals("您有￥15.5火车专享红包即将过期", text(form, R.id.railway_search_hongbao_tips_content_left));
	}

	@Test
	public void theStoredAdOpensItsLink() {
		Info ad = new Info();
		ad.setAdName("暑期特惠");
		ad.setPicUrl(server.baseUrl() + "web/ad.png");
		ad.setJumpLink("gotourl:" + server.baseUrl() + "web/notice?id=1");
		Page page = new Page();
		page.setKey("HotelSearch");
		page.setInfos(new ArrayList<Info>(Collections.singletonList(ad)));
		AppUtils.saveObject("/data/data/com.dp.android.elong/cache//searchAndCash", new ArrayList<Page>(Collections.singletonList(page)));
		RailwaySearchActicvity form = start(RailwaySearchActicvity.class);
		click(form.findViewById(R.id.adv));
		Intent web = nextStarted(form);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("暑期特惠", web.getStringExtra("title"));
	}

	@Test
	public void theRulesPagesShowTheirTexts() {
		RailwayFAQActivity faq = start(RailwayFAQActivity.class);
		assertEquals(faq.getString(R.string.railwayfaq_info), text(faq, R.id.railwayfaq_1));
		assertEquals("取票退票退保规则", text(faq, R.id.common_head_title));
		assertEquals("学生票规则说明", text(start(RailwayStudentRuleActivity.class), R.id.common_head_title));
		RailwayInsuranceRulesActivity rules = start(RailwayInsuranceRulesActivity.class);
		assertEquals(rules.getString(R.string.railwayinsurance), text(rules, R.id.ruleText));
		RailwayInsuranceExplainInfo explain = start(RailwayInsuranceExplainInfo.class,
				new Intent().putExtra("insuranceInfo", "<b>保额</b>30万元"));
		assertEquals("保额30万元", text(explain, R.id.insurance_rules));
		click(explain.findViewById(R.id.railway_detail_pop_close));
		assertTrue(explain.isFinishing());
	}
}
