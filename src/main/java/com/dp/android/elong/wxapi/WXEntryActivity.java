/*
 * Runs WeChat sign-in and account linking. Depending on how it was started, it sends an
 * authorization request to the WeChat app and closes, checks a stored WeChat openId with the user
 * server, or hands a WeChat response to onResp. checkBinding asks the server whether that openId
 * is already bound. If it is, tokens, the openId and the session go onto the shared User and the
 * activity finishes; otherwise a form lets the user bind an existing account with phone and
 * password, or register with an SMS code, an optional graphic check code and a password. Every
 * server request carries an id from 1 to 6, and onTaskResult dispatches on that id; a successful
 * registration (6) chains into the register-and-bind request (3). A countdown throttles SMS code
 * requests and mirrors its remaining time into a static AppConfig field so a recreated screen
 * resumes it.
 */
package com.dp.android.elong.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.ui.EditTextUtils;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.dp.android.elong.JsonAsyncTask;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.activity.others.NetworkSettingClickListener;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.entity.User;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.TextCallback;
import com.velralio.ui.CryptoUtils;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.NetworkUtils;
import com.velralio.utils.SelectionUtils;
import com.velralio.utils.SmsObserver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXEntryActivity extends BaseActivity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {
    /**
     * Passed both to WXAPIFactory and to registerApp; WXPayEntryActivity uses the same literal, so
     * the two must change together.
     */
    private static final String APPID = "WECHAT_APP_ID_PLACEHOLDER";
    /**
     * Read once in onCreate and cleared at once in SharedPrefsHelper, so only the launch right
     * after the login screen takes the stored-openId path; later launches handle the WeChat intent
     * instead.
     */
    private boolean fromLogin;
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;

    Handler handler = new WxEntryHandler(this);
    /**
     * Captured when a bind is submitted (old-user click or the registration result) and copied
     * into User only after a successful bind.
     */
    private String phoneNo;
    private String password;

    private View progressView;
    private View bodyView;

    private EditText passwordEdit;
    private View eyeOpenView;
    private View eyeCloseView;
    CustomRelativeLayout phoneLayout;
    CustomRelativeLayout dynamicCodeLayout;
    private CustomRelativeLayout checkCodeLayout;
    private CheckBox newUserCheckBox;
    private CheckBox oldUserCheckBox;

    private LinearLayout verifyCodeLayout;//验证码布局

    LinearLayout getDynamicCodeButton;
    TextView getDynamicCodeText;

    private ImageView checkCodeImage;

    private SmsObserver smsObserver;

    private DisplayImageOptions imageOptions;
    /**
     * Image URL from the needGraphCheckCode reply. Empty means no image is known, so
     * refreshCheckCode asks the server again instead of loading.
     */
    private String checkCodeUrl = "";
    /**
     * Set by the task 4 reply. When true, the new-user submit requires a graphic code and choosing
     * the new-user box shows the check-code row.
     */
    private boolean needVerifyCode = false;

    private LinearLayout checkCodeContainer;
    private TextView checkCodeRefreshHint;
    private View checkCodeProgress;

    boolean requesting = false;

    /**
     * Both are set by checkBinding and sent with each bind request, so checkBinding must have run
     * before any submit can bind.
     */
    private String openId;
    private String token;
    /**
     * True between onSaveInstanceState or onDestroy and the next onResume; results arriving then
     * are dropped, not queued.
     */
    private boolean destroyed;
    private GetCodeTimer countDownTimer;

    /**
     * The key verifyCode is always present, sent as an empty string when no graphic code was
     * typed. Returns null if a put throws, and the caller skips the request in that case.
     */
    private static JSONObject buildRegisterParams(String mobileNo, String dynamicCode, String graphCheckCode) {
        JSONObject params = JsonRequestHeaders.getPostParams();
        try {
            params.put("isGetRequest", false);
            params.put("mobileNo", mobileNo);
            params.put("verifyCode", AppUtils.isEmpty(graphCheckCode) ? "" : graphCheckCode);
            params.put("dynamicCode", dynamicCode);
        } catch (JSONException e) {
            params = null;
        }
        return params;
    }

    /**
     * Builds the body for the SMS code request; unlike the register body, isGetRequest is true.
     */
    private static JSONObject buildMobileParams(String mobileNo) {
        JSONObject params = JsonRequestHeaders.getPostParams();
        try {
            params.put("mobileNo", mobileNo);
            params.put("isGetRequest", true);
        } catch (JSONException e) {
            params = null;
        }
        return params;
    }

    /**
     * Receives the text SmsObserver extracts and writes it into the dynamic code field, putting
     * the cursor after it.
     */
    private TextCallback smsCallback = new TextCallback() {
        @Override
        public void accept(String value) {
            dynamicCodeLayout.setText(value);
            dynamicCodeLayout.getEditText().setSelection(value.length());
        }
    };

    /**
     * Keeps the get-code button enabled only while checkMobilePhone accepts the phone field; the
     * countdown re-disables it on every tick.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String temp = AppUtils.checkMobilePhone(phoneLayout.getText().toString());
            if (temp != null) {
                getDynamicCodeButton.setEnabled(true);
            } else {
                getDynamicCodeButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Marks a request in flight and starts UserInfoThread with the access token and openId.
     */
    void requestUserInfo(String accessToken, String openId) {
        requesting = true;
        new UserInfoThread(this, accessToken, openId).start();
    }

    private void saveTokens(String token, String rtoken) {
        SharedPrefsHelper.getInstance().saveToken(this, token);
        SharedPrefsHelper.getInstance().saveRefreshToken(this, rtoken);
    }

    /**
     * Empty ids are skipped so an existing stored id is not overwritten. A stored id lets a later
     * login-started launch go straight to checkBinding without WeChat auth.
     */
    void saveOpenId(String openId) {
        if (!TextUtils.isEmpty(openId)) {
            SharedPreferences.Editor edit = getAppPreferences().edit();
            edit.putString("weixin_openid", openId);
            edit.commit();
        }
    }

    /**
     * Stored as the string "true" or "false", written before each auth path runs.
     */
    void saveFromSetting(String setting) {
        SharedPreferences.Editor edit = getAppPreferences().edit();
        edit.putString("isFromSetting", setting);
        edit.commit();
    }

    void saveUnionId(String unionId) {
        if (!TextUtils.isEmpty(unionId)) {
            SharedPreferences.Editor edit = getAppPreferences().edit();
            edit.putString("weixin_unionid", unionId);
            edit.commit();
        }
    }

    /**
     * Uses its own API instance, registers, asks for the snsapi_userinfo scope and finishes at
     * once. WeChat delivers the reply to a new instance of this activity, which reaches onResp
     * through handleIntent.
     */
    private void requestWeixinAuth() {
        com.tencent.mm.sdk.openapi.IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, APPID);
        api.registerApp(APPID);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the same drawable while loading and on failure. Caching in memory is why
        // refreshCheckCode evicts the URL before reloading.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_hotelpic).cacheInMemory(true)
                .showImageOnFail(R.drawable.no_hotelpic).build();

        SharedPrefsHelper.getInstance();
        this.fromLogin = SharedPrefsHelper.isFromLogin(this);
        setContentView(R.layout.weixin_bind);
        findViewById(R.id.common_head_back).setOnClickListener(this);

        this.bodyView = findViewById(R.id.body);
        this.progressView = findViewById(R.id.weinxin_bind_progress_con);
        // The form stays hidden behind the progress view until the isBinding reply says the openId
        // is not bound.
        this.progressView.setVisibility(View.VISIBLE);
        this.bodyView.setVisibility(View.GONE);

        findViewById(R.id.login_submit).setOnClickListener(this);
        this.passwordEdit = (EditText) findViewById(R.id.password);

        this.eyeCloseView = findViewById(R.id.eye_close);
        this.eyeCloseView.setOnClickListener(this);
        this.eyeOpenView = findViewById(R.id.eye_open);
        this.eyeOpenView.setOnClickListener(this);

        this.newUserCheckBox = (CheckBox) findViewById(R.id.weixin_bind_newuser_checkbox);
        this.oldUserCheckBox = (CheckBox) findViewById(R.id.weixin_bind_olduser_checkbox);
        this.newUserCheckBox.setOnClickListener(this);
        this.oldUserCheckBox.setOnClickListener(this);

        setHeader(getString(R.string.weixin_login_header));

        // A launch from settings only fires the auth request. It returns before the form views are
        // looked up, and requestWeixinAuth has already called finish.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isSetting")) {
            saveFromSetting("true");
            requestWeixinAuth();
            return;
        }

        // The flag is cleared right away. If no openId was saved earlier, WeChat auth is needed
        // first; otherwise the binding check starts and the form views are bound below while it
        // runs.
        if (this.fromLogin) {
            saveFromSetting("false");
            SharedPrefsHelper.getInstance().setFromLogin(this, false);
            openId = getAppPreferences().getString("weixin_openid", null);
            if (openId == null) {
                requestWeixinAuth();
                return;
            }
            checkBinding(openId);
        } else {
            // Any other launch is treated as WeChat delivering a response; handleIntent dispatches
            // it to onResp.
            wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, APPID);
            wxApi.handleIntent(getIntent(), this);
        }

        this.phoneLayout = (CustomRelativeLayout) findViewById(R.id.phone);
        this.dynamicCodeLayout = (CustomRelativeLayout) findViewById(R.id.et_wxbind_dynamic_code);
        this.checkCodeLayout = (CustomRelativeLayout) findViewById(R.id.wxbind_dynamic_checkcode);
        this.verifyCodeLayout = (LinearLayout) findViewById(R.id.ll_wxbind_verify_code);
        this.getDynamicCodeButton = (LinearLayout) findViewById(R.id.btn_get_wxbind_dynamic_code);
        this.getDynamicCodeText = (TextView) findViewById(R.id.tv_get_wxbind_dynamic_code);
        this.checkCodeImage = (ImageView) findViewById(R.id.wxbind_dynamic_checkcode_image);
        this.checkCodeContainer = (LinearLayout) findViewById(R.id.ll_wxbind_dynamic_checkcode);
        this.checkCodeRefreshHint = (TextView) findViewById(R.id.tv_wxbind_check_code_refresh_hint);
        this.checkCodeProgress = findViewById(R.id.wxbind_dynamic_checkcode_progress);

        this.getDynamicCodeButton.setOnClickListener(this);
        // Disabled until phoneWatcher sees a valid number.
        this.getDynamicCodeButton.setEnabled(false);
        this.checkCodeImage.setOnClickListener(this);

        EditTextUtils.setup(dynamicCodeLayout.getEditText());
        EditTextUtils.setup(checkCodeLayout.getEditText());
    }

    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The token is the MD5 hex of openId plus a fixed suffix. It is kept in a field because both
     * bind requests send it again with the openId. The reply arrives as id 1.
     */
    void checkBinding(String openId) {
        this.openId = openId;
        token = CryptoUtils.md5Hex(openId + "TOKEN_SALT_PLACEHOLDER");
        JSONObject params = JsonRequestHeaders.getPostParams();
        params.put("isGetRequest", true);
        params.put("openID", openId);
        params.put("token", token);
        params.put("openAccountType", 0);
        addTask(JsonAsyncTask.startRequest(1, AppConfig.userUrl, "isBinding",
                params, this, 1));
    }

    /**
     * Every server reply comes through here. Replies are ignored after destroy or state saving,
     * when null, or when the task type is not 0. A login-required reply sends the user to log in
     * and closes; special errors are delegated. Otherwise IsError shows ErrorMessage, and success
     * is dispatched on the request id.
     */
    @Override
    public final void onTaskResult(BaseAsyncTask task, Object result) {
        if (destroyed) {
            return;
        }
        if (result == null) {
        } else if (task.getType() == 0) {
            JSONObject json = (JSONObject) result;
            String errorMsg = json.getString("ErrorMessage");
            boolean isError = json.getBooleanValue("IsError");
            if (isLoginRequired(json)) {
                requestLogin();
                finish();
            } else if (isSpecialError(json)) {
                handleSpecialError(json);
            } else {
                // A failed registration (id 6) also fetches a new graphic check code before the
                // error is shown.
                if (task.getId() == 6) {
                    if (isError) {
                        requestGraphCheckCode();
                    }
                }
                if (isError) {
                    showToast(errorMsg);
                    // A failed isBinding check leaves nothing usable, since the form is still
                    // hidden, so the activity closes.
                    if (task.getId() == 1) {
                        finish();
                    }
                } else {
                    switch (task.getId()) {
                        case 1:// 判断该微信用户是否绑定过
                            boolean isBind = json.getBooleanValue("IsBind");
                            // Already bound: the reply carries a login, so it is stored exactly as
                            // after a fresh bind and the screen closes.
                            if (isBind) {
                                // save tokens
                                String token = json.getString("AccessToken");
                                String rtoken = json.getString("RefreshToken");
                                saveTokens(token, rtoken);
                                saveOpenId(openId);

                                // save user info
                                User userInfo = User.getInstance();
                                userInfo.setCardNo(json.getLongValue("CardNo"));

                                String stoken = json.getString("SessionToken");
                                if (!TextUtils.isEmpty(stoken)) {
                                    userInfo.refreshSessionToken(stoken);
                                    // After a new session token, cookies are cleared only when a
                                    // WebViewActivity instance exists.
                                    if (WebViewActivity.getInstance() != null) {
                                        WebViewActivity.clearCookies();
                                    }
                                }

                                userInfo.setLogin(true);
                                finish();
                            } else {
                                // Not bound yet: load a check code, switch the header and reveal
                                // the form.
                                requestGraphCheckCode();
                                setHeader(getString(R.string.weixin_bind_header));
                                bodyView.setVisibility(View.VISIBLE);
                                progressView.setVisibility(View.GONE);
                            }
                            break;
                        // Results of the two bind calls, old-user login-and-bind (2) and
                        // register-and-bind (3), are handled the same way.
                        case 2:// 老用户绑定
                        case 3:// 注册绑定
                            boolean isSuccess = json.getBooleanValue("IsBindSuccess");
                            if (isSuccess) {
                                // Zeroing the static remaining time stops onStart from restarting
                                // the countdown on a later visit.
                                AppConfig.wxBindCodeRemainingMillis = 0;
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                // 获取登陆token
                                String token = json.getString("AccessToken");
                                String rtoken = json.getString("RefreshToken");
                                saveTokens(token, rtoken);
                                saveOpenId(openId);
                                // save user info
                                User userInfo = User.getInstance();
                                // For id 3 these values were filled by the id 6 branch; for id 2
                                // they were filled by the old-user submit.
                                userInfo.setPhoneNo(phoneNo);
                                userInfo.setPassword(password);
                                userInfo.setLogin(true);
                                String stoken = json.getString("SessionToken");
                                if (!TextUtils.isEmpty(stoken)) {
                                    userInfo.refreshSessionToken(stoken);
                                    if (WebViewActivity.getInstance() != null) {
                                        WebViewActivity.clearCookies();
                                    }
                                }
                                finish();
                            } else {
                                // IsError was false but the bind itself failed; the reason is
                                // shown in a dialog and the form stays open.
                                String info = json.getString("ErrorMessage");
                                AppUtils.showMessage(this, null, info);
                            }
                            break;
                        case 4:
                            try {
                                if (result != null) {
                                    JSONObject jsonObject = (JSONObject) result;
                                    // Reply to needGraphCheckCode (id 4).
                                    needVerifyCode = jsonObject.getBooleanValue("needVerifyCode");
                                    if (needVerifyCode) {
                                        String imgUrl = jsonObject.getString("verifyCodeUrl");
                                        // An empty URL while a code is needed only shows a toast;
                                        // the check-code row keeps its previous visibility.
                                        if (AppUtils.isEmpty(imgUrl)) {
                                            Toast.makeText(this, getString(R.string.get_checkcode_failed), Toast.LENGTH_LONG).show();
                                        } else {
                                            checkCodeUrl = imgUrl;
                                            refreshCheckCode();

                                            checkCodeContainer.setVisibility(View.VISIBLE);
                                            checkCodeRefreshHint.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        checkCodeContainer.setVisibility(View.GONE);
                                        checkCodeRefreshHint.setVisibility(View.GONE);
                                        // Clearing the URL makes a later tap on the image ask the
                                        // server again.
                                        checkCodeUrl = "";
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionReporter.reportException(e);
                            }
                            break;
                        case 5:// 登陆界面注册获取动态密码
                            // The countdown already started when the button was clicked; this only
                            // confirms the SMS was sent.
                            Toast.makeText(this, getString(R.string.cash_account_auth_code_send), Toast.LENGTH_LONG).show();
                            break;
                        case 6:
                            try {
                                if (result != null) {

                                    // Registration by dynamic code succeeded. The phone and
                                    // password are re-read and checked: both non-empty, and the
                                    // password at least 4 characters, so "abc" is rejected. Then
                                    // registBindOpenAccount (id 3) links the new account to
                                    // openId. The same password is also sent as confirmPassword.
                                    final String mobileNo = ((CustomRelativeLayout) findViewById(R.id.phone))
                                            .getText().trim();
                                    phoneNo = mobileNo;
                                    String pd = passwordEdit
                                            .getText().toString().trim();
                                    password = pd;
                                    if (AppUtils.isEmpty(mobileNo)) {
                                        AppUtils.showMessage(this, null,
                                                getString(R.string.login_account_warning));
                                        return;
                                    } else if (AppUtils.isEmpty(pd)
                                            || pd.length() < 4) {
                                        AppUtils.showMessage(this, null,
                                                getString(R.string.login_pwd_warning));
                                        return;
                                    } else {
                                        // register and bind
                                        JSONObject params = JsonRequestHeaders.getPostParams();
                                        params.put("isGetRequest", false);
                                        params.put("openID", openId);
                                        params.put("token", token);
                                        params.put("openAccountType", 0);
                                        params.put("mobileNo", mobileNo);
                                        params.put("password", pd);
                                        params.put("confirmPassword", pd);
                                        addTask(JsonAsyncTask.startRequest(3,
                                                AppConfig.userUrl, "registBindOpenAccount",
                                                params, this, 0));
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionReporter.reportException(e);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final void onResp(com.tencent.mm.sdk.modelbase.BaseResp baseResp) {
        // Type 1 is a sign-in reply: its code goes to AccessTokenThread. Type 2 maps errCode 0, -2
        // and -4 to the success, cancel and deny strings, any other code to unknown, then closes.
        // Other types are ignored.
        if (baseResp.getType() == 1) {
            String code = ((SendAuth.Resp) baseResp).code;
            new AccessTokenThread(this, code).start();
        } else if (baseResp.getType() == 2) {
            String result;
            switch (baseResp.errCode) {
                case -4:
                    result = getString(R.string.errcode_deny);
                    break;
                case -2:
                    result = getString(R.string.errcode_cancel);
                    break;
                case 0:
                    result = getString(R.string.errcode_success);
                    break;
                default:
                    result = getString(R.string.errcode_unknown);
                    break;
            }
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current. The intent is forwarded only when wxApi exists, which
        // happens only on the handleIntent launch path.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the SMS observer so it no longer calls back into this activity.
        destroyed = true;
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Results are accepted again once the screen is back in front.
        destroyed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Replies that arrive after state is saved are dropped until the next onResume.
        destroyed = true;
    }

    // asks the server whether a graphic check code is needed
    private void requestGraphCheckCode() {
        // Clears the old typed code and swaps the image for a spinner. The reply comes back as id
        // 4 and decides whether the row is shown.
        checkCodeLayout.setText("");
        checkCodeImage.setVisibility(View.GONE);
        checkCodeProgress.setVisibility(View.VISIBLE);
        JSONObject params = JsonRequestHeaders.getPostParams();
        try {
            params.put("isGetRequest", true);
        } catch (JSONException e) {
        }
        addTask(JsonAsyncTask.startRequest(4, AppConfig.userUrl, "needGraphCheckCode", params, this, 1));
    }

    /**
     * The same URL serves a new image each time, so the memory and disk cache entries are removed
     * before loading. With no URL, the server is asked for one.
     */
    private void refreshCheckCode() {
        if (!AppUtils.isEmpty(checkCodeUrl)) {
            checkCodeProgress.setVisibility(View.GONE);
            checkCodeImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().getMemoryCache().remove(checkCodeUrl);
            ImageLoader.getInstance().getDiskCache().get(checkCodeUrl).delete();

            ImageLoader.getInstance().displayImage(checkCodeUrl, checkCodeImage, imageOptions);
        } else {
            requestGraphCheckCode();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resumes a countdown left by an earlier screen. For example, 42000 ms left starts a new
        // 42-second timer, so the button stays locked.
        if (AppConfig.wxBindCodeRemainingMillis != 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new GetCodeTimer(AppConfig.wxBindCodeRemainingMillis);
            countDownTimer.start();
        }

        // The watcher is attached here, after onCreate has bound phoneLayout.
        this.phoneLayout.addTextChangedListener(this.phoneWatcher);

        // Activity-private preferences hold the last number a code was sent to, which refills the
        // phone field.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        String phoneNumber = prefs.getString("mobileNo", null);
        if (!AppUtils.isEmpty(phoneNumber)) {
            phoneLayout.setText(phoneNumber);
            phoneLayout.getEditText().setSelection(phoneNumber.length());
        }

        // Any earlier observer is removed first so that only one is registered at a time.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        smsObserver = new SmsObserver(this, new Handler(), smsCallback, "106900000000");
        // Watches the SMS content URI including descendants; matching text reaches smsCallback.
        getContentResolver().registerContentObserver(SmsObserver.SMS_URI, true, smsObserver);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the window is locked.
        if (isWindowLocked()) {
            return;
        }

        int vid = v.getId();
        switch (vid) {
            case R.id.common_head_back:
                back();
                return;

            case R.id.login_submit:
                // New user: the phone format, the password, the dynamic code and then, if needed,
                // the graphic code are checked in that order. registerByDynamicCode goes out as id
                // 6. The password is not sent here; the id 6 branch sends it with the bind.
                if (newUserCheckBox.isChecked()) {
                    final String mobileNo = phoneLayout.getText().toString();
                    final String graphCheckCode = checkCodeLayout.getText().toString();
                    final String dynamicCode = dynamicCodeLayout.getText().toString();
                    final String inputCode = passwordEdit.getText().toString();
                    if (AppUtils.checkMobilePhone(mobileNo) == null) {
                        AppUtils.showMessage(this, null,
                                getString(R.string.login_dynamic_phone_warning));
                        return;
                    } else if (AppUtils.isEmpty(inputCode)) {
                        AppUtils.showMessage(this, null,
                                getString(R.string.login_dynamic_code_hint));
                        return;
                    } else if (AppUtils.isEmpty(dynamicCode)) {
                        AppUtils.showMessage(this, null,
                                getString(R.string.login_dynamic_code_hint));
                        return;
                    } else if (needVerifyCode && AppUtils.isEmpty(graphCheckCode)) {
                        AppUtils.showMessage(this, null,
                                getString(R.string.login_dynamic_checkcode_warning));
                        return;
                    }

                    JSONObject params = buildRegisterParams(mobileNo, dynamicCode,
                            graphCheckCode);
                    if (params != null) {
                        addTask(JsonAsyncTask.startRequest(6, AppConfig.userUrl
                                , "registerByDynamicCode", params, this, 1));
                    }
                } else if (oldUserCheckBox.isChecked()) {
                    final String mobileNo = ((CustomRelativeLayout) findViewById(R.id.phone))
                            .getText().trim();
                    phoneNo = mobileNo;
                    String pd = passwordEdit
                            .getText().toString().trim();
                    password = pd;
                    if (AppUtils.isEmpty(mobileNo)) {
                        AppUtils.showMessage(this, null,
                                getString(R.string.login_account_warning));
                        return;
                    } else if (AppUtils.isEmpty(pd)
                            || pd.length() < 4) {
                        AppUtils.showMessage(this, null,
                                getString(R.string.login_pwd_warning));
                        return;
                    } else {
                        JSONObject params = JsonRequestHeaders.getPostParams();
                        params.put("isGetRequest", false);
                        params.put("openID", openId);
                        params.put("token", token);
                        params.put("openAccountType", 0);
                        params.put("loginNo", mobileNo);
                        params.put("password", pd);
                        addTask(JsonAsyncTask.startRequest(2,
                                AppConfig.userUrl, "loginBindOpenAccount",
                                params, this, 0));
                    }
                }
                // Returning here skips super.onClick; only the cases that break reach it.
                return;
            case R.id.eye_close: // 显示状态
                this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                this.eyeOpenView.setVisibility(View.VISIBLE);
                this.eyeCloseView.setVisibility(View.GONE);
                // Keeps the cursor at the end after the input type changes.
                SelectionUtils.moveCursorToEnd(passwordEdit);
                return;
            case R.id.eye_open: // 加密状态
                this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.eyeOpenView.setVisibility(View.GONE);
                this.eyeCloseView.setVisibility(View.VISIBLE);
                SelectionUtils.moveCursorToEnd(passwordEdit);
                return;
            // Requests a check code and, when online, validates the phone. It then asks for an SMS
            // code (id 5), locks the button for 60 s and remembers the number. When offline, it
            // offers network settings instead.
            case R.id.btn_get_wxbind_dynamic_code:
                if (getDynamicCodeButton.isEnabled()) {
                    requestGraphCheckCode();

                    if (!NetworkUtils.isNetworkConnected(this)) {
                        PromptDialog dialog = new PromptDialog(this, AppUtils.dialogLayoutIds);
                        dialog.setTitle(R.string.network_unavailable);
                        dialog.setMessage(R.string.network_unavailable_prompt);
                        dialog.setPositiveButton(R.string.network_setting, new NetworkSettingClickListener(this));
                        dialog.setNegativeButton(R.string.cancel, null);
                        dialog.show();
                        break;
                    }
                    requestGraphCheckCode();

                    final String mobileNo = AppUtils.checkMobilePhone(phoneLayout.getText().toString());
                    if (mobileNo != null) {
                        JSONObject params = buildMobileParams(mobileNo);
                        if (params != null) {
                            addTask(JsonAsyncTask.startRequest(5, AppConfig.userUrl,
                                    "getDynamicLRegisterCode", params, this, 1));

                            // 60 * 1000 = 60000 ms, ticking once a second, so the label counts 59,
                            // 58 and so on.
                            countDownTimer = new GetCodeTimer(60 * 1000);
                            countDownTimer.start();

                            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                            editor.putString("mobileNo", mobileNo);
                            editor.commit();
                        }
                    } else {
                        AppUtils.showMessage(this, null,
                                getString(R.string.phone_num_warning));
                    }
                }
                break;
            case R.id.wxbind_dynamic_checkcode_image:
                refreshCheckCode();
                break;
            // The two boxes act as a radio pair. The new-user choice shows the SMS row and shows
            // the check-code row only when needVerifyCode is set.
            case R.id.weixin_bind_newuser_checkbox: // 新用户
            case R.id.weixin_bind_olduser_checkbox: // 老用户
                if (vid == R.id.weixin_bind_newuser_checkbox) {
                    newUserCheckBox.setChecked(true);
                    oldUserCheckBox.setChecked(false);
                    verifyCodeLayout.setVisibility(View.VISIBLE);
                    if (needVerifyCode) {
                        checkCodeContainer.setVisibility(View.VISIBLE);
                        checkCodeRefreshHint.setVisibility(View.VISIBLE);

                    } else {
                        checkCodeContainer.setVisibility(View.GONE);
                        checkCodeRefreshHint.setVisibility(View.GONE);
                    }
                } else if (vid == R.id.weixin_bind_olduser_checkbox) {
                    newUserCheckBox.setChecked(false);
                    oldUserCheckBox.setChecked(true);
                    verifyCodeLayout.setVisibility(View.GONE);
                    checkCodeContainer.setVisibility(View.GONE);
                    checkCodeRefreshHint.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        super.onClick(v);
    }

    /**
     * Ticks every 1000 ms. Its remaining time lives in AppConfig, so state is shared with onStart
     * and the bind success path.
     */
    final class GetCodeTimer extends CountDownTimer {
        public GetCodeTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public final void onFinish() {
            // Resets the stored time and the label. The button is re-enabled only if the phone
            // field still holds a valid number.
            AppConfig.wxBindCodeRemainingMillis = 0;
            getDynamicCodeText
                    .setText(R.string.login_dynamic_get_code);
            String phone = AppUtils.checkMobilePhone(phoneLayout
                    .getText().toString());
            if (phone != null) {
                getDynamicCodeButton.setEnabled(true);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Disabling on every tick overrides phoneWatcher. 42500 ms left shows 42 followed by
            // the re-get text and stores 42500.
            getDynamicCodeButton.setEnabled(false);
            String time = (millisUntilFinished / 1000)
                    + getResources().getString(
                    R.string.login_dynamic_reget_code);
            getDynamicCodeText.setText(time);
            AppConfig.wxBindCodeRemainingMillis = millisUntilFinished;
        }
    }
}
