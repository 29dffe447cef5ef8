/*
 * Personal-center listener that, when info changes, recomputes TabHomeActivity.unreadCount from
 * getCanCommentCount before refreshMessageBadge updates the badge.
 */
package com.velralio.activity.others;

import com.velralio.activity.myelong.MyElongPersonalCenterActivity;

final class PersonalCenterCallback implements MyElongPersonalCenterActivity.PersonalCenterListener {
	final TabHomeActivity activity;
	PersonalCenterCallback(final TabHomeActivity  parent){
		super();
		this.activity=parent;
	}

	@Override
	public final void onInfoChanged() {
		activity.unreadCount=activity.getCanCommentCount();
		activity.refreshMessageBadge();
	}
}
