/*
 * Runs on the activity's handler to show native Alipay outcomes. A message with what 1 carries the
 * raw result string. It is wrapped in AlipayResult and shown in a dialog whose button sets the
 * activity result from that status. Other codes are ignored.
 */
package com.velralio.activity.payment;

import android.os.Handler;
import android.os.Message;

import com.android.elong.train.R;
import com.dp.android.alipay.AlipayResult;
import com.dp.android.alipay.DialogHelper;

final class AlipayResultHandler extends Handler {

    final AlipayActivity activity;

    AlipayResultHandler(AlipayActivity alipayactivity) {
        activity = alipayactivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
        case 1:
            AlipayResult result = new AlipayResult(
                    (String) paramMessage.obj);
            DialogHelper.showDialog(activity, "提示", result.getResultMessage(activity),
                    R.drawable.infoicon, activity.new ResultClickListener(result.getResultStatus()));
            break;
        default:
            break;
        }
    }

}
