/*
 * Loading dialog whose close button, through CloseListener, cancels any attached network call and
 * then dismisses the dialog.
 */
package com.velralio.utils.dialog;

import android.content.Context;

import com.android.elong.train.R;

public final class LoadingDialog extends BaseDialog {
	public LoadingDialog(Context context) {
		super(context);
		contentView.findViewById(R.id.dialog_close_button)
				.setOnClickListener(new CloseListener(this));
	}

	@Override
	public final void initLayout() {
		layoutId = R.layout.dialog_loading;
	}
}
