package com.velralio.infrastructure.concurrent;

import android.app.Dialog;
import android.content.DialogInterface;

public interface ICustomDialog {
	void show();

	void dismiss();

	boolean isShowing();

	Dialog getDialog();

	void setCloseButton(DialogInterface.OnClickListener listener);

	void setPositiveButton(int textId, DialogInterface.OnClickListener listener);

	void setNegativeButton(int textId, DialogInterface.OnClickListener listener);
}
