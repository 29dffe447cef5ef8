/*
 * Handler that hides the keyboard, dismisses the popup and then passes the typed host to
 * AppUtils.setBaseUrl, wrapped with the http scheme and a trailing slash.
 */
package com.dp.android.elong;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

final class OpenUrlClickListener implements View.OnClickListener
{
    /** activity */
    private final Activity activity;

    /** IP The input text */
    private final EditText inputText;

    /** PopupWindow */
    private final PopupWindow popupWindow;

    OpenUrlClickListener(Activity activity, EditText inputText, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.inputText = inputText;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        // 收起软键盘
        AppUtils.hideSoftInput(activity, inputText);

        popupWindow.dismiss();

        // The text is used exactly as typed, with no trimming or checking; an entry such as
        // host:8080 becomes the http scheme, that text, and a trailing slash.
        AppUtils.setBaseUrl("http://" + inputText.getText().toString() + "/");
    }
}
