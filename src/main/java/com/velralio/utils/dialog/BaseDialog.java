/*
 * Provides the common shell for the app's dialogs: a subclass's initLayout picks the layout, and
 * the constructor inflates it into a titleless window with a transparent background that back
 * presses and outside touches cannot cancel. Final setters fill the message and button views by
 * fixed ids and make them visible. The stored netCall lets subclasses and listeners cancel a
 * pending request when the dialog closes.
 */
package com.velralio.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.framework.net.call.NetCall;

public abstract class BaseDialog extends Dialog {
	protected View contentView;
	protected int layoutId;
	protected NetCall<?> netCall;

	protected BaseDialog(Context context) {
		super(context);
		// initLayout must run before inflation because it sets layoutId; it is called during super
		// construction, so subclass field initializers have not run yet.
		initLayout();
		// Window features must be requested before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		setContentView(contentView);
		setCancelable(false);
	}

	public abstract void initLayout();

	public final void setNetCall(NetCall<?> call) {
		netCall = call;
	}

	public final void setMessage(String text) {
		contentView.findViewById(R.id.dialog_message).setVisibility(
				View.VISIBLE);
		((TextView) contentView.findViewById(R.id.dialog_message))
				.setText(text);
	}

	public final void setPositiveText(String text) {
		TextView button = (TextView) contentView
				.findViewById(R.id.dialog_positive_button);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
	}

	public final void setNegativeText(String text) {
		TextView button = (TextView) contentView
				.findViewById(R.id.dialog_negative_button);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
	}
}
