/*
 * Submit handler for a check-code popup. It trims the input text, and if nothing remains it shows
 * a short toast asking for the code and leaves the popup open. Otherwise it dismisses the popup
 * and calls the static BaseActivity.submitCheckCode.
 */
package com.dp.android.elong;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.elong.train.R;

final class CheckCodeClickListener implements View.OnClickListener
{
    /** 输入框 */
    private final TextView inputView;

    /** activity */
    private final Activity activity;

    /** PopupWindow */
    private final PopupWindow popupWindow;

    CheckCodeClickListener(TextView inputView, Activity activity, PopupWindow popupWindow)
    {
        this.inputView = inputView;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        // Trimming first means input made only of spaces counts as empty and shows the toast.
        if (TextUtils.isEmpty(inputView.getText().toString().trim()))
        {
            Toast.makeText(activity, R.string.input_check_code, Toast.LENGTH_SHORT).show();
        }
        else
        {
            popupWindow.dismiss();

            // The typed text is not passed on, since submitCheckCode takes no arguments.
            BaseActivity.submitCheckCode();
        }
    }
}
