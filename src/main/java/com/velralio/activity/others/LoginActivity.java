/*
 * Drives a login screen: it restores an encrypted saved account and password, checks what the user
 * types, and sends a password login that may first need an image code issued by the server.
 * Replies arrive through onRequestResult, keyed by Husky endpoint, or through onTaskResult, keyed
 * by task id, and both feed the same helpers. needVerifyCode is shared state: each code-related
 * reply sets it, and while it is true doLogin demands a typed code and sends it. A successful
 * login stores credentials, fills the User singleton, refreshes the home tab and closes with
 * RESULT_OK; other buttons open registration, code login, password recovery or a Weixin sign-in
 * that onResume completes.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.ValidationUtils;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.dp.android.elong.wxapi.WXEntryActivity;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.activity.myelong.MyElongPersonEventActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.CheckVerifyCodeReq;
import com.velralio.bean.req.LoginReq;
import com.velralio.bean.req.LoginWithVerifyCode;
import com.velralio.bean.req.WeiXinUserInfoReq;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.volley.NetCallImpl;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.StringUtils;

public class LoginActivity extends BaseVolleyActivity<IResponse>
{
    /**
     * Bound in onCreate to the login_phone view. It is read by the static helpers and by both
     * success paths when they save the account. doLogin and the login_submit case each declare a
     * local with the same name and the same view id.
     */
    CustomRelativeLayout phoneLayout;

    private LinearLayout loginTabLayout, feedbackTab, huodongTab;

    private ImageView loginTabIcon;

    /**
     * Set when the Weixin sign-in screen is launched. onResume clears it and, if a token is
     * stored, asks for the Weixin user info instead of closing the screen.
     */
    private boolean weixinLoginPending;

    /**
     * Comes from the "redirect" extra, which defaults to true; auto-login in onCreate runs only
     * while this is true.
     */
    private boolean redirectEnabled;

    /**
     * Holds the last server answer on whether a code is required. While it is true, doLogin
     * refuses to send a request without a typed code and adds that code to the request.
     */
    boolean needVerifyCode = false;

    /**
     * Holds the account restored from preferences in onCreate, or null when none was saved.
     */
    String lastAccount = null;
    
    /**
     * Built in onCreate: it shows a placeholder image while loading and on failure, with memory
     * caching on.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    /**
     * Comes from the "comefrom" extra and is -1 when that extra is absent. The value 3 switches
     * the screen to the booking variant, and the value is also forwarded to the registration
     * screen.
     */
    private int comeFrom = -1;

    private boolean isTab;
    
    private TextView forgetPasswordView;

    private final String TAG = "LoginActivity";

    /** Whether the phone field no longer holds the account restored at start. */
    static boolean isAccountChanged(LoginActivity activity) {
        // When lastAccount is null, any text counts as changed, because equals(null) is false.
        return !activity.phoneLayout.getText().equals(activity.lastAccount);
    }

    /**
     * Clears the requirement so the next doLogin sends no code; the visibility of the code panel
     * is left as it is.
     */
    static void resetNeedVerifyCode(LoginActivity activity) {
        activity.needVerifyCode = false;
    }
    
    /**
     * Copies profile fields from a reply into the User singleton. CardNo is read as a long only
     * when its string is non-empty, and UserLever becomes 0 when it is missing. A throw from any
     * getter or setter ends the copy silently, and fields set before the throw keep their new
     * values.
     */
    private static void saveUserInfo(JSONObject data) {

        try {
            User instance = User.getInstance();
            instance.setName(data.getString("Name"));
            instance.setId(data.getString("UserId"));
            if (!TextUtils.isEmpty(data.getString("CardNo")))
            {
                instance.setCardNo(data.getLong("CardNo"));
            }
            instance.setPhoneNo(data.getString("PhoneNo"));
            instance.setGender(data.getString("Sex"));
            instance.setEmail(data.getString("Email"));
            instance.setUserLever(data.getIntValue("UserLever"));
        }
        catch (Exception e) {
        }
    }

    /**
     * Used for login and code-check replies. NeedVerifyCode from the server (false when absent)
     * updates the flag and shows or hides the code panel, without sending anything.
     */
    private void handleLoginResponse(JSONObject data) {

        needVerifyCode = data.getBooleanValue("NeedVerifyCode");
        if (needVerifyCode)
            showVerifyCode(data);
        else
            hideVerifyCode();
    }
    
    /**
     * Used after registration: when no code is needed, the returned account is logged in at once
     * through doLogin; otherwise the user must type the code and press login.
     */
    private void handleRegisterCheckResponse(JSONObject data) {

        needVerifyCode = data.getBooleanValue("NeedVerifyCode");
        if (needVerifyCode)
            showVerifyCode(data);
        else
            doLogin();
    }


    /**
     * Reveals the code row, rewires its refresh button and loads the image from the reply's
     * VerifyCodeUrl.
     */
    private void showVerifyCode(JSONObject data) {
        findViewById(R.id.login_checkcode_separator).setVisibility( View.VISIBLE);
        findViewById(R.id.login_checkcode_container).setVisibility(View.VISIBLE);
        findViewById(R.id.login_checkcode_refresh).setOnClickListener(this);
        ImageView verifyCodeImageView = (ImageView) findViewById(R.id.login_checkcode_image);
        String verifyCodeUrl = data.getString("VerifyCodeUrl");
        
        verifyCodeImageView.destroyDrawingCache();
        // drop cached copies so that a fresh code image is loaded
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().remove( verifyCodeUrl );
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get( verifyCodeUrl ).delete() ;
        // imageOptions shows the placeholder until the freshly fetched code image arrives.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage( verifyCodeUrl, verifyCodeImageView, imageOptions);
    }
    
    /**
     * Asks the server whether the current account needs a code. This is also how the refresh
     * button gets a new image, because the reply goes to handleLoginResponse, which reloads the
     * image. It is sent without a progress dialog, unlike the check made after registration.
     */
    final void checkVerifyCodeNeeded() {
        String phone = phoneLayout.getText().trim();

        // An account that is blank or only whitespace sends nothing.
        if (!TextUtils.isEmpty(phone)) {
            try {
                CheckVerifyCodeReq req = new CheckVerifyCodeReq();
                req.loginNo = phone;
                req.setBeanClass(3, StringResponse.class);
                sendRequest(req, Husky.login_checkVerifyCode);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Only hides the panel; needVerifyCode is set by the caller.
     */
    final void hideVerifyCode() {

        findViewById(R.id.login_checkcode_separator).setVisibility( View.GONE);
        findViewById(R.id.login_checkcode_container).setVisibility(View.GONE);
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.login);
    }

    /**
     * The task ids follow the same handlers as the Husky branches of onRequestResult: 0 login, 1
     * code check, 2 Weixin user info, 3 post-registration check. Only type 0 tasks are handled
     * here; every result is still passed to the base class at the end.
     */
    @Override
    public final void onTaskResult(BaseAsyncTask task, Object result) {

        int type = task.getType();
        int id = task.getId();
        if(type == 0) {
            switch (id) {
                case 0:
                    // checkJSONResponse must accept the reply before success is read. A rejected
                    // reply that asks for a code still shows the code panel through the else
                    // branch.
                    if (result != null
                            && checkJSONResponse(result,
                                    new Object[] { this, task })) {

                        try {
                            JSONObject jsonObj = (JSONObject)result;
                            boolean success = !jsonObj.getBoolean("IsError");
                            if (success) {
                                // This path stores the encrypted password whatever the
                                // save-password checkbox says, and marks the account for
                                // auto-login next time.
                                getSettings().putBoolean("account.autologin", true);

                                SharedPreferences.Editor ed = getAppPreferences().edit();
                                ed.putString("newaccount", AppUtils.aesEncryptDefault(phoneLayout.getText()));
                                String pwd = ((CustomRelativeLayout) findViewById(R.id.login_password))
                                        .getText();
                                ed.putString("newpassword", AppUtils.aesEncryptDefault(pwd));
                                ed.commit();

                                User instance = User.getInstance();
                                instance.updateUserInfo(LoginActivity.this, (JSONObject)result);
                                instance.setPassword(pwd);
                                instance.setName(jsonObj.getString("Name"));

                                // The home tab's credits, coupons, cards and cash are refreshed
                                // only when its static instance exists.
                                if (TabHomeActivity.instance != null) {
                                    TabHomeActivity.instance
                                            .requestUseableCredits();
                                    TabHomeActivity.instance
                                            .queryCouponValue();
                                    TabHomeActivity.instance
                                            .queryCreditCardList();
                                    TabHomeActivity.instance
                                            .requestCash();
                                }

                                if (WebViewActivity
                                        .getInstance() != null) {
                                    WebViewActivity
                                            .clearCookies();
                                }

                                EventReportTools.sendLoginSuccessEvent();
                                
                                setResult(RESULT_OK);
                                // RESULT_OK is set before back(), so a caller that used
                                // startActivityForResult sees success.
                                back();
                            }
                        } catch (Exception e) {
                            ExceptionReporter.reportException(e);
                        }
                    } else if (result != null && ((JSONObject)result).getBooleanValue("NeedVerifyCode")) {
                        handleLoginResponse((JSONObject)result);
                    }
                    break;
                case 1:
                    if (result != null
                            && checkJSONResponse(result,
                                    new Object[] { this, task }))
                        handleLoginResponse((JSONObject)result);
                    break;
                case 2:
                    if (result != null
                            && checkJSONResponse(result,
                                    new Object[] { this, task })) {
                        saveUserInfo((JSONObject)result);
                        refreshTabsAndFinish();
                    }
                    break;
                case 3:
                	if (result != null
                            && checkJSONResponse(result,
                                    new Object[] { this, task })) {
                        handleRegisterCheckResponse((JSONObject)result);
                    }
                	break;
                }
            }
        super.onTaskResult(task, result);
    }
    
    /**
     * Shared finish for the Weixin sign-in: it refreshes the home tab data when the tab is alive,
     * then closes with RESULT_OK. Unlike a password login, it stores no credentials and sends no
     * login event.
     */
    private void refreshTabsAndFinish() {
        if (TabHomeActivity.instance != null) {
            TabHomeActivity.instance.requestUseableCredits();
            TabHomeActivity.instance.queryCouponValue();
            TabHomeActivity.instance.queryCreditCardList();
            TabHomeActivity.instance.requestCash();
        }
        setResult(RESULT_OK);
        back();
    }
    
    @Override
    public final void onRequestResult(NetCall netCall, boolean error, IResponse data) {
        // Base processing runs first; only StringResponse replies are parsed here.
        super.onRequestResult(netCall, error, data);

        if (!(data instanceof StringResponse)) {
            return;
        }
        
        StringResponse jsonResponse = (StringResponse)data;
        // husky stays null for any other NetCall kind; then none of the branches below match, and
        // the reply is only passed to handleResponse.
        Husky husky = null;
        if (netCall instanceof NetCallImpl) {
            husky = netCall.getOption().getHusky();
        }

        JSONObject jsonResult = JSON.parseObject(jsonResponse.getRespContent());
        // handleResponse gets the first say. Each branch below acts only when it returned false,
        // except the NeedVerifyCode fallback of the login branch.
        boolean handled = handleResponse(netCall, jsonResult);
        if (husky == Husky.login) {
            if (jsonResult != null && !handled) {
                // getBoolean returns a Boolean, so a reply without IsError unboxes null and
                // throws. That throw ends in the report below rather than in a login.
                boolean success = false;
                try {
                    success = !jsonResult.getBoolean("IsError");
                    if (success) {
                        getSettings().putBoolean("account.autologin", true);

                        SharedPreferences.Editor ed = getAppPreferences().edit();
                        ed.putString("newaccount", AppUtils.aesEncryptDefault(phoneLayout.getText()));
                        String pwd = ((CustomRelativeLayout) findViewById(R.id.login_password))
                                .getText();
                        // Here the password is stored only when the save-password box is ticked,
                        // while the account is stored in every case.
                        if (((CheckBox) findViewById(R.id.login_savepassword)).isChecked())
                            ed.putString("newpassword", AppUtils.aesEncryptDefault(pwd));
                        ed.commit();

                        User instance = User.getInstance();
                        instance.updateUserInfo(LoginActivity.this, jsonResult);
                        instance.setPassword(pwd);
                        instance.setName(jsonResult.getString("Name"));

                        if (TabHomeActivity.instance != null) {
                            TabHomeActivity.instance.requestUseableCredits();
                            TabHomeActivity.instance.queryCouponValue();
                            TabHomeActivity.instance.queryCreditCardList();
                            TabHomeActivity.instance.requestCash();
                        }

                        if (WebViewActivity.getInstance() != null) {
                            WebViewActivity.clearCookies();
                        }

                        EventReportTools.sendLoginSuccessEvent();
                        
                        setResult(RESULT_OK);
                        back();
                    }
                } catch (Exception e) {
                    ExceptionReporter.reportException(e);
                }
            } else if (jsonResult != null && jsonResult.getBooleanValue("NeedVerifyCode")) {
                handleLoginResponse(jsonResult);
            }
        } else if (husky == Husky.login_checkVerifyCode && !handled) {
            if (jsonResult != null)
                handleLoginResponse(jsonResult);
        } else if (husky == Husky.weixin_userinfo && !handled) {
            if (jsonResult != null) {
                saveUserInfo(jsonResult);
                refreshTabsAndFinish();
            }
        } else if (husky == Husky.login_checkCodeForRegister && !handled) {
            if (jsonResult != null)
                handleRegisterCheckResponse(jsonResult);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                String account = data.getStringExtra("newaccount");
                String password = data.getStringExtra("newpassword");
                // The registration screen returns the new account and password as extras; they
                // fill the fields so that a following doLogin reads them.
                phoneLayout.setText(account);
                ((CustomRelativeLayout) findViewById(R.id.login_password)).setText(password);
                
                String phone = phoneLayout.getText().trim();

                if (!TextUtils.isEmpty(phone)) {
                    try {
                        CheckVerifyCodeReq req = new CheckVerifyCodeReq();
                        req.loginNo = phone;
                        // Unlike checkVerifyCodeNeeded, this check shows a progress dialog and
                        // uses login_checkCodeForRegister, whose reply may log in automatically.
                        req.setDialogTag(RequestOption.DIALOG_SHOW);
                        req.setBeanClass(3, StringResponse.class);
                        sendRequest(req, Husky.login_checkCodeForRegister);
                    } catch (JSONException e) {
                    }
                }
            }
        }

        // When code-based login finishes, the user is signed in, so success is passed on and this
        // screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            back();
        }
    }

    /**
     * Builds the login request from the three input views and sends it before writing preferences.
     * When needVerifyCode is true and the code field is empty, it returns early: nothing is sent
     * and the preferences stay untouched.
     */
    private void doLogin()
    {
        LoginWithVerifyCode req = new LoginWithVerifyCode();

        CustomRelativeLayout phoneLayout = (CustomRelativeLayout) findViewById(R.id.login_phone);
        CustomRelativeLayout pwdLayout = (CustomRelativeLayout) findViewById(R.id.login_password);
        CustomRelativeLayout verifyCodeLayout = (CustomRelativeLayout) findViewById(R.id.login_checkcode_input);

        try {
            if (needVerifyCode) {
                if (StringUtils.isEmpty(verifyCodeLayout.getText())) {
                    AppUtils.showMessage(this, null,
                            getString(R.string.input_verify_code));
                    return;
                }
                req.verifyCode = verifyCodeLayout.getText();
            }
            req.loginNo = phoneLayout.getText();
            req.password = pwdLayout.getText();
        } catch (JSONException e) {
        }

        req.setBeanClass(3, StringResponse.class);
        req.setDialogTag(RequestOption.DIALOG_SHOW);
        sendRequest(req, Husky.login);

        CheckBox saScheckBox = (CheckBox) findViewById(R.id.login_saveaccount);

        boolean saveAccount = saScheckBox.isChecked();
        boolean savePassword = ((CheckBox) findViewById(R.id.login_savepassword)).isChecked();

        // Each checkbox decides on its own: checked stores the AES-encrypted value, unchecked
        // removes the key. If encryption throws, null is written, which SharedPreferences treats
        // as a removal.
        SharedPreferences.Editor ed = getAppPreferences().edit();
        if (saveAccount) {
            String newAccount = null;
            try {
                newAccount = AppUtils.aesEncryptDefault(((CustomRelativeLayout) findViewById(R.id.login_phone)).getText());
            } catch (Exception e) {
            }
            ed.putString("newaccount", newAccount);
            ed.commit();
        } else {
            ed.remove("newaccount");
            ed.commit();
        }
        if (savePassword) {
            String newPassword = null;
            try {
                newPassword = AppUtils
                        .aesEncryptDefault(((CustomRelativeLayout) findViewById(R.id.login_password)).getText());
            } catch (Exception e) {
            }
            ed.putString("newpassword", newPassword);
            ed.commit();
        } else {
            ed.remove("newpassword");
            ed.commit();
        }

        EventReportTools.sendPageSpotEvent("loginPage", "login");
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are ignored while the window is locked, before the base handler sees them.
        if ( isWindowLocked() )
            return;
        super.onClick( v ) ;
        switch ( v.getId() )
        {
            case R.id.personal_setting:
            //忘记密码
                Intent i = new Intent( this, LoginForgetPasswordActivity.class ) ;
                startActivity( i );
                EventReportTools.sendPageSpotEvent("loginPage", "retrievepassword");
                break;
            // Each tab button opens its screen and finishes this one, so the login screen does not
            // stay beneath it.
            case R.id.msgbox_tab:
                Intent i2 = new Intent( this, MessageBoxActivity.class ) ;
                startActivity( i2 );
                finish();
                break;
            case R.id.feedback_tab:
                Intent i3 = new Intent( this, FeedbackActivity.class ) ;
                i3.putExtra( "isTab", true ) ;
                startActivity( i3 );
                finish();
                break;
            case R.id.huodong_tab:
                Intent i4 = new Intent( this, MyElongPersonEventActivity.class ) ;
                i4.putExtra( "isTab", true ) ;
                startActivity( i4 );
                finish();
                break;
            case R.id.login_submit:
                CustomRelativeLayout phoneLayout = (CustomRelativeLayout) findViewById(R.id.login_phone);
                CustomRelativeLayout pwdLayout = (CustomRelativeLayout) findViewById(R.id.login_password);
                String phone = phoneLayout.getText();
                String pwd = pwdLayout.getText();

                // The account is accepted when any one of three checks passes: all digits, a digit
                // run starting with 1 followed by ten more digits, or an email per
                // StringUtils.isValidEmail. For example, "13800000000" passes the first two
                // checks, while "abc" fails all three and shows the warning.
                boolean regular1 = ValidationUtils.matchesPattern(phone, "^[0-9]+$");
                boolean regular2 = ValidationUtils.matchesPattern(phone, "^(1[0-9])\\d{9}");
                boolean regular3 = StringUtils.isValidEmail(phone);
                if ( !regular1 && !regular2 && !regular3 )
                {
                    AppUtils.showMessage(this, null,
                            getString(R.string.login_account_warning));
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    AppUtils.showMessage(this, null, getString(R.string.password_error_null));
                    return;
                }

                // Both bounds are inclusive: passwords of 6 and 30 characters pass, while 5 or 31
                // characters show the length warning.
                boolean length = pwd.length() >= 6 && pwd.length() <= 30;
                if (!length) {
                    AppUtils.showMessage(this, null,
                            getString(R.string.password_error_length));
                    return;
                }
                
                doLogin();
                
                break;
            case R.id.weixin_login_submit:
                // When the Weixin app is missing, only a toast is shown. Otherwise the pending
                // flag and the from-login preference are set before WXEntryActivity starts, so
                // onResume knows to look for a token when the user returns.
                com.tencent.mm.sdk.openapi.IWXAPI wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(this, getString(R.string.weixin_install_login_warning), Toast.LENGTH_LONG).show();
                } else {
                    EventReportTools.sendPageOpenEvent("loginPage", "coaccoutlogin");
                    weixinLoginPending = true;
                    Intent intent = new Intent(this, WXEntryActivity.class);
                    SharedPrefsHelper.getInstance();
                    SharedPrefsHelper.setFromLogin(this, true);
                    startActivity(intent);
                }
                break;
            case R.id.sun_submit:
                Intent it =new Intent(this, MyElongPersonEventActivity.class);
                it.putExtra("pushurl","https://secure.partner.example/member/applogin.html");
                startActivity(it);
                EventReportTools.sendPageSpotEvent("loginPage", "withdraw");
                break;
            case R.id.login_checkcode_refresh:
                checkVerifyCodeNeeded();
                break;
            case R.id.login_signup:
                Intent registerIntent ;
                // AppConfig.isRegistNew picks one of two registration screens; either one receives
                // comeFrom and returns to onActivityResult with request code 0.
                if ( AppConfig.isRegistNew )
                {
                    registerIntent = new Intent(this, LoginRegisterDynamicActivity.class);
                }
                else
                {
                    registerIntent = new Intent(this, LoginRegisterActivity.class);
                }
                registerIntent.putExtra("comefrom", comeFrom);
                startActivityForResult(registerIntent, 0);
                EventReportTools.sendPageSpotEvent("loginPage", "register");
                break;
            case R.id.dynamic_login:
                Intent dynamicIntent = new Intent(this, LoginByDynamicCodeActivity.class);
                startActivityForResult(dynamicIntent, 1);
                EventReportTools.sendPageSpotEvent("loginPage", "dynamiclogin");
                break;
            case R.id.login_vupcheck:
                // Switches the static home tab host to its first tab, then closes this screen.
                TabHomeActivity.tabHost.setCurrentTab(0) ;
                back() ;
                break;
            case R.id.login_vupbook:
                // Acts only in the booking variant (comeFrom 3), where onCreate shows this button;
                // it closes with RESULT_OK without logging in.
                if (comeFrom == 3) {
                    setResult(RESULT_OK);
                    back();
                    EventReportTools.sendPageSpotEvent("loginPage", "nonmemberbook");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters here: the views and phoneLayout are bound before the saved account is
        // restored, and checkVerifyCodeNeeded runs only after the field is filled.
        super.onCreate(savedInstanceState);
        
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_hotelpic)
                .cacheInMemory(true).showImageOnFail(R.drawable.no_hotelpic).build();
        
        // Stores null Weixin tokens when the screen is created; onResume later treats a non-null
        // token as the outcome of a Weixin sign-in.
        SharedPrefsHelper.getInstance();
        SharedPrefsHelper.saveToken(this, null);
        SharedPrefsHelper.getInstance();
        SharedPrefsHelper.saveRefreshToken(this, null);

        getIntent().getBooleanExtra("isGlobal", false);
        redirectEnabled = getIntent().getBooleanExtra("redirect", true);

        setHeader(R.string.login_register);

        findViewById(R.id.login_tab_bar).setVisibility(View.GONE);
        forgetPasswordView = (TextView)findViewById(R.id.personal_setting);
        forgetPasswordView.setText(R.string.forget_password_nospace);
        forgetPasswordView.setVisibility(View.VISIBLE);
        forgetPasswordView.setOnClickListener(this);
        
        loginTabLayout = (LinearLayout) findViewById(R.id.login_tab_ll);
        feedbackTab = (LinearLayout) findViewById(R.id.feedback_tab);
        huodongTab = (LinearLayout) findViewById(R.id.huodong_tab);
        loginTabIcon = (ImageView) findViewById(R.id.login_tab_iv);
        LinearLayout msgboxTab = (LinearLayout)findViewById(R.id.msgbox_tab);
        loginTabIcon.setSelected(true);
        msgboxTab.setOnClickListener(this);
        feedbackTab.setOnClickListener(this);
        huodongTab.setOnClickListener(this);
        loginTabLayout.setOnClickListener( this );
        isTab = getIntent().getBooleanExtra("isTab", false);
        
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_vupbook).setOnClickListener(this);
        findViewById(R.id.login_vupcheck).setOnClickListener(this);
        findViewById(R.id.login_checkcode_refresh).setOnClickListener(this);
        findViewById(R.id.weixin_login_submit).setOnClickListener(this);
        findViewById(R.id.sun_submit).setOnClickListener(this);
        findViewById(R.id.common_head_call).setVisibility(View.GONE);
        findViewById(R.id.login_signup).setOnClickListener(this);
        findViewById(R.id.dynamic_login).setOnClickListener(this);

        phoneLayout = (CustomRelativeLayout) findViewById(R.id.login_phone);
        phoneLayout.getEditText().setOnFocusChangeListener(new LoginFocusChangeListener(this));

        String newAccount = null;
        String newPassword = null;

        if (getAppPreferences() != null) {
            // The saved values are AES-encrypted, and empty or absent entries stay null. If
            // decrypting the account throws, the password is not decrypted either.
            String el = getAppPreferences().getString("newaccount", null);
            String pl = getAppPreferences().getString("newpassword", null);
            try {
                if (!TextUtils.isEmpty(el))
                    newAccount = AppUtils.aesDecryptSafe(el);
                if (!TextUtils.isEmpty(pl))
                    newPassword = AppUtils.aesDecryptSafe(pl);
            } catch (Exception e) {
            }
        }
        // A restored account ticks save-account and asks at once whether a code is needed.
        if (newAccount != null) {
            phoneLayout.setText(newAccount);
            lastAccount = newAccount;
            ((CheckBox) findViewById(R.id.login_saveaccount)).setChecked(true);
            checkVerifyCodeNeeded();
        }
        // Each successful password login in this class sets "account.autologin" to true.
        boolean isAutoLogin = getSettings().getBooleanValue("account.autologin");
        Log.d(TAG, "oncreate isAutoLogin = "+isAutoLogin);
        com.dp.android.ui.EditTextUtils.setup(((CustomRelativeLayout) findViewById(R.id.login_password))
                .getEditText());

        if (newPassword != null) {
            ((CustomRelativeLayout) findViewById(R.id.login_password)).setText(newPassword);
            ((CustomRelativeLayout) findViewById(R.id.login_password)).getEditText().requestFocus();
            ((CheckBox) findViewById(R.id.login_savepassword)).setChecked(true);
            // With no active login and auto-login off, the restored password is cleared and
            // save-password is unticked again, so the user must retype it.
            if (!User.getInstance().isLogin() && !isAutoLogin) {
                ((CustomRelativeLayout) findViewById(R.id.login_password)).setText("");
                ((CustomRelativeLayout) findViewById(R.id.login_password)).getEditText().requestFocus();
                ((CheckBox) findViewById(R.id.login_savepassword)).setChecked(false);
            }
            // Auto-login sends the saved pair at once and needs both values non-empty. Returning
            // here also skips the comeFrom setup below, so comeFrom stays -1.
            if (isAutoLogin && redirectEnabled) {
                if (TextUtils.isEmpty(newAccount) || TextUtils.isEmpty(newPassword)) {
                    return;
                }

                LoginReq req = new LoginReq();
                req.LoginNo = newAccount;
                req.Password = newPassword;
                req.setBeanClass(3, StringResponse.class);
                req.setDialogTag(RequestOption.DIALOG_SHOW);
                sendRequest(req, Husky.login);
            }
        }

        try {
            comeFrom = getIntent().getIntExtra("comefrom", -1);
            // A value of 3 shows the non-member booking button and hides the check button; any
            // other value does the reverse.
            if (comeFrom == 3) {
                findViewById(R.id.login_vupbook).setVisibility(View.VISIBLE);
                findViewById(R.id.login_vupcheck).setVisibility(View.GONE);
                EventReportTools.sendPageOpenEvent("loginPage", "ticket");
            } else {
                findViewById(R.id.login_vupbook).setVisibility(View.GONE);
                findViewById(R.id.login_vupcheck).setVisibility(View.VISIBLE);
                EventReportTools.sendPageOpenEvent("loginPage", "home");
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
    }

    @Override
    protected void onResume()
    {
        // Runs on each return from a launched screen. When a login exists and no Weixin sign-in is
        // pending, the screen closes. A pending sign-in is handled once: the flag is cleared, and
        // only a stored token leads to the user info request, whose reply goes to the Weixin
        // branch of onRequestResult.
        super.onResume();

        if (User.getInstance().isLogin() && !weixinLoginPending) {
            back();
        } else if (weixinLoginPending) {
            weixinLoginPending = false;
            SharedPrefsHelper.getInstance();
            if (SharedPrefsHelper.getToken(this) != null) {
                WeiXinUserInfoReq req = new WeiXinUserInfoReq();
                SharedPrefsHelper.getInstance();
                req.AccessToken = SharedPrefsHelper.getToken(this);
                req.setDialogTag(RequestOption.DIALOG_SHOW);
                req.setBeanClass(3, StringResponse.class);
                sendRequest(req, Husky.weixin_userinfo);
            }
        }
    }

}
