/*
 * Update-dialog handler that holds the AppUpdateResp it was built with. The positive button opens
 * resp.Url through an ACTION_VIEW intent, so the system picks an app for the link. Every other
 * button does nothing.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velralio.bean.AppUpdateResp;

final class AppUpdateClickListener implements DialogInterface.OnClickListener {

	private final AppUpdateResp resp;
	final TabHomeActivity activity;
	AppUpdateClickListener(final TabHomeActivity activity,final AppUpdateResp resp){
		super();
		this.activity=activity;
		this.resp=resp;
	}

	@Override
	public final void onClick(final DialogInterface dialog,final int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			final Intent it = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(resp.Url));
			activity.startActivity(it);
			break;
		default:
			break;
		}
	}
}
