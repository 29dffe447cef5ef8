package callerix;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.velralio.base.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements com.tencent.mm.sdk.f.b_2 {
	private com.tencent.mm.sdk.f.a_2 wxApi;

	@Override
	public final void a() {
	}

	@Override
	public final void a(com.tencent.mm.sdk.d.b_2 resp) {
		// Type 5 responses always return resultCode, even 0. Other types return only on a nonzero
		// code; on 0 this activity stays open.
		if (resp.a() == 5) {
			Intent intent = new Intent();
			intent.putExtra("resultCode", resp.a);
			setResult(-1, intent);
			finish();
		} else {
			if (resp.a != 0) {
				Intent intent = new Intent();
				intent.putExtra("resultCode", resp.a);
				setResult(-1, intent);
				finish();
			}
		}
	}

	@Override
	public final void b() {
		wxApi = com.tencent.mm.sdk.f.c.a(this, "YOUR_WECHAT_APP_ID");
		wxApi.a("YOUR_WECHAT_APP_ID");
		// Runs before the payment check, so one launch can both deliver a callback and start a
		// request.
		wxApi.a(getIntent(), this);

		String reqStr = getIntent().getStringExtra("paymentUrl");

		// Anything shorter than "{}" cannot hold the payment fields, so no request is sent.
		if (reqStr != null && reqStr.length() > 1) {
			com.tencent.mm.sdk.e.a_2 req = new com.tencent.mm.sdk.e.a_2();
			JSONObject reqObject = JSONObject.parseObject(reqStr);

			req.c = "YOUR_WECHAT_APP_ID";
			req.d = reqObject.getString("partnerId");
			req.e = reqObject.getString("prepayId");
			req.f = reqObject.getString("nonceStr");
			req.g = reqObject.getString("timeStamp");
			req.h = reqObject.getString("package");
			req.i = reqObject.getString("sign");
			wxApi.a(req);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Assumes b() has already set wxApi.
		wxApi.a(intent, this);
	}
}
