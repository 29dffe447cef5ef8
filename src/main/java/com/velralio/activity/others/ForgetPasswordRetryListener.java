/*
 * Retry button handler that clears checkCodeEdit first and then asks the activity for a new check
 * code through requestCheckCode.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;

final class ForgetPasswordRetryListener implements
		DialogInterface.OnClickListener {
	final LoginForgetPasswordActivity activity;
	ForgetPasswordRetryListener(final LoginForgetPasswordActivity activity){
		super();
		this.activity=activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int wher) {
		activity.checkCodeEdit.setText("");
		activity.requestCheckCode();
	}
}
