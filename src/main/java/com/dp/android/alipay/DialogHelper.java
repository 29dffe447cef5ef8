package com.dp.android.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.elong.train.R;

/**
 * 支付宝结果提示框：一个确定按钮，不可取消。
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void showDialog(Activity activity, String title, String message, int icon,
            DialogInterface.OnClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.confirm, listener).setCancelable(false).show();
    }
}
