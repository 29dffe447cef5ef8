/*
 * Dialog handler for the change-password screen that clears the form through resetForm, whatever
 * button was pressed.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class ChangePasswordCancelListener implements android.content.DialogInterface.OnClickListener {
	final MyElongChangePassword password;

	ChangePasswordCancelListener(MyElongChangePassword mychangepassword) {
		password = mychangepassword;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		password.resetForm();
	}
}
