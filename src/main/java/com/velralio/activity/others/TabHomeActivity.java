/*
 * Runs the app's main four-tab screen and its startup work. A TabHost paired with a RadioGroup
 * switches between fragments through the inner TabManager, which keeps one fragment attached at a
 * time and reports each switch. onCreate posts message 5 to a Handler bound to this activity, and
 * handleMessage then runs the network startup sequence: station list, activation, version check,
 * update check, auto-login and card types. Server replies arrive in onRequestResult keyed by Husky
 * endpoint, while invoke, onTaskResult and onTaskPostExecute route results by numeric ids; most of
 * them write into the shared User, OthersData and AppConfig singletons and into SharedPreferences.
 * Stored credentials are moved to encrypted keys before auto-login reads them, and a debug path
 * through dispatch picks a server or browses a network log file.
 */
package com.velralio.activity.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.dp.android.elong.BaseVolleyFragmentActivity;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.elong.OthersData;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.velralio.activity.myelong.MyElongPersonEventActivity;
import com.velralio.activity.myelong.MyElongPersonalCenterActivity;
import com.velralio.activity.myelong.MyElongRailwayOrderListActivity;
import com.velralio.activity.railway.RailwaySearchActicvity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.AppUpdateResp;
import com.velralio.bean.GetCouponValueReq;
import com.velralio.bean.GetUseableCreditsReq;
import com.velralio.bean.req.AppUpdateReq;
import com.velralio.bean.req.BindUserPushReq;
import com.velralio.bean.req.CreditCardHistoryReq;
import com.velralio.bean.req.GetOldVersionReq;
import com.velralio.bean.req.GetRailwayStationListReq;
import com.velralio.bean.req.LoginReq;
import com.velralio.bean.req.RequestCashReq;
import com.velralio.bean.req.SendActivatorReq;
import com.velralio.bean.req.SendOpenStatisticReq;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.AppInfo;
import com.velralio.entity.CreditCardListResponse;
import com.velralio.entity.CreditCardTypeResponse;
import com.velralio.entity.MessageBoxItem;
import com.velralio.entity.NetLogReport;
import com.velralio.entity.UseableCreditsEntity;
import com.velralio.entity.User;
import com.velralio.fragment.MyElongFragment;
import com.velralio.fragment.NewElongCustomerServicesFragment;
import com.velralio.fragment.RailwayOrderListFragment;
import com.velralio.fragment.RailwaySearchFragment;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.IndexedArgsCallback;
import com.velralio.interfaces.ObjectArrayCallback;
import com.velralio.push.PushInitializer;
import com.velralio.utils.AppInfoProvider;
import com.velralio.utils.CityDataLoader;
import com.velralio.utils.ElongRestartService;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.FileUtils;
import com.velralio.utils.LocationHelper;
import com.velralio.utils.NetworkUtils;
import com.velralio.utils.ShakeDetector;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TabHomeActivity extends BaseVolleyFragmentActivity<IResponse> implements Handler.Callback,
        CompoundButton.OnCheckedChangeListener,
        ObjectArrayCallback,
        IndexedArgsCallback {
    /**
     * Created in onCreate with this activity as its callback; message 5 posted to it starts the
     * startup sequence in handleMessage.
     */
    private static Handler        handler;

    private TabManager           tabManager;
    /**
     * Static and assigned in onCreate; onCheckedChanged, showOrdersTab and onRestart drive it, and
     * onCheckedChanged does nothing while it is null.
     */
    public static TabHost tabHost;
    private RadioGroup           radioGroup;
    private RadioButton[]        radioButtons;
    /**
     * Set at the start of onCreate, so the static reference points to the most recently created
     * instance.
     */
    public static TabHomeActivity instance;
    /**
     * Private preferences file named homepage, opened in onCreate.
     */
    public static SharedPreferences preferences;
    /**
     * ColorMatrix in Android's 4x5 row layout: the red, green and blue rows each carry -100 as
     * their offset, so every color channel drops by 100 (clamped at 0) while alpha stays as it
     * was; applyDimFilter uses it to darken a pressed background.
     */
    public static final float[] dimMatrix = { 1.0F, 0.0F, 0.0F, 0.0F, -100.0F, 0.0F, 1.0F, 0.0F, 0.0F, -100.0F, 0.0F,
            0.0F, 1.0F, 0.0F, -100.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F };

    /**
     * Identity 4x5 ColorMatrix: each channel maps to itself with no offset, which undoes the
     * dimming when clearColorFilter installs it.
     */
    public static final float[] identityMatrix = { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F };
    private TextView             messageCountView;
    private TextView unreadView;

    /**
     * Count of pending hotel comments, loaded from default preferences in onStart and set from
     * TotalCount in invoke case 16; any value above 0 keeps the badge visible without reading the
     * push message file.
     */
    int unreadCount = 0;

    /**
     * Time of the last back press that showed the exit toast; onKeyDown measures the next press
     * against it.
     */
    private long                 lastBackTime;
    /**
     * Null-checked in onPause and onResume, which unregister and register it.
     */
    private ShakeDetector        lifecycleHelper;
    public int                   defaultTab = 3;
    private HashSet<Integer>     selectedIds             = new HashSet<Integer>();
    /**
     * The view whose background is currently dimmed; dispatchTouchEvent restores its filter and
     * resets this to null on ACTION_UP.
     */
    View pressedView;

    /**
     * Compared with task.getId() in onTaskResult to route that task's result to onCacheLoaded.
     */
    private final int            pendingTaskId           = 45626;
    private JSONObject cachedJson          = null;

    /**
     * Clear filters
     */
    static final void clearColorFilter(View img) {
        // Replaces the dim filter with the identity matrix instead of removing it, then sets the
        // same background drawable on the view again; pairs with applyDimFilter, which installs
        // dimMatrix on that drawable.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(identityMatrix);
        img.getBackground().setColorFilter(filter);
        img.setBackgroundDrawable(img.getBackground());
    }

    /**
     * One view at a time is darkened: while a pressed view is dark, others are left alone.
     */
    final boolean isClickEffectDisabled() {
        // True while a dimmed view is held, which lets a caller skip dimming a second view until
        // dispatchTouchEvent restores the first on ACTION_UP.
        return pressedView != null;
    }

    /**
     * Darkens the background of the given view.
     */
    static void applyDimFilter(View view) {
        // Builds a new ColorMatrixColorFilter from dimMatrix on each call; clearColorFilter
        // restores the look with identityMatrix.
        view.getBackground().setColorFilter(new ColorMatrixColorFilter(dimMatrix));
        view.setBackgroundDrawable(view.getBackground());
    }

    /**
     * Created once per activity instance, with this activity passed to it.
     */
    public View.OnTouchListener touchListener = new ClickBlackEffectListener(this);

    /**
     * 打开应用内的活动详情
     * 
     * @param activity
     */
    public static void openMyElongEvent(Activity activity) {
        // Opens the in-app event page and reports a banner event whose value is the target
        // activity name.
        Intent intent = new Intent(activity, MyElongPersonEventActivity.class);
        activity.startActivity(intent);
        EventReportTools.sendHomeBannerEvent("bannerId", "MyElongPersonEventActivity");
    }

    /**
     * 在 WebView 中打开 Banner 链接
     * 
     * @param activity
     */
    public static void openWebBanner(Activity activity, String bannerUrl, String bannerTitle) {
        // An empty URL does nothing: no activity starts and no event is sent.
        if (!AppUtils.isEmpty(bannerUrl)) {
            // The cast requires the caller to be a BaseActivity; it is used only as the Context
            // for reading the tokens.
            BaseActivity mActivity = (BaseActivity) activity;
            // Keeps the URL as given, so the reported event carries it and not the SSO-wrapped
            // form.
            String reportUrl = bannerUrl;
            // Only a logged-in user on a URL containing sso=true gets the SSO wrapper; every other
            // URL opens as given.
            if (User.getInstance().isLogin() && bannerUrl.contains("sso=true")) {
                SharedPrefsHelper.getInstance();
                String token = SharedPrefsHelper.getToken(mActivity);
                SharedPrefsHelper.getInstance();
                String refreshToken = SharedPrefsHelper.getRefreshToken(mActivity);
                bannerUrl = buildH5Url(bannerUrl, refreshToken, token);
            }
            if (bannerUrl != null) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", bannerTitle);
                intent.putExtra("url", bannerUrl);
                // Request code 8 comes back to this activity's onActivityResult, which acts only
                // on 101 or on codes of 1000 and up, so it takes no action for 8.
                activity.startActivityForResult(intent, 8);
                EventReportTools.sendHomeBannerEvent("bannerId", reportUrl);
            }
        }
    }

    /**
     * 打开火车票查询页
     * 
     * @param activity
     */
    public static void openRailwaySearch(Activity activity) {
        Intent intent = new Intent(activity, RailwaySearchActicvity.class);
        // Request code 3, like 8 above, matches no case in onActivityResult.
        activity.startActivityForResult(intent, 3);
        EventReportTools.sendHomeBannerEvent("bannerId", "RailwaySearchActicvity");
    }

    private static String buildH5Url(String bannerUrl, String refreshToken, String token) {
        // Channel, client type and version for the query are read from the local request header.
        JSONObject h = JsonRequestHeaders.getLocalHeader();
        String channelId = h.getString("ChannelId");
        String clientType = h.getString("ClientType");
        String version = h.getString("Version");
        String osVersion = h.getString("OsVersion");

        StringBuilder params = new StringBuilder("");
        // Field order is fixed: errorurl and orderno are sent empty, then access and refresh
        // tokens, card number, session token, channel, client type and version, and an empty
        // callbackurl before redirecturl; these values are appended as they are, without URL
        // encoding.
        params.append("errorurl=&orderno=&accesstoken=").append(token).append("&refreshtoken=")
                .append(refreshToken).append("&cardno=").append(User.getInstance().getCardNo())
                .append("&sessiontoken=").append(User.getInstance().getSessionToken()).append("&channel=")
                .append(channelId).append("&clienttype=").append(clientType).append("&version=").append(version)
                .append("&callbackurl=");
        try {
            // The target URL is encoded as one query value, e.g. "a b&c" becomes "a+b%26c", so its
            // own & and = characters do not split this query string.
            params.append("&redirecturl=" + URLEncoder.encode(bannerUrl, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            // Java always supports UTF-8, so this raw append is only a fallback branch.
            params.append("&redirecturl=").append(bannerUrl);
            e1.printStackTrace();
        }
        // Result has the form ssoUrl?errorurl=&orderno=&accesstoken=... with redirecturl as the
        // last field.
        return new StringBuilder(AppConfig.ssoUrl).append("?").append(params).toString();
    }

    /**
     * Sends the page block event for switching from one tab to another.
     */
    private static void reportTabChange(String fromTab, String toTab) {
        // Tags tab_1 to tab_4 match radio indexes 0 to 3 as added in onCreate. Each nested check
        // sends one event whose id is fixed by the target (18 home, 11 usercenter, 19 message, 12
        // callus), and the third argument names the page being left. A switch to the same tab, or
        // any unknown tag, sends nothing.
        if (fromTab.equals("tab_2")) {
            if (toTab.equals("tab_1")) {
                EventReportTools.sendPageBlockEvent(18, "home", "userCenterPage");
            }
            if (toTab.equals("tab_3")) {
                EventReportTools.sendPageBlockEvent(19, "message", "userCenterPage");
            }
            if (toTab.equals("tab_4")) {
                EventReportTools.sendPageBlockEvent(12, "callus", "userCenterPage");
            }
        }
        if (fromTab.equals("tab_3")) {
            if (toTab.equals("tab_1")) {
                EventReportTools.sendPageBlockEvent(18, "home", "messagePage");
            }
            if (toTab.equals("tab_2")) {
                EventReportTools.sendPageBlockEvent(11, "usercenter", "messagePage");
            }
            if (toTab.equals("tab_4")) {
                EventReportTools.sendPageBlockEvent(12, "callus", "messagePage");
            }
        }
        if (fromTab.equals("tab_4")) {
            if (toTab.equals("tab_1")) {
                EventReportTools.sendPageBlockEvent(18, "home", "callUsPage");
            }
            if (toTab.equals("tab_2")) {
                EventReportTools.sendPageBlockEvent(11, "usercenter", "callUsPage");
            }
            if (toTab.equals("tab_3")) {
                EventReportTools.sendPageBlockEvent(19, "message", "callUsPage");
            }
        }
        if (fromTab.equals("tab_1")) {
            if (toTab.equals("tab_4")) {
                EventReportTools.sendPageBlockEvent(12, "callus", "homePage");
            }
            if (toTab.equals("tab_2")) {
                EventReportTools.sendPageBlockEvent(11, "usercenter", "homePage");
            }
            if (toTab.equals("tab_3")) {
                EventReportTools.sendPageBlockEvent(19, "message", "homePage");
            }
        }
    }

    private void initRadioButtons() {
        // Buttons are looked up by the tags radio_button0 to radio_button3 inside R.id.main_radio,
        // so the layout must carry those four tags; the array index equals the tab index.
        this.radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioButtons = new RadioButton[4];

        for (int i = 0; i < 4; i++) {
            String tagValue = new StringBuilder("radio_button").append(i).toString();
            radioButtons[i] = (RadioButton) radioGroup.findViewWithTag(tagValue);
            radioButtons[i].setOnCheckedChangeListener(this);
        }
        // Checking button 0 fires onCheckedChanged, which calls setCurrentTab(0) because onCreate
        // assigns tabHost before calling this.
        radioButtons[0].setChecked(true);
    }

    private void migrateCredentials() {
        // Plain-text keys account and password, as read through getAppPreferences.
        String autoLoginAccount = getAppPreferences().getString("account", null);
        String autoLoginPwd = getAppPreferences().getString("password", null);
        // Both values must be present to migrate; if either is missing nothing changes, so a lone
        // account or password stays under its old key.
        if (AppUtils.isEmpty(autoLoginPwd) || AppUtils.isEmpty(autoLoginAccount)) {
            return;
        }
        SharedPreferences.Editor e = getAppPreferences().edit();
        // Each value is encrypted with aesEncryptDefault, written under its new key, has its old
        // key removed and is committed on its own; if the second step throws, the first is already
        // committed and the exception is swallowed.
        try {
            if (!TextUtils.isEmpty(autoLoginAccount)) {
                e.putString("newaccount", AppUtils.aesEncryptDefault(autoLoginAccount));
                e.remove("account");
                e.commit();
            }
            if (!TextUtils.isEmpty(autoLoginPwd)) {
                e.putString("newpassword", AppUtils.aesEncryptDefault(autoLoginPwd));
                e.remove("password");
                e.commit();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // A logged-in user is never logged in again.
        if (User.getInstance().isLogin()) {
            return;
        }
        // Migrates first, so credentials saved under the old keys become readable below from
        // newaccount and newpassword.
        migrateCredentials();
        try {
            String autoLoginAccount = getAppPreferences().getString("newaccount", null);
            String autoLoginPwd = getAppPreferences().getString("newpassword", null);
            // Both encrypted values are needed; with either absent no request is sent.
            if (TextUtils.isEmpty(autoLoginAccount) || TextUtils.isEmpty(autoLoginPwd)) {
                return;
            }

            // Decrypted here for the request; after a successful login, onRequestResult decrypts
            // newpassword again to store it on User.
            String usrName = AppUtils.aesDecryptSafe(autoLoginAccount);
            String rawPwd = AppUtils.aesDecryptSafe(autoLoginPwd);
            JSONObject postParams = JsonRequestHeaders.getPostParams();
            LoginReq req = new LoginReq();
            req.LoginNo = usrName;
            req.Password = rawPwd;
            // The response is read as a StringResponse, so the Husky.login branch of
            // onRequestResult can parse its content as JSON.
            req.setBeanClass(3, StringResponse.class);
            sendRequest(req,Husky.login);
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
    }

    /**
     * Read from default shared preferences, with 0 when unset; onStart copies it into unreadCount.
     */
    final int getCanCommentCount() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        return mPrefs.getInt("canCommentHotelInfos", 0);
    }

    /**
     * Written by invoke case 16 and reset to 0 by onStart for a logged-out user; commit writes
     * synchronously.
     */
    private void saveCanCommentCount(int count) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("canCommentHotelInfos", count);
        editor.commit();
    }

    private void showLogEntries() {
        // The log file is split into records by NET_LOG_SPLIT and each record into a title and a
        // detail by NET_TITLE_SPLIT. The first segment is skipped and the rest are listed last
        // first: with 4 segments, items[0] is segment 3, items[1] is segment 2 and items[2] is
        // segment 1.
        String[] cacheStrs = new String(FileUtils.readFile(NetLogReport.NET_LOG_REPORT)).split(NetLogReport.NET_LOG_SPLIT);
        String[] items = new String[cacheStrs.length - 1];
        for (int i = 0; i < cacheStrs.length - 1; i++) {
            String[] heads = cacheStrs[cacheStrs.length - i - 1].split(NetLogReport.NET_TITLE_SPLIT);
            items[i] = heads[0];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.checklist_item, R.id.checklist_item_text, items);
        // Popup id 2 and the last chosen logIndex are passed with this activity as callback;
        // dispatch case 2 uses the same index arithmetic to show the detail of the chosen record.
        AppUtils.showAutoSelectPopup(this, 2, this.getString(R.string.planet_prompt_log), adapter, logIndex,
                this);
    }

    /**
     * refresh the message badge.
     */
    final void refreshMessageBadge() {
        // A positive pending-comment count shows the badge at once; otherwise the badge depends on
        // push messages cached in a file.
        if (unreadCount <= 0) {
            // Reads a serialized list from a fixed cache path; a null result counts as zero
            // messages.
            ArrayList<MessageBoxItem> ls = (ArrayList<MessageBoxItem>) AppUtils
                    .readObjectFile("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver");
            int newMsgCount = 0;
            int tmpCount = 0;
            if (ls != null) {
                // newMsgCount ends equal to the number of items flagged as new, e.g. 2 when two of
                // five items are new.
                for (int i = 0; i < ls.size(); i++) {
                    if (ls.get(i).isNewMessage()) {
                        tmpCount++;
                        newMsgCount = tmpCount;
                    }
                }
            }

            // With neither pending comments nor new push messages the badge is hidden, and the
            // method returns before the VISIBLE call.
            if (newMsgCount <= 0) {// 无个推消息
                messageCountView.setVisibility(View.GONE);
                return;
            }
        }
        messageCountView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRequestResult(NetCall<IResponse> call, boolean isPartialDate, IResponse response) {
        // The base class handles the call first, before the endpoint-specific branches below.
        super.onRequestResult(call, isPartialDate, response);
        Husky husky = call.getOption().getHusky();
        JSONObject json=null;
        // Only StringResponse bodies are parsed to JSON; for any other response type json stays
        // null, and the JSON-based branches skip their work or pass null on.
        if(response instanceof StringResponse){
            json=JSON.parseObject(((StringResponse)response).getRespContent());
        }
            // The station list reply goes to CityDataLoader as parsed, null included.
            if (husky == Husky.railway_getStationList) {
                CityDataLoader.saveRailwayCities(json, this);
            
       } else if (husky == Husky.user_bindUserPush) {
                try {
                    if (json != null) {
                        Boolean isError = json.getBoolean("IsError");
                        // Only an explicit IsError of false sets isPaymentEnabled, after which
                        // onStart stops sending the bind request.
                        if (isError != null && !isError) {
                            AppConfig.isPaymentEnabled = true;
                        }
                    }
                } catch (Exception e) {
                    ExceptionReporter.reportException(e);
                }
        }else if ((husky ==Husky.login) && (json != null)) {
                try {
                    // Same handling as invoke case 1: update User from the reply, set the
                    // decrypted stored password, then request usable credits, whose reply arrives
                    // in the myelong_getUseablecredits branch.
                    boolean isSuccess = !json.getBooleanValue("IsError");
                    if (isSuccess) {
                        User user = User.getInstance();
                        user.updateUserInfo(this, json);
                        String rawPwd = AppUtils.aesDecryptSafe(getAppPreferences().getString("newpassword", null));
                        user.setPassword(rawPwd);
                        requestUseableCredits();
                    }
                } catch (Exception e) {
                    ExceptionReporter.reportException(e);
                }
        }else if(husky == Husky.market_appAction){
                // Marks the activation as acknowledged; handleMessage sends market_appAction only
                // while isUsedFlag is still empty.
                SharedPreferences pre = getSharedPreferences("usedFlag", Context.MODE_PRIVATE);
                SharedPreferences.Editor edi = pre.edit();
                edi.putString("isUsedFlag", "isUsedFlag");
                edi.commit();
        }else if (husky == Husky.myelong_getUseablecredits) {
            // Stores UserLever on User; getIntValue gives 0 when the field is absent.
            if (!AppUtils.isEmpty(json)) {
                int userLever = json.getIntValue("UserLever");
                User.getInstance().setUserLever(userLever);
            }
        } else if (husky == Husky.myelong_getCouponValue) {
            if (!AppUtils.isEmpty(json)) {
                // UsableValue, 0 if absent, becomes the user's coupon value.
                int value = json.getIntValue("UsableValue");
                User.getInstance().setUserCouponValue(value);
            }
        }else if (husky == Husky.payment_getCreditCardList) {
                try {
                    if (json != null) {
                        // On success the JSON is mapped to CreditCardListResponse and stored; an
                        // error reply clears the stored list to null.
                        boolean isSuccess = !json.getBoolean("IsError");
                        if (isSuccess) {
                            CreditCardListResponse result=JSON.toJavaObject(json, CreditCardListResponse.class);
                            User.getInstance().setUserCreditCardList(result);
                        }else{
                            User.getInstance().setUserCreditCardList(null);
                        }
                    }
                } catch (Exception e) {
                }
        }else if(husky ==Husky.myelong_creditCardType){
                if(json!=null) {
                    CreditCardTypeResponse bankList=JSON.toJavaObject(json, CreditCardTypeResponse.class);
                    // The bank list is stored only when the mapped reply reports no error;
                    // otherwise the previous list stays.
                    if(!bankList.IsError){
                        OthersData.getInstance().setBankList(bankList);
                    }
                }
        }else if (husky == Husky.payment_requestCash) {
            // 更新用户现金账户是否设置过支付密码
            if (json != null) {
                // Only a successful reply updates the payment-password flag and the gift card
                // balance; getDoubleValue yields 0 for a missing amount.
                boolean isError = json.getBooleanValue("IsError");
                if (!isError) {
                    boolean existPaymentPassword = json.getBooleanValue("ExistPaymentPassword");
                    User.getInstance().setHasSetPwdForCashAccount(existPaymentPassword);
                    // 更新用户现金账户余额
                    double giftCardAmount = json.getDoubleValue("GiftCardAmount");
                    User.getInstance().setGiftCardAmount(giftCardAmount);
                }
            }
        }else if(husky ==Husky.mtools_getOldVersion){
                if (json != null) {
                    // Stores the railway data version from this reply; handleMessage compares it
                    // with the local version on a later start to decide whether to fetch the
                    // station list.
                    CityDataLoader.saveRailwayNetVersion(this, json);
                    // Auto-login is tried once the version reply arrives, whatever IsError says;
                    // autoLogin returns at once if the user is already logged in by then.
                    autoLogin();
                    if (!json.getBooleanValue("IsError")) {
                        try {
                            // On success the city tag version and switch settings are applied; a
                            // failure is reported with code -2 and does not undo the login attempt
                            // above.
                            CityDataLoader.saveCityTagsVersion(this, json);
                            CityDataLoader.saveRailwayNetVersion(this, json);
                            AppUtils.applySwitchInfos(json);
                            AppUtils.isEmpty(json.getString("CurrentVersion"));
                        } catch (Exception e) {
                            ExceptionReporter.reportError(-2, e);

                        }
                    }
                }
        }else if(husky ==Husky.omsTrain_appUpgrate){
                // The update check is sent with AppUpdateResp as its bean class in handleMessage,
                // so the response is cast straight to it.
                AppUpdateResp updateResp = (AppUpdateResp) response;
                // 是否需要升级
                if (updateResp.NeedUpdate) {
                    // The dialog appears only when NeedUpdate is true; its click listener receives
                    // the response to act on.
                    AppUtils.showTwoButtonDialog(this, "升级提醒", updateResp.UpdateInfo,
                            R.string.confirm, R.string.cancel,
                            new AppUpdateClickListener(this, updateResp));
                }
            }
        
    }

    @Override
    protected final void onTaskResult(BaseAsyncTask task,Object result) {
        super.onTaskResult(task,result);
        // Task ids are checked independently: 102 triggers auto-login, 26 applies the same
        // push-binding success rule as onRequestResult, and pendingTaskId hands the result to
        // onCacheLoaded.
        if (task.getId() == 102) {
            autoLogin();
        }
        if (task.getId() == 26){
            try {
                // A result that is not a JSONObject makes the cast throw, and the exception is
                // reported.
                JSONObject obj = (JSONObject) result;
                if (obj != null) {
                    Boolean isError = obj.getBoolean("IsError");
                    if (isError != null && !isError) {
                        AppConfig.isPaymentEnabled = true;
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.reportException(e);
            }
        }
        if (task.getId() == pendingTaskId) {
            onCacheLoaded(result);
        }
    }

    /**
     * Last chosen server index, preselected when the server popup opens again.
     */
    private int                serverIndex   = 0;

    /**
     * Last chosen log action, preselected in the log action popup.
     */
    private int                logActionIndex = 0;

    /**
     * Last chosen log record index, preselected by showLogEntries.
     */
    private int                logIndex       = 0;

    @Override
    public final void invoke(Object... args) {
        // args[0] is parsed with Integer.parseInt from its string form, so it must be a number;
        // args[1] must be a JSONObject or null, or the cast throws.
        int methodStrId = Integer.parseInt(args[0].toString());
        JSONObject json = (JSONObject) args[1];
        switch (methodStrId) {
            // Mirrors the Husky.login branch of onRequestResult.
            case 1://login
                try {
                    if (json != null) {
                        boolean isSuccess = !json.getBooleanValue("IsError");
                        if (isSuccess) {
                            User user = User.getInstance();
                            user.updateUserInfo(this, json);
                            String rawPwd = AppUtils.aesDecryptSafe(getAppPreferences().getString("newpassword", null));
                            user.setPassword(rawPwd);
                            
                            requestUseableCredits();
                        }
                    }
                } catch (Exception e) {
                    ExceptionReporter.reportException(e);
                }
            break;
            case 15:
                // Hotel city data goes to CityDataLoader even when json is null.
                CityDataLoader.saveHotelCities(json, this);
                break;
            case 16://app comment  用户未评论酒店图标角标
                try {
                    if (json != null) {
                        // TotalCount (0 if absent) becomes unreadCount, is saved for the next
                        // onStart and drives the badge.
                        unreadCount = json.getIntValue("TotalCount");
                        saveCanCommentCount(unreadCount);
                        refreshMessageBadge();
                    }
                } catch (JSONException e) {
                }
                break;
            case 3:
                if (!AppUtils.isEmpty(json)) {
                    int userLever = json.getIntValue("UserLever");
                    User.getInstance().setUserLever(userLever);
                }
                break;
            case 4:
                if (!AppUtils.isEmpty(json)) {
                    int value = json.getIntValue("UsableValue");
                    User.getInstance().setUserCouponValue(value);
                }
                break;
            case 103://market_application
                    // Sets the same flag as the market_appAction branch, which stops handleMessage
                    // from sending the activation again.
                    SharedPreferences pre = getSharedPreferences("usedFlag", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edi = pre.edit();
                    edi.putString("isUsedFlag", "isUsedFlag");
                    edi.commit();
                break;
            case 5:// 支付卡列表
                try {
                    if (json != null) {
                        // Mirrors the payment_getCreditCardList branch.
                        boolean isSuccess = !json.getBoolean("IsError");
                        if (isSuccess) {
                            CreditCardListResponse result=JSON.toJavaObject(json, CreditCardListResponse.class);
                            User.getInstance().setUserCreditCardList(result);
                        }else{
                            User.getInstance().setUserCreditCardList(null);
                        }
                    }
                } catch (Exception e) {
                }
                break;

            case 6:
                if(json!=null) {
                    // Mirrors the myelong_creditCardType branch.
                    CreditCardTypeResponse bankList=JSON.toJavaObject(json, CreditCardTypeResponse.class);
                    if(!bankList.IsError){
                        OthersData.getInstance().setBankList(bankList);
                    }
                }
                break;
            case 8://现金账户
                // 更新用户现金账户是否设置过支付密码
                if (json != null) {
                    // Mirrors the payment_requestCash branch.
                    boolean isError = json.getBooleanValue("IsError");
                    if (!isError) {
                        boolean existPaymentPassword = json.getBooleanValue("ExistPaymentPassword");
                        User.getInstance().setHasSetPwdForCashAccount(existPaymentPassword);
                        // 更新用户现金账户余额
                        double giftCardAmount = json.getDoubleValue("GiftCardAmount");
                        User.getInstance().setGiftCardAmount(giftCardAmount);
                    }
                }
                break;
        }
    }

    @Override
    public final void dispatch(int methodId, Object... args) {
        switch (methodId) {
            case 0:
                //开发区分不同的服务器
                final String[] baseUrlPlanets = { "http://mobile-api.example/", // 生产
                        "http://203.0.113.69/openapi/", "http://203.0.113.225/",
                };
                // Index from the server popup, with 0 when the argument is not a number; values 0
                // to 2 pick a base URL from the array, while anything above 2 (the custom row,
                // index 3) opens an input popup instead.
                int result = AppUtils.toIntOr(args[0], 0);
                serverIndex = result;
                if (serverIndex > 2) {
                    AppUtils.showValueInputPopup((Activity) this, (CharSequence) getString(R.string.debug_server));
                } else {
                    // E.g. index 1 passes the second array entry to AppUtils.setBaseUrl.
                    String newUrl = baseUrlPlanets[serverIndex];
                    AppUtils.setBaseUrl(newUrl);
                }
                break;
            case 1:
                // Action index from the log popup whose rows come from R.array.planets_array_log:
                // 0 lists records, 1 clears the file, and 2 only shows a message that depends on
                // whether the file exists.
                logActionIndex = AppUtils.toIntOr(args[0], 0);
    
                String fileName = NetLogReport.NET_LOG_REPORT;
                File logFile = new File(fileName);
    
                if (logActionIndex == 0) {
                    // Listing needs the file; when it is missing a message is shown instead.
                    if (logFile.exists()) {
                        showLogEntries();
                    } else {
                        AppUtils.showMessage(this, "Log info file is empty", null);
                    }
                } else if (logActionIndex == 1) {
                    FileUtils.clearFile(fileName);
                    AppUtils.showMessage(this, null, "Log file had been clear.");
                } else if (logActionIndex == 2) {
                    if (logFile.exists()) {
                        AppUtils.showMessage(this, null, "Log file had been exported to /sdcard/ElongNetLog.txt");
                    } else {
                        AppUtils.showMessage(this, null, "Log file is null.");
                    }
                }
                break;
            case 2:
                // Record index chosen from the list built by showLogEntries.
                logIndex = AppUtils.toIntOr(args[0], 0);
                String[] cache = new String(FileUtils.readFile(NetLogReport.NET_LOG_REPORT)).split(NetLogReport.NET_LOG_SPLIT);
                // The loop visits i from cache.length down to 0 and acts only when i equals
                // logIndex, so it shows at most one record: cache[cache.length - logIndex - 1],
                // the same record that showLogEntries placed at row logIndex, showing its detail
                // part after NET_TITLE_SPLIT.
                for (int i = cache.length; i >= 0; i--) {
                    if (logIndex == i) {
                        String tag = "Log info";
                        String info = cache[cache.length - i - 1].split(NetLogReport.NET_TITLE_SPLIT)[1];
                        AppUtils.showMessage(this, tag, info);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initContentView() {
        // The layout must contain android.R.id.tabhost, R.id.main_radio, R.id.realtabcontent,
        // R.id.home_switcher and the badge views looked up by id in this class.
        this.setContentView(R.layout.act_tab_home);
    }

    @Override
    public final void refreshData() {
        // Delegates to reloadData from the base class.
        reloadData();
    }

    @Override
    public  boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("black_eff", "dispatchTouchEvent ");
        // On finger lift the dimmed view is restored before the event is dispatched, so the next
        // press can dim a view again.
        if (MotionEvent.ACTION_UP == ev.getAction() && pressedView != null) {
            clearColorFilter(pressedView);
            pressedView = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void showOrdersTab() {
        // Checking the button already switches the tab through onCheckedChanged; the direct
        // setCurrentTab also covers a button that was already checked, where no change callback
        // fires.
        radioButtons[1].setChecked(true);
        tabHost.setCurrentTab(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 5 is handled; onCreate posts it after 0 ms when arriving from the guide
        // screen and after 3000 ms otherwise.
        switch (msg.what) {
            case 5:
                ViewSwitcher vs = (ViewSwitcher) findViewById(R.id.home_switcher);
                // Shows the next child of the home switcher before any network work.
                vs.showNext();

                boolean networkOn = NetworkUtils.isNetworkConnected(this);
                int networkType = NetworkUtils.getNetworkType();
                if (networkOn) {
                    // 数据检查更新 铁路城市列表
                    int localVersion = CityDataLoader.getRailwayLocalVersion(this);
                    int netVersion = CityDataLoader.getRailwayNetVersion(this);
                    // The station list is fetched only when the stored net version is above the
                    // local one, e.g. local 5 and net 6; equal versions keep local data. The net
                    // version compared is the one an earlier mtools_getOldVersion reply stored.
                    if (localVersion < netVersion) {
                        GetRailwayStationListReq req = new GetRailwayStationListReq();
                        req.wrapperId = "oms0000000";
                        req.isCityNeed = "1";
                        req.setBeanClass(3, StringResponse.class);
                        sendRequest(req, Husky.railway_getStationList);
                    } else {
                        Log.i("railway", "railway ----local");
                    }
                    SharedPreferences pre = getSharedPreferences("usedFlag", Context.MODE_PRIVATE);

                    String value = pre.getString("isUsedFlag", "");
                    // An empty flag means the activation has not been acknowledged; the request
                    // and the activator event are sent on every start until the market_appAction
                    // reply stores the flag.
                    if (value.equals("")) {
                        try {
                            JSONObject postParams = JsonRequestHeaders.getPostParams();
                            postParams.put("Mac", NetworkUtils.macAddress);
                            postParams.put("TokenType", 6);
                            SendActivatorReq req = new SendActivatorReq();
                            req.Mac=NetworkUtils.macAddress;
                            req.TokenType=6;
                            req.setBeanClass(3, StringResponse.class);
                            sendRequest(req, Husky.market_appAction);
                        } catch (JSONException e) {
                        }
                        EventReportTools.sendHomeActivatorEvent();
                    }
                    // The version reply later triggers another autoLogin and stores data versions
                    // in onRequestResult.
                    GetOldVersionReq req=new GetOldVersionReq();
                    req.setBeanClass(3, StringResponse.class);
                    sendRequest(req, Husky.mtools_getOldVersion);
                    // 版本更新检查
                    AppInfo appInfo = new AppInfoProvider(getApplicationContext()).getAppInfo();
                    
                    // Sends the installed versionCode; the reply is parsed as AppUpdateResp and
                    // may raise the upgrade dialog.
                    AppUpdateReq appUpgrateReq=new AppUpdateReq();
                    appUpgrateReq.version=appInfo.versionCode;
                    sendRequest(appUpgrateReq, Husky.omsTrain_appUpgrate,AppUpdateResp.class);

                    // 自动登录
                    autoLogin();

                    // Card types are requested only when NetworkUtils reports network type 0, 2 or
                    // 3.
                    if (networkType == 0 || networkType == 3 || networkType == 2) {
                        RequestOption option = new RequestOption();
                        option.setBeanClass(3, StringResponse.class);
                        sendRequest(option, Husky.myelong_creditCardType);
                    }

                    // Hotel images are enabled only for network type 2 and disabled for every
                    // other type.
                    if (networkType == 2) {
                        getSettings().putBoolean("hotel.image.enabled", true);
                    } else {
                        getSettings().putBoolean("hotel.image.enabled", false);
                    }

                } else {
                    // Offline: a prompt offers the network settings through
                    // NetworkSettingClickListener, none of the startup requests are sent, and this
                    // method does not post message 5 again.
                    PromptDialog dlg = new PromptDialog(this, AppUtils.dialogLayoutIds);
                    dlg.setTitle(R.string.network_unavailable);
                    dlg.setMessage(R.string.network_unavailable_prompt);
                    dlg.setPositiveButton(R.string.network_setting, new NetworkSettingClickListener(this));
                    dlg.setNegativeButton(R.string.cancel, null);
                    dlg.show();
                }
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Keeps at most one tab fragment attached: tabs get empty placeholder content, and each tab's
     * fragment is created on first selection and afterwards only detached and attached, so its
     * instance survives tab switches.
     */
    final class TabManager implements TabHost.OnTabChangeListener {
        private final FragmentActivity activity;
        private final TabHost          tabHost;
        private final int              containerId;
        /**
         * Tab tag to TabInfo; onTabChanged looks up the new tab here, and an unknown tag yields
         * null.
         */
        private final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
        /**
         * Tab whose fragment is attached; onActivityResult reads it to forward results.
         */
        TabInfo                        currentTab;
        private final FragmentManager  fragmentManager;

        /**
         * Fragment class and tag for one tab; fragment stays null until the tab is first shown or
         * until a restored fragment is found by tag.
         */
        final class TabInfo {
            private final String    tag;
            private final Class<?>  clazz;
            private final Bundle    arguments;
            private Fragment        fragment;

            TabInfo(String tag, Class clazz) {
                this.tag = tag;
                this.clazz = clazz;
                // Arguments are always null, so fragments are created without a Bundle.
                this.arguments = null;
            }
        }

        /**
         * Gives TabHost an empty zero-size view per tab, since the visible content is the fragment
         * placed in containerId.
         */
        final class PlaceholderTabFactory implements TabHost.TabContentFactory {

            private final Context context;

            public PlaceholderTabFactory(Context context) {
                this.context = context;
            }

            @Override
            public final View createTabContent(String tag) {
                View mView = new View(context);
                mView.setMinimumWidth(0);
                mView.setMinimumHeight(0);
                return mView;
            }
        }

        public TabManager(FragmentActivity activity, TabHost tabHost) {
            // Fragments go into R.id.realtabcontent rather than the TabHost's own content frame.
            containerId = R.id.realtabcontent;
            this.activity = activity;
            this.tabHost = tabHost;
            this.tabHost.setOnTabChangedListener(this);
            fragmentManager = activity.getSupportFragmentManager();
        }

        public final void addTab(TabHost.TabSpec tabSpec, Class<?> clx) {
            // A null fragment class adds no tab, which would shift the indexes that the radio
            // buttons map to.
            if (clx == null) {
                return;
            }
            tabSpec.setContent(new PlaceholderTabFactory(activity));
            String tag = tabSpec.getTag();
            TabInfo tabInfo = new TabInfo(tag, clx);
            // After a restore the FragmentManager may already hold this tag's fragment; it is
            // reused and detached so that only the selected tab's fragment ends up attached.
            tabInfo.fragment = fragmentManager.findFragmentByTag(tag);
            if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.detach(tabInfo.fragment);
                // Committed allowing state loss, so a commit after the state has been saved does
                // not throw.
                ft.commitAllowingStateLoss();
            }
            tabInfos.put(tag, tabInfo);
            tabHost.addTab(tabSpec);
        }

        @Override
        public final void onTabChanged(String tabId) {

            TabInfo newTab = this.tabInfos.get(tabId);
            // Reselecting the current tab does nothing.
            if (currentTab != newTab) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (currentTab != null && currentTab.fragment != null) {
                    ft.detach(currentTab.fragment);
                }
                if (newTab != null) {
                    if (newTab.fragment == null) {
                        // The first visit instantiates the fragment and adds it under its tag,
                        // which lets addTab find it by tag after a restore; later visits reattach
                        // the same instance.
                        newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.arguments);
                        ft.add(containerId, newTab.fragment, newTab.tag);
                    }   else {
                        ft.attach(newTab.fragment);
                    }
                }
                // The first selection, with no previous tab, sends no switch event.
                if (currentTab != null && newTab!= null) {
                	reportTabChange(currentTab.tag, tabId);
                }
                currentTab = newTab;
                // The transaction is committed only while the activity is alive; otherwise it is
                // not committed even though currentTab already points at the new tab.
                if (TabHomeActivity.this.isAlive()) {
                    ft.commitAllowingStateLoss();
                    // Executing pending transactions at once attaches the new fragment before the
                    // method returns.
                    fragmentManager.executePendingTransactions();
                    // Showing tab_4 registers personalCenterListener through
                    // MyElongPersonalCenterActivity's static setter.
                    if ("tab_4".equals(tabId)){
                        MyElongPersonalCenterActivity.setPersonalCenterListener(TabHomeActivity.this.personalCenterListener);
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton rb, boolean checked) {
        // Only the button being checked switches tabs, and the unchecked callback is ignored; the
        // loop finds the button's index and uses it as the tab index.
        if (checked && tabHost != null) {
            for (int i = radioButtons.length - 1; i >= 0; i--) {
                if (radioButtons[i] == rb) {
                    tabHost.setCurrentTab(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While the window is locked, clicks are ignored and the base onClick is not called.
        if (isWindowLocked()) {
            return;
        }
        int mView = v.getId();
        // Base handling runs for every id before the debug cases.
        super.onClick(v);
        switch (mView) {
            case R.id.home_debug_server:
                // Four rows: three fixed servers plus a custom entry at index 3, matching dispatch
                // case 0, where any index above 2 asks for input.
                final String[] cities = { "生产环境", "69环境", "225环境", "自定义" };
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.checklist_item,
                        R.id.checklist_item_text, cities);
                // Popup id 0, with this activity as callback, is the same number as the server
                // case in dispatch; serverIndex preselects the last choice.
                AppUtils.showAutoSelectPopup(this, 0, this.getString(R.string.debug_server), adapter, serverIndex, this);
                break;
            case R.id.home_debug_show_log:
                String[] planetsLog = getResources().getStringArray(R.array.planets_array_log);
                ArrayAdapter<String> adapterLog = new ArrayAdapter<String>(this, R.layout.checklist_item,
                        R.id.checklist_item_text, planetsLog);
                // Popup id 1 is the same number as the log action case in dispatch.
                AppUtils.showAutoSelectPopup(this, 1, this.getString(R.string.planet_prompt_log), adapterLog,
                        logActionIndex, this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate, so code reached from the base onCreate can already see
    	// it through instance.
    	instance = this;
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The Handler must exist before message 5 is posted below.
        handler = new Handler(this);
        preferences = getSharedPreferences("homepage", Context.MODE_PRIVATE);
        // 关闭应用守护
        stopService(new Intent(this, ElongRestartService.class));
        // 定位服务
        LocationHelper.getInstance().requestUpdate();
        // 推送服务
        PushInitializer.initPushIfMainProcess(this.getApplicationContext());
        
        // 若从引导页面已进入主页面，则发送请求数据
        boolean isFromGuidFlag = getIntent().getBooleanExtra("isFromGuid", false);
        // From the guide screen startup runs at once, otherwise after 3000 ms; in both cases the
        // message is handled only after onCreate returns, so the views set up below exist when
        // handleMessage uses them.
        if (isFromGuidFlag) {
            handler.sendEmptyMessageDelayed(5, 0L);
        } else {
            handler.sendEmptyMessageDelayed(5, 3000L);
        }
        
        try {
            // Reports an app open with fixed values; onRequestResult has no branch for
            // mtools_sendOpenStatistic, so the reply only reaches the base class.
            final SendOpenStatisticReq req = new SendOpenStatisticReq();
            req.OpenStatus = 1;
            req.IsOpen=true;
            req.IsShieldLog=false;
            req.AppName = "elongTrain";
            req.setBeanClass(3, StringResponse.class);
            sendRequest(req,Husky.mtools_sendOpenStatistic);
        } catch (JSONException e) {
        }
        
        Log.d("home", "onCreate()");

        // Moves the old plain keys to encrypted ones early, before autoLogin runs from
        // handleMessage.
        migrateCredentials();

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is needed for a TabHost found by id before tabs are added.
        tabHost.setup();
        initRadioButtons();
        unreadView=(TextView)findViewById(R.id.tv_tab_unread);
        // Tab order fixes the indexes: 0 search, 1 orders, 2 customer service, 3 personal center,
        // matching radio buttons 0 to 3 and tags tab_1 to tab_4.
        tabManager = new TabManager(this, tabHost);
        tabManager.addTab(tabHost.newTabSpec("tab_1").setIndicator("首页"), RailwaySearchFragment.class);
        tabManager.addTab(tabHost.newTabSpec("tab_2").setIndicator("订单"), RailwayOrderListFragment.class);
        tabManager.addTab(tabHost.newTabSpec("tab_3").setIndicator("客服"), NewElongCustomerServicesFragment.class);
        tabManager.addTab(tabHost.newTabSpec("tab_4").setIndicator("我的"),MyElongFragment.class);
        this.messageCountView = ((TextView) findViewById(R.id.tv_home_message_num));

        // Restores the tab saved in onSaveInstanceState and checks its radio button; checking also
        // triggers onCheckedChanged, which sets the same tab again.
        if (savedInstanceState != null) {
            int savedTab = savedInstanceState.getInt("tab");
            tabHost.setCurrentTab(savedTab);
            for (int i = 0; i < radioButtons.length; i++) {
                if (i == savedTab) {
                    radioButtons[i].setChecked(true);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms ends the app: a press at 0 ms shows the toast,
            // one at 1500 ms finishes and calls System.exit, while one at 2500 ms shows the toast
            // again and starts a new 2000 ms window.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                Toast.makeText(this, "再次点击返回退出火车票管家", Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            }
            else {
                finish();
                System.exit(0);
            }
            // Back is answered here without calling super.onKeyDown, so the base key handling does
            // not run for it.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying exit=true ends the activity and the process.
        boolean exit = intent.getBooleanExtra("exit", false);
        if (exit) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (lifecycleHelper != null) {
            lifecycleHelper.unregister();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            // A second location request after the one in onCreate; any exception is ignored, so
            // the page open event below is still sent.
            LocationHelper.getInstance().requestUpdate();
        } catch (Exception ex) {
        }
        EventReportTools.sendPageOpenEvent("homePage","home");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Syncs the radio buttons with the tab still shown when returning to this activity.
        if (tabHost != null) {
            int currentIndex = tabHost.getCurrentTab();
            radioButtons[currentIndex].setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lifecycleHelper != null) {
            lifecycleHelper.register();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the key tab in onCreate.
        outState.putInt("tab", tabHost.getCurrentTab());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 绑定用户推送ID
        if (!AppConfig.isPaymentEnabled) {
            String pushId = AppUtils.readPushToken();
            if (!TextUtils.isEmpty(pushId) && User.getInstance().isLogin()) {
                try {
                    // ClientType and DeviceId come from the Header object of the standard post
                    // parameters.
                    JSONObject postParames = (JSONObject) JsonRequestHeaders.getPostParams().get("Header");
                    BindUserPushReq req = new BindUserPushReq();
                    req.UserId = User.getInstance().getCardNo();
                    req.PushId = pushId;
                    req.ClientType = postParames.get("ClientType");
                    req.DeviceId = postParames.get("DeviceId");
                    req.AppType = "3";
                    req.TokenType = "6";
                    req.setBeanClass(3, StringResponse.class);
                    sendRequest(req, Husky.user_bindUserPush);
                } catch (JSONException e) {
                }
            }
        }

        // A logged-out user never sees pending comment counts: the stored count is reset before it
        // is read.
        if (!User.getInstance().isLogin()) {
            saveCanCommentCount(0);
        }
        // Re-reads the count on each start, so the badge reflects the last saved value.
        unreadCount = getCanCommentCount();
        refreshMessageBadge();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTaskPostExecute(BaseAsyncTask task, Object args) {
        int type = task.getType();
        int taskId = task.getId();

        // Only type 0 tasks with ids 15 or 17 are handled here, saving hotel or railway city data
        // before the base class receives the task.
        if (type == 0) {
            switch (taskId) {
                case 15:
                    CityDataLoader.saveHotelCities(args, this);
                    break;
                case 17:
                    CityDataLoader.saveRailwayCities(args, this);
                    break;
            }
        }
        super.onTaskPostExecute(task, args);
    }

    public final void requestUseableCredits() {
        // Sends the current user's card number and session token, with UseableCreditsEntity as the
        // response class.
        GetUseableCreditsReq req = new GetUseableCreditsReq(User.getInstance().getCardNo(),
                User.getInstance().getSessionToken());
        sendRequest(req, Husky.myelong_getUseablecredits,UseableCreditsEntity.class);
    }

    // #region 以下为我的
    /**
     * 查询优惠劵信息
     */
    public final void queryCouponValue() {
        // The reply is handled by the myelong_getCouponValue branch, which stores UsableValue on
        // User.
        User user = User.getInstance();
        GetCouponValueReq payCoupleHistoryReq = new GetCouponValueReq(user.getCardNo(), user.getSessionToken());
        payCoupleHistoryReq.setBeanClass(3, StringResponse.class);
        sendRequest(payCoupleHistoryReq, Husky.myelong_getCouponValue);
    }

    public final void queryCreditCardList() {
        try {
            CreditCardHistoryReq req = new CreditCardHistoryReq();
            req.CardNo = User.getInstance().getCardNo();
            // Asks for the first page of up to 10 cards; the reply is handled by the
            // payment_getCreditCardList branch.
            req.PageSize = 10;
            req.PageIndex = 0;
            req.setBeanClass(3, StringResponse.class);
            sendRequest(req, Husky.payment_getCreditCardList);
        } catch (JSONException e) {
        }
    }    

    public final void requestCash() {
        User user = User.getInstance();
        try {
            RequestCashReq req = new RequestCashReq();
            req.CardNo = user.getCardNo();
            // Sends the password that a successful login stored on User; the reply updates the
            // payment-password flag and the gift card balance.
            req.Pwd = user.getPassword();
            req.BizType = 0;
            req.setBeanClass(3, StringResponse.class);
            sendRequest(req, Husky.payment_requestCash);
        } catch (JSONException e) {
        }
    }
    // #endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("home", "onActivityResult()");
        // Codes of 1000 and above go to the search fragment when it is the attached tab; any other
        // result reaches the switch below, where only 101 is acted on.
        if (tabManager.currentTab != null && tabManager.currentTab.fragment != null&&requestCode>=1000
                 && tabManager.currentTab.fragment instanceof RailwaySearchFragment) {
            ((RailwaySearchFragment)tabManager.currentTab.fragment).onActivityResult(requestCode, resultCode, data);
            return;
        } else {
        switch (requestCode) {
          case 101:
            // For code 101 a logged-in user is sent on to the order list with request code 5;
            // otherwise nothing happens.
            if (User.getInstance().isLogin()) {
                // 跳到订单
                Intent intent = new Intent(this, MyElongRailwayOrderListActivity.class);
                startActivityForResult(intent, 5);
            }
            break;
          default:
            break;
        }
        }             
    }

    /**
     * Registered with MyElongPersonalCenterActivity whenever tab_4 becomes the current tab.
     */
    private MyElongPersonalCenterActivity.PersonalCenterListener personalCenterListener = new PersonalCenterCallback(this);

}
