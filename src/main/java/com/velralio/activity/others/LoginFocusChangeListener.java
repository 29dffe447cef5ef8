package com.velralio.activity.others;

import android.view.View;

final class LoginFocusChangeListener implements View.OnFocusChangeListener {
	
	final LoginActivity activity;
	LoginFocusChangeListener(final LoginActivity activity){
		super();
		this.activity=activity;
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		activity.phoneLayout.setSelected(hasFocus);
		
		// On losing focus with a changed account, it is saved, the check-code row is hidden and
		// the server is asked again whether a check code is needed.
		if (!hasFocus) {
			if(LoginActivity.isAccountChanged(activity)) {
				activity.lastAccount = activity.phoneLayout.getText();
				LoginActivity.resetNeedVerifyCode(activity);
				activity.hideVerifyCode();
				activity.checkVerifyCodeNeeded();
			}
		}
	}

}
