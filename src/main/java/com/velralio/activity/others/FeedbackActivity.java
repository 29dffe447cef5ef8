/*
 * Collects user feedback (phone, optional email, message) and sends it as a FeedbackReq, allowing
 * at most one successful submission per two minutes. onCreate loads the default preferences and
 * wires the submit button and bottom tab bar to onClick. onClick validates the input and sends the
 * request. The result comes back through onRequestResult or onTaskResult, which show a success
 * message and store the current time under "feedbackSubmitTime". The next submit click reads that
 * stored time to enforce the throttle. Tab clicks open another screen and finish this one.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.ValidationUtils;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.activity.myelong.MyElongPersonEventActivity;
import com.velralio.activity.myelong.MyElongPersonalCenterActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.FeedbackReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.StringUtils;

public class FeedbackActivity extends BaseVolleyActivity<IResponse>
{
	/**
	 * Default shared preferences, assigned in onCreate; they hold the "feedbackSubmitTime"
	 * timestamp that onClick reads and the result handlers write.
	 */
	private SharedPreferences		prefs;
	private CustomRelativeLayout	telLayout;
	private CustomRelativeLayout	emailLayout;
	/**
	 * Set from preferences on each submit click, with 0 when nothing is stored, so a first submit
	 * always passes the time check.
	 */
	private long					lastSubmitTime;
	private boolean					isTab;
	private LinearLayout			loginTab, feedbackTab, huodongTab, messageTab;
	private ImageView				feedbackTabIcon;

	@Override
	public final void onRequestResult(final NetCall<IResponse> call, final boolean async, final IResponse result)
	{
		// Runs the base handling first; this method then only decides whether to record a
		// successful feedback submission.
		super.onRequestResult(call, async, result);
		if (result instanceof StringResponse)
		{
			String respContent = ((StringResponse) result).getRespContent();
			JSONObject json = JSONObject.parseObject(respContent);
			// If handleResponse reports the parsed JSON as handled, the success message and
			// timestamp are skipped. Results that are not StringResponse go straight to the Husky
			// check below.
			if (handleResponse(call, json))
			{
				return;
			}
		}
		if (Husky.mtools_feedback == call.getOption().getHusky())
		{
			AppUtils.showMessageRes(this, -1, R.string.submit_succeed);
			final SharedPreferences.Editor editor = prefs.edit();
			// The stored time starts the two-minute window that onClick checks; commit() writes it
			// synchronously.
			editor.putLong("feedbackSubmitTime", System.currentTimeMillis());
			editor.commit();
		}
	}

	@Override
	protected final void initViews()
	{
		setContentView(R.layout.feedback);
		telLayout = (CustomRelativeLayout) findViewById(R.id.crl_feed_back_tel);
		telLayout.setTitle("手机");
		telLayout.setInputId(R.id.feedback_phone);
		telLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		emailLayout = (CustomRelativeLayout) findViewById(R.id.crl_feed_back_email);
		emailLayout.setTitle("邮箱");
		emailLayout.setInputId(R.id.feedback_email);

		// The bar is hidden whenever the views are built, even when the activity is opened as a
		// tab.
		findViewById(R.id.ll_feedback_bar).setVisibility(View.GONE);
		// Prefills name, phone and email from the logged-in user. When no user is logged in, the
		// fields start empty.
		if (User.getInstance().isLogin())
		{
			((TextView) findViewById(R.id.feedback_name)).setText(com.velralio.entity.User.getInstance().getName());
			((TextView) findViewById(R.id.feedback_phone)).setText(User.getInstance().getPhoneNo());
			((TextView) findViewById(R.id.feedback_email)).setText(User.getInstance().getEmail());
		}
	}

	@Override
	public final void onResume2()
	{
		try
		{
			// Any exception from hiding the keyboard or from the base resume is swallowed, so
			// resuming the screen does not fail.
			AppUtils.hideKeyboardDelayed(this, findViewById(R.id.feedback_submit));
			super.onResume2();
		}
		catch (Exception e)
		{}
	}

	@Override
	public final void onPause2()
	{
		super.onPause2();
	}

	@Override
	public void onClick(final View v)
	{
		// Ignores clicks while the window is locked, before the base class handles the click.
		if (isWindowLocked())
		{
			return;
		}
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.feedback_submit:
		{
			// feedback may be submitted at most once every two minutes
			lastSubmitTime = prefs.getLong("feedbackSubmitTime", 0L);
			// Example: a submit stored at 10:00:00 blocks clicks until 10:02:00, because the
			// difference must reach 120000 ms.
			if (System.currentTimeMillis() - lastSubmitTime < 120000)
			{
				AppUtils.showMessageRes(this, -1, R.string.feedback_submitlimit_warning);
				return;
			}
			String phone = telLayout.getText();
			String email = emailLayout.getText();
			String content = ((EditText) findViewById(R.id.feedback_content)).getText().toString().trim();
			// Checks run in a fixed order, and each one stops at the first problem with a single
			// message: phone present, content present, phone format, then email format and content
			// length.
			if (TextUtils.isEmpty(phone))
			{
				AppUtils.showMessage(this, null, "请输入手机号码");
				break;
			}
			if (TextUtils.isEmpty(content))
			{
				AppUtils.showMessage(this, null, "请输入意见内容");
				break;
			}
			// The pattern describes a 1, then any digit, then nine more digits, so eleven digits
			// in all.
			if (!ValidationUtils.matchesPattern(phone, "^(1[0-9])\\d{9}"))
			{
				AppUtils.showMessage(this, null, getString(R.string.phone_num_warning));
				break;
			}
			// Email is optional and is only validated when something was entered.
			if (!TextUtils.isEmpty(email) && !StringUtils.isValidEmail(email))
			{
				AppUtils.showMessage(this, null, getString(R.string.warning_invalid_email));
				break;
			}
			// Length is measured after trimming, so leading and trailing spaces do not count toward
			// the 5 to 200 range.
			int order = content.length();
			if (!(order >= 5 && order <= 200))
			{
				AppUtils.showMessage(this, null, "意见内容需（5到200个字符）");
				break;
			}

			// The fields are read again and trimmed, so the request carries values without
			// surrounding whitespace.
			EditText contentView = (EditText) findViewById(R.id.feedback_content);
			String email1 = emailLayout.getText().toString().trim();
			String content1 = contentView.getText().toString().trim();
			String phone1 = telLayout.getText().toString().trim();
			FeedbackReq req = new FeedbackReq(email1, phone1, content1);
			// Shows a dialog, queues the request at foreground level, and expects a StringResponse
			// so that onRequestResult can parse its JSON.
			req.setDialogTag(RequestOption.DIALOG_SHOW);
			req.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
			req.setBeanClass(3, StringResponse.class);
			sendRequest(req, Husky.mtools_feedback);
		}
		break;
			case R.id.login_tab:
				// A logged-in user goes to the personal center and anyone else to login. Both are
				// opened in tab mode, and this screen is finished.
				if (com.velralio.entity.User.getInstance().isLogin())
				{
					final Intent intent = new Intent(FeedbackActivity.this, MyElongPersonalCenterActivity.class);
					intent.putExtra("isTab", true);
					startActivity(intent);
					finish();

				}

				else
				{
					final Intent intent = new Intent(FeedbackActivity.this, LoginActivity.class);
					intent.putExtra("isTab", true);
					startActivity(intent);
					finish();
				}
				break;
			case R.id.message_tab:
				startActivity(new Intent(FeedbackActivity.this, MessageBoxActivity.class));
				finish();
				break;
			case R.id.huodong_tab:
				final Intent intent = new Intent(FeedbackActivity.this, MyElongPersonEventActivity.class);
				intent.putExtra("isTab", true);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set before any click or result handler runs, since they all use prefs.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setHeader(R.string.feedback);
		loginTab = (LinearLayout) findViewById(R.id.login_tab);
		feedbackTab = (LinearLayout) findViewById(R.id.feedback_tab);
		huodongTab = (LinearLayout) findViewById(R.id.huodong_tab);
		feedbackTabIcon = (ImageView) findViewById(R.id.feedback_tab_iv);

		feedbackTab.setOnClickListener(this);
		huodongTab.setOnClickListener(this);
		loginTab.setOnClickListener(this);

		// In tab mode the feedback tab icon is shown as selected.
		isTab = getIntent().getBooleanExtra("isTab", false);
		if (isTab)
		{
			feedbackTabIcon.setSelected(true);

		}
		else
		{
			feedbackTabIcon.setSelected(false);
		}
		findViewById(R.id.feedback_submit).setOnClickListener(this);
		messageTab = (LinearLayout) findViewById(R.id.message_tab);
		messageTab.setOnClickListener(this);
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object o)
	{
		int taskType = task.getType();
		int taskId = task.getId();

		// Only task type 0 with id 0 counts as a feedback submission. Every task is still passed
		// to the base class afterwards.
		if (taskType == 0)
		{
			switch (taskId)
			{
				case 0:
				{
					if (checkJSONResponse(o))
					{
						AppUtils.showMessageRes(this, -1, R.string.submit_succeed);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putLong("feedbackSubmitTime", System.currentTimeMillis());
						editor.commit();
					}
				}
					break;
				default:
					break;
			}
		}
		super.onTaskResult(task, o);
	}
}
