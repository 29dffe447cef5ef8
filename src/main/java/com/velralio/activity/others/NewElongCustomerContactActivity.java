/*
 * Customer-contact screen that sets its header, hint text and visible rows from an integer "type"
 * extra. From it the user can dial a service number, ask for or book a phone callback through a
 * popup, open the IWXAPI client, and, for type 10, see points and cash balances. Data arrives by
 * two paths: Volley requests sent from initContentView are handled in onRequestResult, and async
 * task results keyed by id are handled in onTaskResult. The task with id 2 decides whether the
 * callback rows appear and fills timeSlots, waitTipText and callbackAvailable, which onClick and
 * showCallbackDialog read later. TimeSlotAdapter shows the parsed slots as a grid inside the
 * callback popup.
 */
package com.velralio.activity.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.activity.myelong.MyElongCashHomeActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.CashAmountByBizTypeReq;
import com.velralio.bean.GetUseableCreditsReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.NetworkUtils;

public class NewElongCustomerContactActivity extends
		BaseVolleyActivity<IResponse> {
	private RelativeLayout orderListLayout, scoreCashLayout, callBackLayout,
			inlandTelLayout;
	private LinearLayout agreeTextLayout, agreeTextTwoLayout, leisureLayout;
	private TextView faqView, customerContentView, waitNumberView,
			waitMinuteView;
	/**
	 * Number used by the dial intents; a successful task-3 reply replaces it, and it gets a fixed
	 * default when empty just before dialing.
	 */
	private String accessNumber;
	/**
	 * Queue message built by the task-2 handler and used as the popup body; stays null until that
	 * result arrives.
	 */
	private String waitTipText;
	private ImageView telAgreeImage, telEmptyImage;
	/**
	 * Value of the "type" extra, default 0; it selects the header, callbackType and visible rows.
	 */
	private int serviceType;
	/**
	 * Base chat address; initContentView appends the channel name read from the application
	 * meta-data.
	 */
	private String chatUrl = "http://chat.looyu.com/chat/chat/p.do?c=15617&f=111927&g=74442&refer=";
	/**
	 * Category code set per service type; the values "10" and "11" also make the empty-queue
	 * branch in onTaskResult dial and close the screen.
	 */
	private String callbackType = "1";
	/**
	 * Minute offsets parsed from the task-2 timeDiv field; the appointment popup reads them, so
	 * they must be set before it opens.
	 */
	private String[] timeSlots;
	TimeSlotAdapter timeAdapter;
	private com.tencent.mm.sdk.openapi.IWXAPI wxApi;
	/**
	 * Set by the task-2 handler; while true, a click on the service-number row does nothing.
	 */
	private boolean callbackAvailable;

	/**
	 * Binds the views and registers this activity as their click listener. The tel and callback
	 * rows stay hidden until the queue status arrives, and the rest of the screen is then set up
	 * per serviceType.
	 */
	@Override
	protected final void initContentView() {
		setContentView(R.layout.act_new_customer_contact);
		inlandTelLayout = (RelativeLayout) findViewById(R.id.rl_inland_tel);
		inlandTelLayout.setOnClickListener(this);
		inlandTelLayout.setVisibility(View.GONE);
		telAgreeImage = (ImageView) findViewById(R.id.img_telagree);
		telEmptyImage = (ImageView) findViewById(R.id.img_tel_empty);
		scoreCashLayout = (RelativeLayout) findViewById(R.id.rl_score_cash);
		orderListLayout = (RelativeLayout) findViewById(R.id.rl_order_list);
		callBackLayout = (RelativeLayout) findViewById(R.id.rl_call_back);
		faqView = (TextView) findViewById(R.id.rl_txt_faq);
		customerContentView = (TextView) findViewById(R.id.tv_customer_content);
		agreeTextLayout = (LinearLayout) findViewById(R.id.linear_agreetxt);
		agreeTextTwoLayout = (LinearLayout) findViewById(R.id.linear_agreetxttwo);
		leisureLayout = (LinearLayout) findViewById(R.id.linear_leisure);
		waitNumberView = (TextView) findViewById(R.id.tv_waitnumber);
		waitMinuteView = (TextView) findViewById(R.id.tv_waitminute);
		leisureLayout.setVisibility(View.GONE);

		orderListLayout.setOnClickListener(this);
		scoreCashLayout.setOnClickListener(this);
		faqView.setOnClickListener(this);
		callBackLayout.setOnClickListener(this);
		callBackLayout.setVisibility(View.GONE);
		telAgreeImage.setOnClickListener(this);
		orderListLayout.setVisibility(View.VISIBLE);
		scoreCashLayout.setVisibility(View.GONE);
		faqView.setVisibility(View.GONE);

		RelativeLayout weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin);
		weixinLayout.setOnClickListener(this);

		// A missing extra gives 0, the domestic hotel order query; 7 and any unlisted value fall
		// to the default header only.
		serviceType = this.getIntent().getIntExtra("type", 0);
		switch (serviceType) {
		case 0:
			setHeader("国内酒店订单查询");
			customerContentView.setText("使用手机APP查询订单，可以实时操作修改取消等服务，操作更方便！");
			callbackType = "1";
			break;

		case 1:
			setHeader("国内机票订单查询");
			callbackType = "2";
			customerContentView.setText("使用手机APP查询订单，可以实时操作修改取消等服务，操作更方便！");
			break;

		case 2:
			setHeader("团购订单查询");
			customerContentView.setText("使用手机APP查询订单，可以实时操作修改取消等服务，操作更方便！");
			callbackType = "3";
			break;

		case 3:
			setHeader("国际酒店订单查询");
			customerContentView.setText("使用手机APP查询订单，可以实时操作修改取消等服务，操作更方便！");
			callbackType = "4";
			break;

		case 4:
			setHeader("国内酒店预订");
			customerContentView.setText("使用手机APP预订，享受手机专享折扣，且返现更多哦！");
			callbackType = "5";
			break;

		case 5:
			setHeader("国内机票预订");
			customerContentView.setText("使用手机APP预订，享受手机专享折扣，且返现更多哦！");
			callbackType = "6";
			break;

		case 6:
			setHeader("国际酒店预订");
			customerContentView.setText("使用手机APP预订，享受手机专享折扣，且返现更多哦！");
			callbackType = "7";
			break;
		// Complaint types hide the order, points, FAQ and rl_view blocks so only the contact rows
		// remain.
		case 8:
			setHeader("国内投诉反馈");
			callbackType = "10";

			orderListLayout.setVisibility(View.GONE);
			scoreCashLayout.setVisibility(View.GONE);
			faqView.setVisibility(View.GONE);
			findViewById(R.id.rl_view).setVisibility(View.GONE);
			break;
		case 9:
			setHeader("国际投诉反馈");
			callbackType = "11";

			orderListLayout.setVisibility(View.GONE);
			scoreCashLayout.setVisibility(View.GONE);
			faqView.setVisibility(View.GONE);
			findViewById(R.id.rl_view).setVisibility(View.GONE);
			break;
		// Points and cash account mode: shows the score row and the FAQ link, and loads the
		// balances.
		case 10:
			setHeader("积分及现金账户");
			callbackType = "9";

			orderListLayout.setVisibility(View.GONE);
			scoreCashLayout.setVisibility(View.VISIBLE);
			// A score of 0, which is also what an absent extra gives, counts as unknown, so a
			// logged-in user's credits are fetched and onRequestResult later overwrites the label.
			String pointStr = this.getIntent().getIntExtra("score", 0) + "";
			faqView.setVisibility(View.VISIBLE);
			if (pointStr.equals("0")) {
				User user = User.getInstance();
				if (user.isLogin()) {
					GetUseableCreditsReq reqCreditInfo = new GetUseableCreditsReq(
							user.getCardNo(), user.getSessionToken());
					// The reply is wrapped as a StringResponse, so onRequestResult can parse its
					// raw JSON text.
					reqCreditInfo.setBeanClass(3, StringResponse.class);
					sendRequest(reqCreditInfo, Husky.myelong_getUseablecredits);
				}
			}

			TextView scoretextView = (TextView) findViewById(R.id.tv_score);
			scoretextView.setText("积分：" + pointStr);

			// Cash balances are requested whenever getInstance returns a User, without a login
			// check; the myelong_cashAmountByBizType branch handles the reply.
			User userMoney = User.getInstance();
			if (userMoney != null) {
				CashAmountByBizTypeReq cashReq = new CashAmountByBizTypeReq(
						userMoney.getCardNo(), userMoney.getSessionToken(), 0);
				cashReq.setBeanClass(3, StringResponse.class);
				sendRequest(cashReq, Husky.myelong_cashAmountByBizType);
			}
			break;
		default:
			setHeader(R.string.elong_service);
			break;
		}

		// Client used by the rl_weixin row click.
		wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		PackageManager pm = getPackageManager();
		ApplicationInfo appInfo = null;
		// If reading the package info fails, the error is swallowed and chatUrl keeps its base
		// value.
		try {
			appInfo = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (appInfo != null) {
			// Bundle.getString returns null for a missing key, and string concatenation then
			// appends the text "null".
			String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			chatUrl += channelName;
		}
	}

	/**
	 * Handles Volley replies by parsing the raw string as fastjson. An IsError flag hides the tel
	 * and callback rows; otherwise the Husky key of the finished call picks the branch.
	 */
	@Override
	public final void onRequestResult(NetCall<IResponse> operation,
			boolean haveNextPage, IResponse content) {
		super.onRequestResult(operation, haveNextPage, content);
		JSONObject jsonObj = null;
		if (content instanceof StringResponse) {
			jsonObj = JSONObject
					.parseObject(((StringResponse) content)
							.getRespContent());
		}
		boolean isError = jsonObj.getBooleanValue("IsError");
		if (isError) {
			inlandTelLayout.setVisibility(View.GONE);
			callBackLayout.setVisibility(View.GONE);
		} else {
			switch (operation.getOption().getHusky()) {
			case myelong_cashAmountByBizType: {
				// Shown cash is Remainingamount + LockedAmount - GiftCardAmount, cut to int: 120.5
				// + 30 - 20 = 130.5 shows ￥130, and the red-packet part shows ￥20.
				double giftCardAmount = jsonObj.getDoubleValue("GiftCardAmount");
				double Remainingamount = jsonObj
						.getDoubleValue("Remainingamount");
				double LockedAmount = jsonObj.getDoubleValue("LockedAmount");
				double twoMoney = 0;
				twoMoney = Remainingamount + LockedAmount - giftCardAmount;

				TextView cashView = (TextView) findViewById(R.id.tv_cashinfo);
				cashView.setText("现金账户：￥" + (int) twoMoney + "  红包：￥"
						+ (int) giftCardAmount);

			}
				break;

			case myelong_getUseablecredits: {
				// The count is also stored on the User returned by getInstance, not just shown.
				int credits = jsonObj.getIntValue("CreditCount");
				TextView scoretextView = (TextView) findViewById(R.id.tv_score);
				scoretextView.setText("积分：" + credits);
				User user = User.getInstance();
				user.setCreditCount(credits);
			}
				break;
			}
		}

	}

	/**
	 * Receives async task results as a JSONObject and branches on task id. A result without an
	 * IsError key hides the tel and callback rows; a null result changes nothing.
	 */
	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		if (result != null) {
			JSONObject jsonObj = (JSONObject) result;
			if (jsonObj.containsKey("IsError")) {
				boolean isError = jsonObj.getBooleanValue("IsError");
				switch (task.getId()) {
				case 1: {
					if (!isError) {
						double giftCardAmount = jsonObj
								.getDoubleValue("GiftCardAmount");
						double Remainingamount = jsonObj
								.getDoubleValue("Remainingamount");
						double LockedAmount = jsonObj
								.getDoubleValue("LockedAmount");
						double twoMoney = 0;
						// This path shows Remainingamount + LockedAmount without subtracting
						// GiftCardAmount, so 120.5 + 30 shows ￥150.
						twoMoney = Remainingamount + LockedAmount;

						TextView cashView = (TextView) findViewById(R.id.tv_cashinfo);
						cashView.setText("现金账户：￥" + (int) twoMoney + "  红包：￥"
								+ (int) giftCardAmount);
					}
				}
					break;
				case 2: {
					boolean callbackError = jsonObj.getBooleanValue("IsError");
					// The rows are made visible first, and each branch below then hides what does
					// not apply.
					inlandTelLayout.setVisibility(View.VISIBLE);
					callBackLayout.setVisibility(View.VISIBLE);
					findViewById(R.id.view_callback).setVisibility(View.VISIBLE);
					// On an error reply every callback control and the tel row are hidden, and
					// callbackAvailable becomes true, so a tel row click does nothing.
					if (callbackError) {
						callbackAvailable = true;
						// 无法建议回呼
						agreeTextLayout.setVisibility(View.GONE);
						agreeTextTwoLayout.setVisibility(View.GONE);
						telAgreeImage.setVisibility(View.GONE);
						leisureLayout.setVisibility(View.GONE);
						callBackLayout.setVisibility(View.GONE);
						((LinearLayout) findViewById(R.id.view_callback))
								.setVisibility(View.GONE);
						inlandTelLayout.setVisibility(View.GONE);
					} else {
						int waitTime = jsonObj.getIntValue("expectWaitTime");
						int waitNumber = jsonObj.getIntValue("waitNumber");
						String timeDate = jsonObj.getString("timeDiv");
						// timeDiv must be at least two characters long: its first and last
						// characters are dropped and the rest is split on commas, so "[10,20,30]"
						// yields {"10","20","30"}.
						String time = timeDate.substring(1, timeDate.length() - 1);
						timeSlots = time.split(",");
						// A waitTime of 167 or any non-zero queue position counts as a busy queue
						// and shows the agree and appointment controls.
						if (waitTime == 167 || waitNumber != 0) {
							callbackAvailable = true;

							agreeTextLayout.setVisibility(View.VISIBLE);
							agreeTextTwoLayout.setVisibility(View.VISIBLE);
							telAgreeImage.setVisibility(View.VISIBLE);
							telEmptyImage.setVisibility(View.GONE);
							leisureLayout.setVisibility(View.GONE);
							callBackLayout.setVisibility(View.VISIBLE);
							findViewById(R.id.view_callback).setVisibility(
									View.VISIBLE);
							String number = String.valueOf(waitNumber);
							// With waitTime 167 the position shown is fixed at 100; otherwise
							// waitNumber 3 and waitTime 12 show position 3 and 12 minutes, both in
							// the views and in the tip text.
							if (waitTime == 167) {
								number = "100";
							}

							String minute = String.valueOf(waitTime);

							waitNumberView.setText(number);
							waitMinuteView.setText(minute);

							waitTipText = "抱歉，客服全忙，您排在第" + number + "位，预计" + minute
									+ "分钟后给您回电";

						} else {
							// 暂无等待回呼
							callbackAvailable = false;

							agreeTextLayout.setVisibility(View.GONE);
							agreeTextTwoLayout.setVisibility(View.GONE);
							telAgreeImage.setVisibility(View.GONE);
							telEmptyImage.setVisibility(View.VISIBLE);
							leisureLayout.setVisibility(View.VISIBLE);
							callBackLayout.setVisibility(View.GONE);
							((LinearLayout) findViewById(R.id.view_callback))
									.setVisibility(View.GONE);

							// For the complaint codes "10" and "11", the dialer opens at once with
							// a fixed number for each code, and this screen finishes.
							if (callbackType == "10" || callbackType == "11") {
								if (TextUtils.isEmpty(accessNumber)) {
									accessNumber = "4000000000";
								}
								if (callbackType == "10") {
									accessNumber = "4000000000";
								}
								if (callbackType == "11") {
									accessNumber = "+861000000000";
								}
								Uri uri = Uri.parse("tel:" + accessNumber);
								Intent it = new Intent(Intent.ACTION_DIAL, uri);
								startActivity(it);
								finish();
							}
						}
					}
				}
					break;
				case 3: {
					if (!isError) {
						// A successful reply supplies the number used by later dial actions.
						accessNumber = jsonObj.getString("_access_number");
					}
				}
					break;
				case 4: {
					if (!isError) {
						Toast.makeText(NewElongCustomerContactActivity.this,
								"申请回呼成功", Toast.LENGTH_LONG).show();
					}
				}
					break;
				// Same credit update as the Volley path, but the IsError flag is not checked.
				case 7: {
					int credits = jsonObj.getIntValue("CreditCount");
					TextView scoretextView = (TextView) findViewById(R.id.tv_score);
					scoretextView.setText("积分：" + credits);
					User user = User.getInstance();
					user.setCreditCount(credits);
				}
					break;
				}
			} else {
				inlandTelLayout.setVisibility(View.GONE);
				callBackLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only request code 5 with RESULT_OK is examined, and for a logged-in user the serviceType
	 * switch then takes no action.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 5:
				User user = User.getInstance();
				if (user.isLogin()) {
					switch (serviceType) {
					case 0:
						break;
					}

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows a full-screen focusable popup with the phone number prefilled. The title chooses its
	 * mode and is also passed to the submit listener.
	 */
	private void showCallbackDialog(String title, String content, String tel) {
		View view = LayoutInflater.from(
				NewElongCustomerContactActivity.this).inflate(
				R.layout.customer_dialog, null);
		PopupWindow mPopupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setAnimationStyle(R.style.popoutwindow_animation);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.ly_appoint_time);
		TextView titleText = (TextView) view.findViewById(R.id.tv_title);
		TextView contentText = (TextView) view.findViewById(R.id.tv_content);
		EditText editText = (EditText) view.findViewById(R.id.tel_edittext);
		TextView okText = (TextView) view.findViewById(R.id.submit_button);
		GridView gridView = (GridView) view.findViewById(R.id.gv_time);
		// Agree mode shows the wait tip and hides the time picker; appointment mode does the
		// reverse and fills the grid from timeSlots.
		if (title == "同意回呼") {
			layout.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
		}
		if (title == "预约回呼") {
			layout.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.GONE);
			if (timeSlots.length > 0) {
				timeAdapter = new TimeSlotAdapter(
						NewElongCustomerContactActivity.this, timeSlots);
				gridView.setAdapter(timeAdapter);
			}
		}
		// Item taps, submit, the close icon and taps on the popup view each go to a separate
		// listener class that receives this activity and, where needed, the popup.
		gridView.setOnItemClickListener(new ContactItemClickListener(
				NewElongCustomerContactActivity.this));

		titleText.setText(title);
		contentText.setText(content);
		editText.setText(tel);
		mPopupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		okText.setOnClickListener(new ContactVerifyClickListener(
				NewElongCustomerContactActivity.this, editText, title, mPopupWindow));
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		img_close.setVisibility(View.VISIBLE);
		img_close.setOnClickListener(new PopupDismissListener(
				NewElongCustomerContactActivity.this, mPopupWindow));
		view.setOnClickListener(new PopupCloseListener(
				NewElongCustomerContactActivity.this, mPopupWindow));
	}

	/**
	 * Ignores taps while the window is locked, then lets the base class see the click before
	 * dispatching on the view id.
	 */
	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_weixin: {
			// The boolean from openWXApp picks between the follow-account toast and the failure
			// toast.
			if (wxApi.openWXApp()) {
				Toast.makeText(NewElongCustomerContactActivity.this,
						"请关注公共账号：示例出行", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(NewElongCustomerContactActivity.this,
						"跳转失败，请检查本机微信客户端", Toast.LENGTH_LONG).show();
			}
		}
			break;
		// Both callback rows prefill the popup with the user's phone number and the last queue
		// tip.
		case R.id.img_telagree: {
			String tel = User.getInstance().getPhoneNo();
			showCallbackDialog("同意回呼", waitTipText, tel);
		}
			break;
		case R.id.rl_call_back: {
			String tel = User.getInstance().getPhoneNo();
			showCallbackDialog("预约回呼", waitTipText, tel);
		}
			break;
		case R.id.rl_inland_tel: {
			// Dialing happens only when no callback queue is active. ACTION_DIAL opens the dialer
			// without placing the call, and any exception from startActivity is swallowed.
			if (!callbackAvailable) {
				try {
					if (TextUtils.isEmpty(accessNumber)) {
						accessNumber = "4000000000";
					}
					Uri uri = Uri.parse("tel:" + accessNumber);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
				} catch (Exception e) {

				}
			}
		}
			break;

		// Each listed type takes no action here; an unlisted type only resets the header.
		case R.id.rl_order_list:
			if (NetworkUtils.isNetworkConnected(this)) {
				switch (serviceType) {
				case 0:
					break;

				case 1:
					break;

				case 2:
					break;

				case 3:
					break;

				case 4:
					break;

				case 5:
					break;

				case 6:
					break;
				default:
					setHeader(R.string.elong_service);
					break;
				}
			}
			break;

		case R.id.rl_score_cash: {
			Intent intent2 = new Intent(NewElongCustomerContactActivity.this,
					MyElongCashHomeActivity.class);
			startActivity(intent2);
		}
			break;

		case R.id.rl_txt_faq: {
			Intent intent2 = new Intent(NewElongCustomerContactActivity.this,
					FAQDetailsActivity.class);
			// Passes idx 4 and a points-and-cash FAQ title to FAQDetailsActivity.
			intent2.putExtra("idx", 4);
			intent2.putExtra("title", "积分和现金账户常见问题");
			startActivity(intent2);
		}
			break;

		default:
			break;
		}

	}

	/**
	 * Grid adapter over the parsed minute offsets; each cell shows the value with a "minutes
	 * later" suffix inside a 2-pixel outline.
	 */
	final class TimeSlotAdapter extends BaseAdapter {
		/**
		 * Public and initially 0, so the first slot is outlined in blue until outside code changes
		 * it; getView reads it on each call.
		 */
		public int selectedPosition;
		private Context context;
		private String[] items;

		public TimeSlotAdapter(Context context, String[] items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public final int getCount() {
			return items.length;
		}

		@Override
		public final Object getItem(int arg0) {
			return items[arg0];
		}

		@Override
		public final long getItemId(int arg0) {
			// Every item reports id 0, so use the position to tell slots apart.
			return 0;
		}

		@Override
		public final View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new view is inflated on every call, and the recycled arg1 view is not reused.
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(R.layout.customer_time_item,
					null);
			TextView itemText = (TextView) view.findViewById(R.id.ItemText);
			if (selectedPosition == arg0) {
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setStroke(2, Color.BLUE);
				gradientDrawable.setColor(Color.TRANSPARENT);
				itemText.setBackgroundDrawable(gradientDrawable);
			} else {
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setStroke(2, Color.BLACK);
				gradientDrawable.setColor(Color.TRANSPARENT);
				itemText.setBackgroundDrawable(gradientDrawable);
			}
			// For example, slot "10" renders as 10分钟后.
			itemText.setText(items[arg0] + "分钟后");
			return view;
		}
	}
}
