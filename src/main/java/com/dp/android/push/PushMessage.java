/*
 * Plain mutable holder; time also serves as the row key for MessageStore.updateType.
 */
package com.dp.android.push;

public final class PushMessage {
	public String title;
	public String content;
	public long time;
	public String url;
	/**
	 * 1.未读 2.已读
	 */
	public int status;

}
