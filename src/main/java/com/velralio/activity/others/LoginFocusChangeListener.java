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
		activity.phoneLayout.setFocused(hasFocus);
		
		// On losing focus with a changed account, it is saved and any shown progress is replaced
		// by a fresh one.
		if (!hasFocus) {
			if(activity.isAccountChanged()) {
				activity.lastAccount = activity.phoneLayout.getValue();
				activity.updateAccount();
				activity.dismissProgress();
				activity.showProgress();
			}
		}
	}

}
