/*
 * Dialog handler on the change-password screen that resets the form when any of the dialog's
 * buttons is pressed.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class ChangePasswordDismissListener implements android.content.DialogInterface.OnClickListener {
	final MyElongChangePassword password;

	ChangePasswordDismissListener(MyElongChangePassword mychangepassword) {
		password = mychangepassword;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		password.resetForm();
	}
}
