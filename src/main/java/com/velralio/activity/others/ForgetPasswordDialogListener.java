/*
 * Dialog button handler that empties checkCodeEdit and then calls requestCheckCode, so the field
 * is blank before a new check code is requested.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;

final class ForgetPasswordDialogListener implements
		DialogInterface.OnClickListener {
	final LoginForgetPasswordActivity activity;
	ForgetPasswordDialogListener(final LoginForgetPasswordActivity parent){
		super();
		this.activity=parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int wher) {
		activity.checkCodeEdit.setText("");
		activity.requestCheckCode();
	}
}
