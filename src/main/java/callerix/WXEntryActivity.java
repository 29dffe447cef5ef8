package callerix;

import android.content.Intent;
import android.os.Handler;

import com.velralio.base.AppContext;
import com.velralio.base.BaseActivity;

/**
 * Handles login callbacks and returns the outcome to the caller through setResult, with the code
 * in the "wxlogin_result" extra.
 */
public class WXEntryActivity extends BaseActivity implements com.tencent.mm.sdk.f.b_2 {
    private com.tencent.mm.sdk.f.a_2 wxApi;
    /**
     * Created during construction on the main thread, so AccessTokenThread's messages run
     * setResult and finish there.
     */
    Handler handler = new WXEntryHandler(this);

    @Override
    public final void a() {
    }

    @Override
    public final void a(com.tencent.mm.sdk.d.b_2 resp) {
        // Only a successful auth response carries a code to exchange for the openid
        if (!(resp.a() == 1 && resp.a == 0)) {
            // Other response types and nonzero codes go back unchanged, and no token request is
            // made.
            Intent intent = new Intent();
            intent.putExtra("wxlogin_result", resp.a);
            setResult(-1, intent);
            finish();
            return;
        }
        new AccessTokenThread(this, ((com.tencent.mm.sdk.modelmsg.c.b_2) resp).e).start();
    }

    @Override
    public final void b() {
        wxApi = com.tencent.mm.sdk.f.c.a(this, "YOUR_WECHAT_APP_ID");
        wxApi.a("YOUR_WECHAT_APP_ID");
        // Written by WXEntryHandler after a successful token exchange.
        String openId = AppContext.getContext().getSharedPreferences("WXSPUtils", 0).getString("openId", null);

        // No stored login: send an auth request and close, so the response arrives with a later
        // intent.
        if (openId == null || openId.length() == 0) {
            com.tencent.mm.sdk.modelmsg.c.a_2 req = new com.tencent.mm.sdk.modelmsg.c.a_2();
            req.c = "snsapi_userinfo";
            req.d = "none";
            wxApi.a(req);
            finish();
            return;
        }

        wxApi.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // wxApi is set only in b().
        if (wxApi != null)
            wxApi.a(intent, this);
    }
}
