package com.velralio.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.dp.android.elong.wxapi.WXEntryActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.Settings;

/** Settings: switches, share settings, update check, hotline; About and Help. */
public class SettingsTest extends AppTestBase {

	static CompoundButton toggle(Activity a, int id) {
		CompoundButton s = (CompoundButton) a.findViewById(id);
		click(s);
		return s;
	}

	@Test
	public void theSwitchesKeepImagesPushAndWeChatAuthorization() {
		SettingActivity setting = start(SettingActivity.class);
		assertTrue(toggle(setting, R.id.setting_switchBtn).isChecked());
		assertTrue(setting.getSettings().getBooleanValue("hotel.image.enabled"));

		assertTrue(PushManager.getInstance().isPushTurnedOn(setting));
		assertFalse(toggle(setting, R.id.setting_push_switchBtn).isChecked());
		assertFalse(PushManager.getInstance().isPushTurnedOn(setting));
		toggle(setting, R.id.setting_push_switchBtn);
		assertTrue(PushManager.getInstance().isPushTurnedOn(setting));

		// switching WeChat on asks WeChat for authorization; a failed one turns the switch back off
		CompoundButton wx = toggle(setting, R.id.switchwx);
		Intent auth = nextStarted(setting);
		assertEquals(WXEntryActivity.class.getName(), auth.getComponent().getClassName());
		assertTrue(auth.getBooleanExtra("isSetting", false));
		shadowOf(setting).receiveResult(auth, Activity.RESULT_CANCELED, null);
		assertFalse(wx.isChecked());
		assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());

		toggle(setting, R.id.switchwx);
		setting.getAppPreferences().edit().putString("weixin_openid", "openid-1").putString("weixin_unionid", "union-1").commit();
		shadowOf(setting).receiveResult(nextStarted(setting), Activity.RESULT_OK, null);
		assertTrue(wx.isChecked());
		toggle(setting, R.id.switchwx);
		assertEquals("已关闭微信授权", ShadowToast.getTextOfLatestToast());
		assertNull(setting.getAppPreferences().getString("weixin_openid", null));
		assertNull(setting.getAppPreferences().getString("weixin_unionid", null));
	}

	@Test
	public void theRowsOpenShareSettingsHelpAboutAndTheHotline() {
		SettingActivity setting = start(SettingActivity.class);
		click(setting.findViewById(R.id.rl_setting_call_tel));
		CustomerServiceTest.assertDials("4000000000", nextStarted(setting));
		click(setting.findViewById(R.id.rl_feed_back));
		assertEquals(FeedbackActivity.class.getName(), nextStarted(setting).getComponent().getClassName());

		click(setting.findViewById(R.id.rl_share_setting));
		ShareSettingActivity share = start(ShareSettingActivity.class, nextStarted(setting));
		assertEquals(share.getString(R.string.share_setting_about), text(share, R.id.common_head_title));
		assertTrue(share.findViewById(R.id.switch_weixin).isShown());

		click(setting.findViewById(R.id.rl_about_seting));
		AboutElongActivity about = start(AboutElongActivity.class, nextStarted(setting));
		assertEquals("V1.0", text(about, R.id.tv_setting_version));

		click(setting.findViewById(R.id.rl_help_setting));
		FAQActivity help = start(FAQActivity.class, nextStarted(setting));
		ListView titles = (ListView) help.findViewById(R.id.blocklist_list);
		String[] expected = help.getResources().getStringArray(R.array.faq_titles);
		assertEquals(expected.length, titles.getAdapter().getCount());
		shadowOf(titles).performItemClick(0);
		Intent open = nextStarted(help);
		assertEquals(0, open.getIntExtra("idx", -1));
		FAQDetailsActivity details = start(FAQDetailsActivity.class, open);
		assertEquals(expected[0], text(details, R.id.common_head_title));
		ExpandableListView qa = (ExpandableListView) details.findViewById(R.id.faqdetails_list);
		String[] train = help.getResources().getStringArray(R.array.faq_train);
		assertEquals(train[2], ((java.util.Map<?, ?>) qa.getExpandableListAdapter().getGroup(1)).get("text"));
	}

	@Test
	public void theUpdateCheckSaysCurrentOrOffersTheNewVersionsLink() {
		SettingActivity setting = start(SettingActivity.class);
		click(setting.findViewById(R.id.setting_checkupdate));
		waitFor(() -> "已经是最新版本。".equals(ShadowToast.getTextOfLatestToast()));

		Settings.set("standin.latestVersion", 2);
		click(setting.findViewById(R.id.setting_checkupdate));
		Dialog offer = dialog(Settings.updateInfo());
		click(offer.findViewById(R.id.dialog_positive_button));
		Intent open = nextStarted(setting);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.baseUrl() + "web/download", open.getData().toString());
	}
}
