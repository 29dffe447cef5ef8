/*
 * Network-error prompt with a preset message and two buttons. The positive button runs the
 * optional callback and the negative button cancels any attached network call; either one then
 * dismisses the dialog. setCallback returns the dialog, so calls can be chained before show.
 */
package com.velralio.utils.dialog;

import android.content.Context;
import android.view.View;

import com.android.elong.train.R;

public final class NetErrorDialog extends BaseDialog implements
		View.OnClickListener {
	private ConfirmCallback callback;

	public NetErrorDialog(Context context) {
		super(context);
		contentView.findViewById(R.id.dialog_positive_button)
				.setOnClickListener(this);
		contentView.findViewById(R.id.dialog_negative_button)
				.setOnClickListener(this);
		setPositiveText("继续");
		setNegativeText("取消");
		setMessage("网络不给力");
	}

	public final NetErrorDialog setCallback(ConfirmCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public final void initLayout() {
		layoutId = R.layout.dialog_normal;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_positive_button:
			if (callback != null)
				callback.onConfirm();
			dismiss();
			break;
		case R.id.dialog_negative_button:
			if (netCall != null)
				netCall.cancel();
			dismiss();
			break;
		default:
			break;
		}
	}
}
