/*
 * Starts a payment through the SDK from a JSON string passed in the paymentUrl extra, and returns
 * the SDK's response code to the caller as resultCode. initViews must run first, because it
 * creates and registers the API object that onNewIntent uses.
 */
package callerix;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.velralio.base.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {
	private com.tencent.mm.sdk.openapi.IWXAPI wxApi;

	@Override
	public final void setupLayout() {
	}

	@Override
	public final void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
		// A response of type 5 finishes with its code whatever that code is, while other types
		// finish only on a nonzero code and stay open on success.
		if (resp.getType() == 5) {
			Intent intent = new Intent();
			intent.putExtra("resultCode", resp.errCode);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			if (resp.errCode != 0) {
				Intent intent = new Intent();
				intent.putExtra("resultCode", resp.errCode);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public final void initViews() {
		wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);

		String reqStr = getIntent().getStringExtra("paymentUrl");

		// A string of length 0 or 1 is skipped, so a launch without payment data sends no new
		// request.
		if (reqStr != null && reqStr.length() > 1) {
			com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
			JSONObject reqObject = JSONObject.parseObject(reqStr);

			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = reqObject.getString("partnerId");
			req.prepayId = reqObject.getString("prepayId");
			req.nonceStr = reqObject.getString("nonceStr");
			req.timeStamp = reqObject.getString("timeStamp");
			req.packageValue = reqObject.getString("package");
			req.sign = reqObject.getString("sign");
			wxApi.sendReq(req);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Assumes initViews() has already set wxApi.
		wxApi.handleIntent(intent, this);
	}
}
