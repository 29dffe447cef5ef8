package com.velralio.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServiceApi;
import standin.server.State;

/** Feedback: the checks, one submit per two minutes, and what the server keeps. */
public class FeedbackTest extends AppTestBase {

	static FeedbackActivity fill(String phone, String email, String content) {
		FeedbackActivity f = start(FeedbackActivity.class);
		type(f, R.id.feedback_phone, phone);
		type(f, R.id.feedback_email, email);
		type(f, R.id.feedback_content, content);
		return f;
	}

	static String submit(FeedbackActivity f) {
		click(f.findViewById(R.id.feedback_submit));
		String shown = dialogMessage();
		if (shown != null) {
			ShadowDialog.getLatestDialog().dismiss();
		}
		return shown;
	}

	@Test
	public void aMembersFeedbackIsKeptAndTheNextWaitsTwoMinutes() {
		State.User u = loggedInUser("13800138000", "abc123");
		u.name = "张三";
		u.email = "zhang@example.com";
		com.velralio.entity.User.getInstance().updateUserInfo(org.robolectric.RuntimeEnvironment.getApplication(), u.toJson());
		FeedbackActivity f = start(FeedbackActivity.class);
		assertEquals("张三", text(f, R.id.feedback_name));
		assertEquals("13800138000", text(f, R.id.feedback_phone));
		assertEquals("zhang@example.com", text(f, R.id.feedback_email));
		type(f, R.id.feedback_content, " 希望增加候补购票功能 ");
		click(f.findViewById(R.id.feedback_submit));
		dialog(f.getString(R.string.submit_succeed)).dismiss();
		ServiceApi.Feedback kept = ServiceApi.feedbacks().get(0);
		assertEquals(u.cardNo, kept.cardNo);
		assertEquals("13800138000", kept.mobileNo);
		assertEquals("希望增加候补购票功能", kept.content);

		assertEquals(f.getString(R.string.feedback_submitlimit_warning), submit(f));
		// two minutes after the first
		android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(f);
		prefs.edit().putLong("feedbackSubmitTime", prefs.getLong("feedbackSubmitTime", 0) - 120000).commit();
		click(f.findViewById(R.id.feedback_submit));
		dialog(f.getString(R.string.submit_succeed)).dismiss();
		assertEquals(2, ServiceApi.feedbacks().size());
	}

	@Test
	public void phoneEmailAndLengthAreCheckedBeforeSending() {
		assertEquals("请输入手机号码", submit(fill("", "", "意见内容五个字")));
		assertEquals("请输入意见内容", submit(fill("13800138000", "", "")));
		FeedbackActivity f = fill("23800138000", "", "意见内容五个字");
		assertEquals(f.getString(R.string.phone_num_warning), submit(f));
		f = fill("13800138000", "zhang@", "意见内容五个字");
		assertEquals(f.getString(R.string.warning_invalid_email), submit(f));
		assertEquals("意见内容需（5到200个字符）", submit(fill("13800138000", "", "太短")));
		assertTrue(ServiceApi.feedbacks().isEmpty());
		// a guest's feedback without e-mail is kept under no member
		f = fill("13800138000", "", "  五个字以上的意见");
		click(f.findViewById(R.id.feedback_submit));
		dialog(f.getString(R.string.submit_succeed)).dismiss();
		assertEquals(0, ServiceApi.feedbacks().get(0).cardNo);
		assertNull(ServiceApi.feedbacks().get(0).email);
	}
}
