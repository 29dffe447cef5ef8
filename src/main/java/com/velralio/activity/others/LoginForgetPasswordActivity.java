/*
 * Resets a forgotten password in three server steps: load an image check code, verify the typed
 * code, then ask the server to send the password by SMS. The submit click validates the phone and
 * check code and sends the verify request. A successful verify sends the SMS request, using the
 * mobileNo and checkCode fields stored at that click, and the SMS reply shows a dialog. Each reply
 * may come through onRequestResult, keyed by Husky endpoint, or through onTaskResult, keyed by
 * task ids 1, 2 and 3.
 */
package com.velralio.activity.others;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.GetCheckCodeReq;
import com.velralio.bean.req.SendPWDBySMSReq;
import com.velralio.bean.req.VerifyCheckCodeReq;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 忘记密码界面 */
public class LoginForgetPasswordActivity extends BaseVolleyActivity {
	CustomRelativeLayout checkCodeEdit;
	private CustomRelativeLayout phoneLayout;
	private ImageView checkCodeImage;
	private View checkCodeProgress;
	/**
	 * Set at submit time and reused by the SMS request once verify succeeds, so later edits to the
	 * fields don't change what is sent.
	 */
	private String mobileNo;
	private String checkCode;
	

	@Override
	protected final void initContentView() {
		setContentView(R.layout.login_forgetpassword);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(R.string.forget_password_nospace);
		
		findViewById(R.id.getpwd_submit).setOnClickListener(this);
		findViewById(R.id.getpwd_checkcode_refresh).setOnClickListener(this);
		phoneLayout = (CustomRelativeLayout) findViewById(R.id.getpwd_phone);
		checkCodeEdit = (CustomRelativeLayout) findViewById(R.id.getpwd_checkcode);
		checkCodeImage = (ImageView) findViewById(R.id.getpwd_checkcode_image);
		checkCodeProgress = findViewById(R.id.getpwd_checkcode_progress);
		
		// Requests the first check-code image as soon as the views are bound.
		requestCheckCode();
	}

	@Override
	public void onClick(View v) {
		if (isWindowLocked())
			return;

		super.onClick(v);
		switch (v.getId()) {
		case R.id.getpwd_submit:
			String phone = phoneLayout.getText().toString();
			checkCode = checkCodeEdit.getText().toString();

			// A null result marks an invalid number and stops the submit before the check-code
			// test.
			mobileNo=AppUtils.checkMobilePhone(phone);
			if (mobileNo==null){
				AppUtils.showMessage(LoginForgetPasswordActivity.this,null,getString(R.string.tel_warning));
				return;
			}
			if (AppUtils.isEmpty(checkCode)) {
				AppUtils.showMessage(LoginForgetPasswordActivity.this,null,getString(R.string.input_check_code));

				return;
			}
			VerifyCheckCodeReq reqValidate = new VerifyCheckCodeReq();
			reqValidate.Code = checkCode;
			reqValidate.setDialogTag(RequestOption.DIALOG_SHOW);
			reqValidate.setBeanClass(3, StringResponse.class);
			// Only the check code is verified here. The phone number is sent later, with the SMS
			// request.
			sendRequest(reqValidate, Husky.login_verifyCheckCode);
			
			break;
		case R.id.getpwd_checkcode_refresh:
			requestCheckCode();
			break;
		}
	}
	
	@Override
	public final void onRequestResult(NetCall netCall,
			boolean isFromCache, IResponse response) {
		super.onRequestResult(netCall,isFromCache,response);
		if(response instanceof StringResponse ){
			StringResponse stringResponse = (StringResponse)response;
			String respContent = stringResponse.getRespContent();
			JSONObject o = JSON.parseObject(respContent);
			Husky husky = netCall.getOption().getHusky();
			// Runs before any endpoint branch. When it returns true, the reply needs no further
			// handling here.
			if (handleResponse(netCall, o)) {
				return;
			}
		
			if (husky == Husky.login_getCheckCode) {
				if (null != o) {
					String urlString = o.getString("Url");
					// The spinner is hidden either way. An empty Url leaves the image invisible
					// and shows a failure toast.
					checkCodeProgress.setVisibility(View.GONE);
					if (AppUtils.isEmpty(urlString)) {
						checkCodeImage.setVisibility(View.INVISIBLE);
						Toast.makeText(this, getString(R.string.get_checkcode_failed),
								Toast.LENGTH_LONG).show();
					} else {
						checkCodeImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(urlString, checkCodeImage);
					}
				}
			} else if (husky == Husky.login_verifyCheckCode) {
				// Success true sends the SMS request with the stored phone and code. False shows
				// the failure message and the user must submit again.
				boolean success = o.getBooleanValue("Success");
				if (success) {
					try{
						SendPWDBySMSReq req=new SendPWDBySMSReq();						
						req.MobileNo = mobileNo;
						req.CheckCode = checkCode;
						req.setDialogTag(RequestOption.DIALOG_SHOW);
						req.setBeanClass(3, StringResponse.class);
						sendRequest(req, Husky.login_sendPwdBySMS);
					}
					catch(Exception e){
						
					}
				} else {
					AppUtils.showMessageRes(this, -1,R.string.verify_checkcode_failed);
				}
			}
			else if (husky == Husky.login_sendPwdBySMS) {
				// The SMS step finishing shows a dialog whose listener is built with this
				// activity.
				AppUtils.showResDialog(this, R.string.verify_checkcode_succeed, new ForgetPasswordRetryListener(this));
			}
		}
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		int type = task.getType();
		int id=task.getId();
		

		// Only type 0 results that pass checkJSONResponse reach the id branches, which repeat the
		// endpoint steps of onRequestResult.
		if (type == 0 && checkJSONResponse(result, new Object[]{this, task})) {
			JSONObject jsonObject = (JSONObject) result;
			//获取图片验证码
			if (id==1) {
				String urlString = jsonObject.getString("Url");
				checkCodeProgress.setVisibility(View.GONE);
				if (AppUtils.isEmpty(urlString)) {
					checkCodeImage.setVisibility(View.INVISIBLE);
					Toast.makeText(this, getString(R.string.get_checkcode_failed),
							Toast.LENGTH_LONG).show();
					return;
				}
				checkCodeImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(urlString, checkCodeImage);
			}
			else if (id==2){//验证验证码
				boolean success = jsonObject.getBooleanValue("Success");
				if (success) {
					try{
						SendPWDBySMSReq req = new SendPWDBySMSReq();
						req.MobileNo = mobileNo;
						req.CheckCode = checkCode;
						req.setDialogTag(RequestOption.DIALOG_SHOW);
						req.setBeanClass(3, StringResponse.class);
						sendRequest(req, Husky.login_sendPwdBySMS);
					}
					catch(Exception e){
						
					}
				} else {
					AppUtils.showMessageRes(this, -1,R.string.verify_checkcode_failed);
				}
			}
			else if (id==3){//重设密码
				AppUtils.showResDialog(this, R.string.verify_checkcode_succeed, new ForgetPasswordDialogListener(this));
			}
		}

		// The base class sees each task result except an id 1 result with an empty Url, which
		// returns before this line.
		super.onTaskResult(task, result);
	}

	
	/**
	 * Clears the typed check code, swaps the image for a spinner and asks login_getCheckCode for a
	 * new image URL. The login_getCheckCode branch of onRequestResult or the id 1 branch of
	 * onTaskResult shows the image again.
	 */
	final void requestCheckCode() {
		CustomRelativeLayout getpwd_checkcode = (CustomRelativeLayout) findViewById(R.id.getpwd_checkcode);
		getpwd_checkcode.setText("");
		checkCodeImage.setVisibility(View.GONE);
		checkCodeProgress.setVisibility(View.VISIBLE);
		GetCheckCodeReq req = new GetCheckCodeReq();
		req.setDialogTag(RequestOption.DIALOG_SHOW);
		req.setBeanClass(3,StringResponse.class);
		sendRequest(req, Husky.login_getCheckCode);
	}
}
