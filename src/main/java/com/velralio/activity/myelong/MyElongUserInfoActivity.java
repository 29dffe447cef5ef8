/*
 * Shows the signed-in member's masked phone, name, gender and email from the User singleton, lets
 * the user edit name, gender and email, and submits them as an edit-profile request. The chosen
 * gender is tracked in selectedGenderId by the radio-group callback and read again both on submit
 * and when the reply arrives. On success the name, gender and email are read back from the views
 * and written into User, the session token is refreshed when the server returns one, and a
 * confirmation dialog is shown. Two callbacks apply this same update: onTaskResult for task type 0
 * with id 0, and onRequestResult for the user_editProfile call.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.ValidationUtils;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.EditProfileReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.StringUtils;

/**
 * 会员个人信息
 */
public class MyElongUserInfoActivity extends BaseVolleyActivity<IResponse> implements RadioGroup.OnCheckedChangeListener {
    private final String TAG = "MyElongUserInfoActivity";

    private RadioGroup sexGroup;
    private CustomRelativeLayout emailView;
    private RelativeLayout changePasswordLayout;
    private TextView phoneView;
    /**
     * View id of the checked gender radio button, set in initViews and by onCheckedChanged, then
     * mapped to "F" for radio_female and "M" for anything else.
     */
    private int selectedGenderId;
    /**
     * Password sent with the profile edit; when it stays empty after initViews, the
     * change-password row is disabled.
     */
    private String password;
    private View changePwdArrow;
    private TextView changePwdText;
    TextView headOkButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.myelong_user_info);

        emailView = (CustomRelativeLayout) findViewById(R.id.email);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.rl_change_password);
        changePasswordLayout.setOnClickListener(this);
        setHeader(R.string.individual_info);
        headOkButton = (TextView) findViewById(R.id.myelong_personal_center_head_ok);
        headOkButton.setVisibility(View.VISIBLE);
        headOkButton.setOnClickListener(this);

        phoneView = (TextView) findViewById(R.id.phone_no);
        phoneView.setText(StringUtils.maskIdNumber(User.getInstance().getPhoneNo()));
        phoneView.setOnClickListener(this);

        CustomRelativeLayout nameView = (CustomRelativeLayout) findViewById(R.id.name);
        nameView.setText(User.getInstance().getName());

        sexGroup = (RadioGroup) findViewById(R.id.sex_select);
        sexGroup.setOnCheckedChangeListener(this);
        String gender = User.getInstance().getGender();
        // A gender equal to the woman_code string selects female; any other value, including null,
        // selects male.
        sexGroup.check(getString(R.string.woman_code)
                .equals(gender) ? R.id.radio_female : R.id.radio_male);
        // Set directly as well, so submitting without touching the group still carries the loaded
        // gender.
        selectedGenderId = getString(R.string.woman_code)
                .equals(gender) ? R.id.radio_female : R.id.radio_male;
        String email = User.getInstance().getEmail();
        password = User.getInstance().getPassword();
        Log.d("user", "emial: " + email + ",gender: " + gender);
        emailView.setText(email);
        if (AppUtils.isEmpty(password)) {
            // fall back to the stored encrypted password
            final String newPassword = getAppPreferences().getString("newpassword", null);
            // If decryption throws, the exception is only printed and password keeps its empty
            // value, so the check below disables the row.
            try {
                password = AppUtils.aesDecryptSafe(newPassword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        changePwdArrow = findViewById(R.id.change_pwd_arr);
        changePwdText = (TextView) findViewById(R.id.change_pwd_str);
        if (AppUtils.isEmpty(password)) {
            changePwdArrow.setVisibility(View.GONE);
            changePwdText.setText("动态密码登录（暂不支持修改密码）");
            changePwdText.setTextColor(0xff7F7F7F);
            changePasswordLayout.setEnabled(false);
        }
        // Runs after the empty-password check, so when both apply this text is the one shown.
        if (SharedPrefsHelper.getInstance().getToken(this) != null) {
            changePwdArrow.setVisibility(View.GONE);
            changePwdText.setText("微信登录（暂不支持修改密码）");
            changePwdText.setTextColor(0xff7F7F7F);
            changePasswordLayout.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        selectedGenderId = checkedId;
    }

    @Override
    public void onClick(View v) {
        // While the window is locked, clicks are dropped before the base handler sees them.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myelong_personal_center_head_ok:
                String name = ((CustomRelativeLayout) findViewById(R.id.name)).getText();
                if (TextUtils.isEmpty(name)) {
                    AppUtils.showMessage(this, null, "请输入姓名");
                    return;
                }
                // Accepts only slashes, Latin letters and CJK characters in the U+4E00 to U+9FA5
                // range; "Li/Wei" passes, while "Li Wei" fails on the space.
                if (!ValidationUtils.matchesPattern(name, "^[/a-zA-Z\u4e00-\u9fa5]+$")) {
                    AppUtils.showMessage(this, null, getString(R.string.name_warning_addcreditcard));
                    return;
                }
                if (ValidationUtils.containsAnyChar(name, ValidationUtils.specialCharacters)) {
                    AppUtils.showMessage(this, null, "姓名包含非法字符");
                    return;
                }

                // Also rejects a name that appears in the comma-separated limitwords list.
                if (ValidationUtils.isInCommaList(name, getString(R.string.limitwords))) {
                    AppUtils.showMessage(this, null, "姓名包含非法字符");
                    return;
                }
                name = ((CustomRelativeLayout) findViewById(R.id.name)).getText()
                        .toString();
                // Sends "F" only when radio_female is checked; every other id sends "M".
                String gender = selectedGenderId == R.id.radio_female ? "F" : "M";
                String email = ((CustomRelativeLayout) findViewById(R.id.email)).getText()
                        .toString();
                Husky husky = Husky.user_editProfile;
                // The card number is turned into a string by concatenating it with "", and the
                // stored password fills both password arguments.
                EditProfileReq req = new EditProfileReq(User.getInstance().getCardNo() + "", name, gender, email, password, password, User.getInstance().getSessionToken());
                // The reply is parsed as a StringResponse, which onRequestResult relies on when it
                // casts the response.
                req.setBeanClass(3, StringResponse.class);
                req.setDialogTag(RequestOption.DIALOG_SHOW);
                sendRequest(req, husky);
                break;
            case R.id.phone_no:
                // The phone number cannot be edited on this screen; the dialog offers a call
                // action or a cancel that does nothing.
                PromptDialog dialog = new PromptDialog(this, AppUtils.dialogLayoutIds);
                dialog.setMessage(R.string.userinfo_update_phone_info);
                dialog.setPositiveButton(R.string.userinfo_update_phone_call,
                        new UserInfoDialListener(this));
                dialog.setNegativeButton(R.string.userinfo_update_phone_cancel,
                        new UserInfoNoOpListener(this));
                dialog.show();
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(this, MyElongChangePassword.class));
                break;

            default:
                break;
        }
    }

    @Override
    public final void onTaskResult(BaseAsyncTask task, Object result) {

        final int type = task.getType();
        final int id = task.getId();

        // The profile is only updated when the task type is 0 and checkJSONResponse accepts the
        // result; otherwise control falls through to the base handler.
        if (type == 0 && checkJSONResponse(result, this, task)) {
            switch (id) {
                case 0:
                    String name = ((CustomRelativeLayout) findViewById(R.id.name)).getText().toString();
                    String gender = selectedGenderId == R.id.radio_female ? "F" : "M";
                    String email = ((CustomRelativeLayout) findViewById(R.id.email)).getText().toString();
                    // Assumes result is a JSONObject, because checkJSONResponse has already
                    // passed.
                    String sessionToken = ((JSONObject) result).getString("SessionToken");
                    User user = User.getInstance();
                    user.setEmail(email);
                    user.setName(name);
                    user.setGender(gender);
                    // An empty or missing token keeps the current session; cookies are cleared
                    // only when a WebViewActivity instance exists.
                    if (!TextUtils.isEmpty(sessionToken)) {
                        user.refreshSessionToken(sessionToken);
                        if (WebViewActivity.getInstance() != null) {
                            WebViewActivity.clearCookies();
                        }
                    }
                    AppUtils.showDialog(this, null, getString(R.string.guestinfo),
                            new UserInfoFinishListener(this));
                    break;

                default:
                    break;
            }
        }
        // Called on every path, including failed or unmatched results, so the base class always
        // sees the task.
        super.onTaskResult(task, result);
    }

    @Override
    public final void onRequestResult(NetCall<IResponse> call, boolean responseFromCache, IResponse response) {
        super.onRequestResult(call, responseFromCache, response);
        // Parses the raw response body as JSON before the base class's handleResponse inspects it.
        JSONObject result = (JSONObject) JSONObject.parse(((StringResponse) response).getRespContent());
        // When handleResponse reports that it handled the reply, the profile update below is
        // skipped.
        boolean intercepted = handleResponse(call, result);
        if (intercepted) {
            return;
        }
        switch (call.getOption().getHusky()) {
            case user_editProfile:
                String name = ((CustomRelativeLayout) findViewById(R.id.name)).getText().toString();
                String gender = selectedGenderId == R.id.radio_female ? "F" : "M";
                String email = ((CustomRelativeLayout) findViewById(R.id.email)).getText().toString();
                // Same update as the task path: the values come from the current views and the
                // gender selection, not from the server reply.
                String sessionToken = result.getString("SessionToken");
                User user = User.getInstance();
                user.setEmail(email);
                user.setName(name);
                user.setGender(gender);
                if (!TextUtils.isEmpty(sessionToken)) {
                    user.refreshSessionToken(sessionToken);
                    if (WebViewActivity.getInstance() != null) {
                        WebViewActivity.clearCookies();
                    }
                }
                // Uses UserInfoCloseListener, while the task path uses UserInfoFinishListener.
                AppUtils.showDialog(this, null, getString(R.string.guestinfo), new UserInfoCloseListener(this));
                break;
            default:
                break;
        }
    }

}
