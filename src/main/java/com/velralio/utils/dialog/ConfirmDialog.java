/*
 * Shows a message dialog through the static show and showWithCancel factories. Each factory builds
 * the dialog, stores the callback and network call, fills the message and button labels, and
 * displays it. The private constructor keeps creation inside these factories, and either button
 * closes the dialog.
 */
package com.velralio.utils.dialog;

import android.content.Context;
import android.view.View;

import com.android.elong.train.R;
import com.velralio.framework.net.call.NetCall;

public final class ConfirmDialog extends BaseDialog implements
		View.OnClickListener {
	private ConfirmCallback callback;

	private ConfirmDialog(Context context) {
		super(context);
		// Both buttons are wired to onClick once here, so the factories only need to set text and
		// state.
		contentView.findViewById(R.id.dialog_positive_button)
				.setOnClickListener(this);
		contentView.findViewById(R.id.dialog_negative_button)
				.setOnClickListener(this);
	}

	public final static void show(Context context, NetCall<?> call,
			String message, ConfirmCallback callback) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.callback = callback;
		dialog.setNetCall(call);
		dialog.setMessage(message);
		dialog.setPositiveText("确定");
		dialog.show();
	}

	/**
	 * Works like show, but also reveals the negative button with its own label; that button only
	 * dismisses and leaves netCall running.
	 */
	public final static void showWithCancel(Context context,
			NetCall<?> netCall, String message, ConfirmCallback callback) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.callback = callback;
		dialog.setNetCall(netCall);
		dialog.setMessage(message);
		dialog.setPositiveText("确定");
		dialog.setNegativeText("电话预定");
		dialog.show();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_positive_button:
			if (callback != null) {
				ConfirmCallback confirmCallback = callback;
				NetCall<?> call = netCall;
			}
			dismiss();
			break;
		case R.id.dialog_negative_button:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public final void initLayout() {
		layoutId = R.layout.dialog_normal;
	}
}
