/*
 * Lets a signed-in user change their password. initContentView loads the reference current
 * password from User, or decrypts it from the "newpassword" preference when User has none. The
 * header OK click checks the typed current password against it, checks that the new and confirm
 * fields match and that AppUtils.validatePassword passes, then sends an edit-profile request. A
 * success can arrive through onRequestResult (network call) or through onTaskResult (task type 0);
 * either one stores newPassword in User, takes any returned session token and shows a success
 * dialog. newPassword is set in onClick before sending, so both result handlers depend on that
 * call order.
 */
package com.velralio.activity.myelong;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.ui.EditTextUtils;
import com.dp.android.widget.CustomRelativeLayout;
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
 * 修改密码Activity
 */
public class MyElongChangePassword extends BaseVolleyActivity<IResponse> implements
        TextView.OnEditorActionListener {

    /**
     * Header OK button; its click in onClick is what submits the change.
     */
    private TextView headOkButton;

    private CustomRelativeLayout currentPasswordLayout;
    private CustomRelativeLayout newPasswordLayout;
    private CustomRelativeLayout confirmPasswordLayout;

    /**
     * Only these two fields get editor-action checks; the new-password text is read through its
     * layout.
     */
    private EditText currentPasswordInput;
    private EditText confirmPasswordInput;


    /**
     * Text of the confirm field, captured in onClick before the request; the result handlers save
     * it to User and resetForm promotes it to currentPassword.
     */
    private String newPassword;
    /**
     * Value the typed current password must equal; if it stays null after loading, the equals
     * check in onClick always fails.
     */
    private String currentPassword;

    @Override
    public final void onRequestResult(NetCall<IResponse> netCall, boolean isCache, IResponse result) {
        super.onRequestResult(netCall, isCache, result);
        // The cast holds because onClick registers StringResponse as the bean class for this
        // request.
        StringResponse response = (StringResponse) result;
        JSONObject obj = (JSONObject) JSONObject.parse(response.getRespContent());
        // If handleResponse reports the response as handled, nothing below runs and the new
        // password is not stored.
        if (handleResponse(netCall, obj)){
            return;
        }
        switch (netCall.getOption().getHusky()) {
            case user_editProfile:
                // The token is optional; the stored session token is replaced only when a
                // non-empty one comes back.
                String sessionToken = obj.getString("SessionToken");
                User.getInstance().setPassword(newPassword);
                if (!TextUtils.isEmpty(sessionToken)) {
                    User.getInstance().refreshSessionToken(sessionToken);
                }
                AppUtils.showDialog(this, null, "修改成功", new ChangePasswordDismissListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTaskResult(BaseAsyncTask task, Object res) {
        // Only type-0 tasks whose result checkJSONResponse accepts are treated as a success;
        // super.onTaskResult runs in every case.
        if (task.getType() == 0 && checkJSONResponse(res, new Object[]{this, task})) {
            User.getInstance().setPassword(newPassword);
            JSONObject obj = (JSONObject) res;
            String sessionToken = obj.getString("SessionToken");
            if (!TextUtils.isEmpty(sessionToken)) {
                User.getInstance().refreshSessionToken(sessionToken);
            }
            AppUtils.showDialog(this, null, "修改成功", new ChangePasswordCancelListener(this));
        }
        super.onTaskResult(task, res);
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.act_elong_change_password);
        setHeader(R.string.change_password);

        headOkButton = (TextView) findViewById(R.id.myelong_personal_center_head_ok);
        headOkButton.setVisibility(View.VISIBLE);
        headOkButton.setOnClickListener(this);

        currentPasswordLayout = (CustomRelativeLayout) findViewById(R.id.clr_current_password);
        currentPasswordInput = currentPasswordLayout.getEditText();
        currentPasswordInput.setOnEditorActionListener(this);

        newPasswordLayout = (CustomRelativeLayout) findViewById(R.id.clr_password);

        confirmPasswordLayout = (CustomRelativeLayout) findViewById(R.id.clr_confirm_password);
        confirmPasswordInput = confirmPasswordLayout.getEditText();
        confirmPasswordInput.setOnEditorActionListener(this);

        EditTextUtils.setup(confirmPasswordLayout.getEditText());
        EditTextUtils.setup(newPasswordLayout.getEditText());

        // Fallback when User holds no password; if decryption throws, the trace is printed and
        // currentPassword keeps the empty value read from User.
        currentPassword = User.getInstance().getPassword();
        if (AppUtils.isEmpty(currentPassword)) {
            String aes = getAppPreferences().getString("newpassword", null);
            try {
                currentPassword = AppUtils.aesDecryptSafe(aes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After a change: the new password is the current one, and the inputs are cleared.
     */
    final void resetForm() {
        currentPassword = newPassword;
        currentPasswordLayout.setText("");
        newPasswordLayout.setText("");
        confirmPasswordLayout.setText("");
    }

    @Override
    public void onClick(View v) {
        // Clicks made while the window is locked are dropped before super sees them.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.myelong_personal_center_head_ok:
                // Only this field is trimmed, so a typed "abc123 " still matches a stored
                // "abc123", while the new and confirm values are compared exactly as typed.
                String oldPassword = currentPasswordInput.getText().toString().trim();
                if (StringUtils.isEmpty(oldPassword)) {
                    AppUtils.showMessage(this, null,
                            "密码不能为空！");
                    return;
                }
                if (!oldPassword.equals(currentPassword)) {
                    AppUtils.showMessage(this, null,
                            "输入的当前密码不正确，请重新输入！");
                    currentPasswordInput.setText("");
                    return;
                }
                String newpass = newPasswordLayout.getText().toString();
                // After the equality check below, newpass and newPassword hold the same text.
                newPassword = confirmPasswordLayout.getText().toString();
                if (!newpass.equals(newPassword)) {
                    AppUtils.showMessage(this, null,
                            "两次输入的密码不一致，请重新输入！");
                    return;
                }
                // 对密码进行验证是否符合规范
                if (AppUtils.validatePassword(this, User.getInstance().getPhoneNo(), User
                        .getInstance().getEmail(), newpass)) {
                    // Any name, gender or email that is empty per StringUtils is sent as "" rather
                    // than passed through as is.
                    String name = "";
                    String gender = "";
                    String email = "";
                    if (StringUtils.isNotEmpty(User.getInstance().getName())) {
                        name = User.getInstance().getName();
                    }
                    if (StringUtils.isNotEmpty(User.getInstance().getGender())) {
                        gender = User.getInstance().getGender();
                    }
                    if (StringUtils.isNotEmpty(User.getInstance().getEmail())) {
                        email = User.getInstance().getEmail();
                    }
                    // Appending "" turns the card number into a String; the new and confirm values
                    // are both passed.
                    EditProfileReq req = new EditProfileReq(User.getInstance().getCardNo() + "",
                            name, gender, email, newpass, newPassword, User.getInstance()
                            .getSessionToken());
                    req.setBeanClass(3, StringResponse.class);
                    // DIALOG_SHOW is set on the request before it is sent as user_editProfile.
                    req.setDialogTag(RequestOption.DIALOG_SHOW);
                    sendRequest(req, Husky.user_editProfile);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // These checks only show messages; returning false leaves the key event unconsumed, so the
        // default editor action still runs.
        if (v.equals(confirmPasswordInput)) {
            String newpass = newPasswordLayout.getText().toString().trim();
            String confirmpass = confirmPasswordInput.getText().toString().trim();
            if (StringUtils.isEmpty(newpass)
                    || StringUtils.isEmpty(confirmpass)) {
                AppUtils.showMessage(this, null,
                        "密码不能为空！");
            } else {
                // Accepted lengths are 6 to 30 inclusive: 5 or 31 characters show the length
                // message, while 6 or 30 go on to the match check.
                if (newpass.length() < 6 || newpass.length() > 30) {
                    AppUtils.showMessage(this, null,
                            "密码长度应该为6-30！");
                } else if (!newpass.equals(confirmpass)) {
                    AppUtils.showMessage(this, null,
                            "两次输入的密码不一致，请重新输入！");
                }
            }
        } else if (v.equals(currentPasswordInput)) {
            // This local shadows the field, so the stored reference value is reached through
            // this.currentPassword.
            String currentPassword = currentPasswordInput.getText().toString().trim();
            if (StringUtils.isEmpty(currentPassword)) {
                AppUtils.showMessage(this, null,
                        "密码不能为空！");
            } else {
                if (currentPassword.length() < 6 || currentPassword.length() > 30) {
                    AppUtils.showMessage(this, null,
                            "密码长度应该为6-30！");
                } else if (!currentPassword.equals(this.currentPassword)) {
                    AppUtils.showMessage(this, null,
                            "输入的当前密码不正确，请重新输入！");
                    // A wrong current password is cleared here, as onClick does, so the user must
                    // type it again.
                    currentPasswordInput.setText("");
                }
            }
        }
        return false;
    }
}
