/*
 * Screen for adding or editing a mail address, chosen by the intent's "type" extra: 0 adds through
 * the server, 1 edits through the server, and 2 hands the entered address back to the caller
 * without any request. Saving validates both fields, rejects an address already in the passed-in
 * addressList, then either replies at once or sends an add or modify request. The reply, through
 * onRequestResult or the task path onTaskResult, copies name and address into the launching intent
 * and returns RESULT_OK. The mode sits in a static field set by initContentView and read by the
 * save and reply handlers.
 */
package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.ValidationUtils;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.User;
import com.velralio.entity.railway.request.AddAddressReqest;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyelongAddressAddActivity extends BaseVolleyActivity<IResponse> {
    private final String logTag = "MyelongAddressAddActivity";

    /**
     * Static, so it is shared by every instance of this screen; whichever instance last ran
     * initContentView decides the mode that all of them read. Values: 0 add, 1 edit, 2 local only.
     */
    private static int addressMode;

    /**
     * Wrappers around the name and address inputs; validation reads these, while request building
     * reads the EditTexts by the ids assigned to the wrappers in initContentView.
     */
    private CustomRelativeLayout nameLayout;
    private CustomRelativeLayout addressLayout;

    /**
     * Handles the server reply to an add (mode 0) or modify (mode 1) request. The body is parsed
     * as JSON, and only a non-null object passing checkJSONResponse is acted on; otherwise the
     * screen stays open.
     */
    @Override
    public final void onRequestResult(final NetCall<IResponse> netCall, final boolean isSucceed,
            final IResponse response) {
        super.onRequestResult(netCall, isSucceed, response);
        // The cast relies on onClick having set StringResponse as the request's bean class.
        final StringResponse stringResponse = (StringResponse)response;
        final JSONObject result = JSONObject.parseObject(stringResponse.getRespContent());
        if ((result != null) && checkJSONResponse(result)) {
            if (addressMode == 0) {
                // The launching intent is reused as the result, so extras the caller passed in,
                // such as addressList and idx, go back with it.
                final Intent it = this.getIntent();
                it.putExtra("Name", ((EditText)this.findViewById(R.id.addressinfo_name)).getText()
                        .toString());
                it.putExtra("AddressContent",
                        ((EditText)this.findViewById(R.id.addressinfo_address)).getText().toString());
                try {
                    // If reading AddressId throws a JSONException it is ignored, and the result
                    // still carries name and address.
                    it.putExtra("Id", result.getLong("AddressId"));
                }
                catch (final JSONException ignored) {
                }

                this.setResult(Activity.RESULT_OK, it);

                this.back();
            }
            else if (addressMode == 1) {
                final Intent it = this.getIntent();
                it.putExtra("Name", ((EditText)this.findViewById(R.id.addressinfo_name)).getText()
                        .toString());
                it.putExtra("AddressContent",
                        ((EditText)this.findViewById(R.id.addressinfo_address)).getText().toString());
                this.setResult(Activity.RESULT_OK, it);
                this.back();
            }
        }
    }

    /**
     * Inflates the layout, wires the cancel header and labels the two input wrappers, then fills
     * them from the intent and reads the mode.
     */
    @Override
    protected final void initContentView() {
        this.setContentView(R.layout.myelong_addaddress_info);
        // Only cancel is wired here; the OK header gets its listener and visibility in onCreate.
        this.findViewById(R.id.common_head_cancel).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.common_head_ok)).setText(R.string.save);
        nameLayout = (CustomRelativeLayout)findViewById(R.id.crl_address_info_name);
        nameLayout.setTitle("姓名");
        // The ids set here are the same ones looked up with findViewById in onClick and the reply
        // handlers.
        nameLayout.setInputId(R.id.addressinfo_name);
        addressLayout = (CustomRelativeLayout)findViewById(R.id.crl_address_info_address);
        addressLayout.setTitle("地址");
        addressLayout.setInputId(R.id.addressinfo_address);

        final Intent it_ma = this.getIntent();
        nameLayout.setText(it_ma.getStringExtra("Name"));
        // The address is read from the Address extra, while replies return it under
        // AddressContent.
        addressLayout.setText(it_ma.getStringExtra("Address"));
        // A missing type extra defaults to 0, add mode.
        addressMode = it_ma.getIntExtra("type", 0);
        // Modes 0 and 2 both create an address and share the add title; a value other than 0, 1 or
        // 2 sets no header.
        switch (addressMode) {
        case 0:
        case 2:
            this.setHeader(R.string.add_mail_address);

            break;

        case 1:
            this.setHeader(R.string.edit_mail_address);

            break;
        }

    }

    @Override
    public final void releaseViews() {
        super.releaseViews();
    }

    @Override
    public void onClick(final View arg0) {
        // While the window is locked every click is dropped, including cancel.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(arg0);

        switch (arg0.getId()) {
        case R.id.common_head_cancel:
            this.back();
            break;

        // Save: validation stops at the first failing rule, shows one message and sends nothing.
        case R.id.common_head_ok: {
            final String name = nameLayout.getText();
            final String address = addressLayout.getText();

            if (TextUtils.isEmpty(name)) {
                AppUtils.showMessage(this, null, "请输入收件人");
                return;
            }
            else if (TextUtils.isEmpty(address)) {
                AppUtils.showMessage(this, null, "请输入地址");
                return;
            }
            else if (!ValidationUtils.matchesPattern(name, "^[/a-zA-Z\u4e00-\u9fa5]+$")) {
                AppUtils.showMessage(this, null, this.getString(R.string.name_warning_addcreditcard));
                return;
            }
            else if (ValidationUtils.containsAnyChar(name, ValidationUtils.specialCharacters)) {
                AppUtils.showMessage(this, null, "收件人包含非法字符");
                return;
            }
            else if (ValidationUtils.containsAnyChar(address, ValidationUtils.specialCharacters)) {
                AppUtils.showMessage(this, null, "地址包含非法字符");
                return;
            }
            else if (ValidationUtils.isInCommaList(name, this.getString(R.string.limitwords))) {
                AppUtils.showMessage(this, null, "收件人包含非法字符");
                return;
            }
            else if (ValidationUtils.isInCommaList(address, this.getString(R.string.limitwords))) {
                AppUtils.showMessage(this, null, "地址包含非法字符");
                return;
            }

            ArrayList<HashMap<String, Object>> alllist = new ArrayList<HashMap<String, Object>>();
            // The caller must supply addressList, because the loop below calls size() on it; the
            // empty list built on the line above is replaced at once.
            alllist = (ArrayList<HashMap<String, Object>>)this.getIntent().getSerializableExtra(
                    "addressList");
            // idx is the entry skipped in the duplicate check, so an edited address is not
            // compared with its own entry; -1, the default when the extra is absent, checks every
            // entry.
            final int idx = this.getIntent().getIntExtra("idx", -1);
            boolean flagone = false;
            for (int i = 0, size = alllist.size(); i < size; i++) {
                if ((idx != -1) && (i == idx)) {
                    continue;
                }
                final HashMap<String, Object> map = alllist.get(i);
                // A duplicate is any map holding a value equal to the entered address text,
                // whatever its key; for example, with idx 1, entry 0 holding the same string
                // blocks the save with had_address.
                if (map.containsValue(((EditText)this.findViewById(R.id.addressinfo_address))
                        .getText().toString())) {
                    flagone = true;
                    break;
                }

            }

            if (flagone) {
                AppUtils.showMessage(this, null, this.getString(R.string.had_address));
                return;
            }

            final Intent it = this.getIntent();

            final String addressname = ((EditText)this.findViewById(R.id.addressinfo_name)).getText()
                    .toString();
            final String addresscontent = ((EditText)this.findViewById(R.id.addressinfo_address))
                    .getText().toString();
            final String postcode = ((EditText)this.findViewById(R.id.addressinfo_postcode))
                    .getText().toString();
            List<String> values = new ArrayList<String>();
            values.add("CardNo");
            values.add("Address");
            values.add("Id");
            values.add("PhoneNo");
            values.add("Name");
            values.add("Postcode");
            values.add("OperatorName");
            values.add("OperatorIP");

            // The request is filled before the mode switch, but only modes 0 and 1 send it; mode 2
            // uses only intent extras.
            AddAddressReqest request = new AddAddressReqest();
            try {
                request.CardNo = User.getInstance().getCardNo();
                request.Address = addresscontent;
                request.PhoneNo = (AppUtils.toStringOrEmpty(0));

                request.Name = addressname;
                request.PostCode = postcode;

                switch (addressMode) {
                // Mode 2 answers the caller directly with Id 0 and makes no server call.
                case 2:
                    it.putExtra("Id", 0);
                    it.putExtra("Name", ((EditText)this.findViewById(R.id.addressinfo_name))
                            .getText().toString());

                    it.putExtra("AddressContent",
                            ((EditText)this.findViewById(R.id.addressinfo_address)).getText()
                                    .toString());

                    this.setResult(Activity.RESULT_OK, it);
                    this.back();

                    break;
                // 添加邮寄地址
                case 0:
                    // An add sends Id 0; the reply handled in onRequestResult supplies the
                    // AddressId returned to the caller.
                    request.Id = 0L;
                    // StringResponse as bean class gives onRequestResult the raw body it parses as
                    // JSON.
                    request.setBeanClass(3, StringResponse.class);
                    request.setDialogTag(RequestOption.DIALOG_SHOW);
                    request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
                    this.sendRequest(request, Husky.myelong_addAddress);
                    break;

                case 1:
                    // 判断编辑地址没有修改的情况
                    final Intent intent = this.getIntent();
                    // If both fields still equal the Name and Address extras the screen closes
                    // with no request and no setResult call here.
                    boolean tag_same = ((EditText)this.findViewById(R.id.addressinfo_name)).getText()
                            .toString().equals(intent.getStringExtra("Name"))
                            && ((EditText)this.findViewById(R.id.addressinfo_address)).getText()
                                    .toString().equals(intent.getStringExtra("Address"));
                    if (tag_same) {
                        this.back();
                    }
                    else {

                        // The record id is read from the Id extra as a string and converted with
                        // toLongOr.
                        request.Id = AppUtils.toLongOr(it.getStringExtra("Id"));
                        request.setBeanClass(3, StringResponse.class);
                        request.setDialogTag(RequestOption.DIALOG_SHOW);
                        request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
                        this.sendRequest(request, Husky.myelong_modifyAddress);

                    }
                    break;
                }
            }
            catch (Exception e) {

            }

            break;
        }
        // The use-location button hides itself after one tap and replaces the address text with
        // LocationHelper's cached address.
        case R.id.addressinfo_useloc:
            this.findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
            ((EditText)this.findViewById(R.id.addressinfo_address)).setText(LocationHelper
                    .getInstance().address);
            break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The lookups below need the content view in place, so they run after super.onCreate.
        super.onCreate(savedInstanceState);

        TextView addbtn = (TextView)this.findViewById(R.id.common_head_ok);
        addbtn.setVisibility(View.VISIBLE);
        addbtn.setOnClickListener(this);

        // 获取当前位置
        if (LocationHelper.getInstance().hasValidLocation()) {
            this.findViewById(R.id.addressinfo_useloc).setVisibility(View.VISIBLE);
            this.findViewById(R.id.addressinfo_useloc).setOnClickListener(this);
        }
        else {
            this.findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
        }
    }

    /**
     * Task path that mirrors onRequestResult: task id 0 is the add reply, which also returns
     * AddressId, and id 1 the edit reply. Only type 0 results passing checkJSONResponse are
     * handled, and super.onTaskResult runs afterwards in every case.
     */
    @Override
    public void onTaskResult(final BaseAsyncTask task, final Object result) {
        final int type = task.getType();
        final int id = task.getId();
        if ((type == 0) && this.checkJSONResponse(result)) {
            final JSONObject dataObject = (JSONObject)result;
            switch (id) {
            case 0:
                // A null result sends no reply and leaves the screen open.
                if (dataObject != null) {
                    final Intent it_add = this.getIntent();
                    it_add.putExtra("Name", ((EditText)this.findViewById(R.id.addressinfo_name))
                            .getText().toString());
                    it_add.putExtra("AddressContent",
                            ((EditText)this.findViewById(R.id.addressinfo_address)).getText()
                                    .toString());
                    try {
                        it_add.putExtra("Id", dataObject.getLong("AddressId"));
                    }
                    catch (final JSONException ignored) {
                    }
                    this.setResult(Activity.RESULT_OK, it_add);
                    this.back();
                }
                break;
            case 1:
                if (dataObject != null) {
                    final Intent it_ma = this.getIntent();
                    it_ma.putExtra("Name", ((EditText)this.findViewById(R.id.addressinfo_name))
                            .getText().toString());
                    it_ma.putExtra("AddressContent",
                            ((EditText)this.findViewById(R.id.addressinfo_address)).getText()
                                    .toString());
                    this.setResult(Activity.RESULT_OK, it_ma);
                    this.back();
                }
                break;
            }
        }
        super.onTaskResult(task, result);
    }
}
