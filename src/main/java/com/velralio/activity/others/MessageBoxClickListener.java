package com.velralio.activity.others;

import android.content.DialogInterface;

final class MessageBoxClickListener implements DialogInterface.OnClickListener {
	private final int position;
	final MessageBoxActivity activity;
	MessageBoxClickListener(final MessageBoxActivity activity,final int position){
		super();
		this.activity=activity;
		this.position=position;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog,final int which) {
		
		// Only while editing, and only the positive button, deletes the message at position.
		if(activity.isEditing()){
			if (which == DialogInterface.BUTTON_POSITIVE) {
				activity.deleteMessage(position);
			}
		}
		
	}

	
	
}
