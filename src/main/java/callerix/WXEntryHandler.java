/*
 * Receives the result of the background openid exchange on the thread that created the handler and
 * ends the login activity with a wxlogin_result extra. The value is -4 when the exchange failed,
 * or 0 after the openid is stored in the WXSPUtils preferences.
 */
package callerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.velralio.base.AppContext;

final class WXEntryHandler extends Handler {
    final WXEntryActivity activity;

    WXEntryHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent = new Intent();

        // Any other what value is ignored, and the activity stays open.
        switch (msg.what) {
            case -1:
                intent.putExtra("wxlogin_result", -4);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 1:
                // AccessTokenThread sends what 1 only with a non-null openid string, so this cast
                // yields a non-null value.
                String openId = (String) msg.obj;
                SharedPreferences sp = AppContext.getContext().getSharedPreferences("WXSPUtils", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("openId", openId);
                // commit writes synchronously, so the openId is stored before finish and initViews() can
                // skip auth next time.
                editor.commit();

                intent.putExtra("wxlogin_result", 0);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
