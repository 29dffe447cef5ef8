package callerix;

import android.content.Intent;
import android.os.Handler;

import com.velralio.base.AppContext;
import com.velralio.base.BaseActivity;

/**
 * Handles login callbacks and returns the outcome to the caller through setResult, with the code
 * in the "wxlogin_result" extra.
 */
public class WXEntryActivity extends BaseActivity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;
    /**
     * Created during construction on the main thread, so AccessTokenThread's messages run
     * setResult and finish there.
     */
    Handler handler = new WXEntryHandler(this);

    @Override
    public final void setupLayout() {
    }

    @Override
    public final void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
        // Only a successful auth response carries a code to exchange for the openid
        if (!(resp.getType() == 1 && resp.errCode == 0)) {
            // Other response types and nonzero codes go back unchanged, and no token request is
            // made.
            Intent intent = new Intent();
            intent.putExtra("wxlogin_result", resp.errCode);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        new AccessTokenThread(this, ((com.tencent.mm.sdk.modelmsg.SendAuth.Resp) resp).code).start();
    }

    @Override
    public final void initViews() {
        wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Written by WXEntryHandler after a successful token exchange.
        String openId = AppContext.getContext().getSharedPreferences("WXSPUtils", MODE_PRIVATE).getString("openId", null);

        // No stored login: handle the auth response if this launch carries one; otherwise send an
        // auth request and close, so the response arrives with a later intent.
        if (openId == null || openId.length() == 0) {
            if (wxApi.handleIntent(getIntent(), this)) {
                return;
            }
            com.tencent.mm.sdk.modelmsg.SendAuth.Req req = new com.tencent.mm.sdk.modelmsg.SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            wxApi.sendReq(req);
            finish();
            return;
        }

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // wxApi is set only in initViews().
        if (wxApi != null)
            wxApi.handleIntent(intent, this);
    }
}
