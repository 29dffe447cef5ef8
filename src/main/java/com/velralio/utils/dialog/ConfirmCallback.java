/*
 * Callback that NetErrorDialog runs when its positive button is clicked.
 */
package com.velralio.utils.dialog;

/**
 * 选择确定时的回调
 */
public interface ConfirmCallback {
	public void onConfirm();
}
