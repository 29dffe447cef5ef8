/*
 * Base activity that receives network call callbacks, drives a loading dialog and a retry-error
 * dialog for requests whose option carries the show-dialog tag, and forwards every callback to
 * DebugInfoStore.instance. For such a request, onRequestStart binds both dialogs to the call,
 * onRetry swaps to the error dialog, onError replaces both with a ConfirmDialog whose confirm
 * brings the loading dialog back, and onParsedResult closes them. Overrides in subclasses that
 * skip super lose this dialog and debug bookkeeping.
 */
package com.velralio.base;

import android.os.Bundle;
import android.view.View;

import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.listener.ResponseListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.test.debug.DebugInfoStore;
import com.velralio.utils.dialog.ConfirmCallback;
import com.velralio.utils.dialog.ConfirmDialog;
import com.velralio.utils.dialog.LoadingDialog;
import com.velralio.utils.dialog.NetErrorDialog;

public abstract class BaseNetActivity<T extends IResponse> extends BaseActivity
		implements ResponseListener<T>, ConfirmCallback {

	/**
	 * Loading dialog shared by every dialog-tagged request; it is rebound to the latest call on
	 * each start.
	 */
	private LoadingDialog progressDialog;
	private NetErrorDialog netErrorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Made before super.onCreate, whose content hooks may already send requests.
		progressDialog = new LoadingDialog(this);
		netErrorDialog = new NetErrorDialog(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Acts only while the loading dialog is hidden, so repeated starts or confirms don't re-show
	 * it; the error dialog is closed first so only one dialog is visible.
	 */
	private void showDialog() {
		if (!progressDialog.isShowing()) {
			dismissDialogs();
			progressDialog.show();
		}
	}

	/**
	 * Each dismiss is guarded by isShowing, so this can run when neither dialog is open.
	 */
	private void dismissDialogs() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (netErrorDialog.isShowing()) {
			netErrorDialog.dismiss();
		}
	}

	@Override
	public void onRequestStart(NetCall<T> call) {
		// dialog tag -1 means the request shows the progress dialog
		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW) {
			// Both dialogs point at this call, and this activity is registered as the error
			// dialog's callback.
			progressDialog.setNetCall(call);
			netErrorDialog.setNetCall(call);
			netErrorDialog.setCallback(this);
			showDialog();
		}
		DebugInfoStore.instance.onRequestStart(call);
	}

	@Override
	public final void onConfirm() {
		showDialog();
	}

	@Override
	public void onSuccess(NetCall<T> call, T response) {
		// Only flushes debug info; dialogs for the request are closed in onParsedResult.
		DebugInfoStore.instance.flush();
	}

	@Override
	public void onError(NetCall<T> call, NetFrameworkError error) {
		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW) {
			dismissDialogs();
			// This activity is the callback, so confirming the error returns to onConfirm and
			// shows the loading dialog again.
			ConfirmDialog.show(this, call, error.getMessage(),
					this);
		}
		DebugInfoStore.instance.onError(call, error);
	}

	@Override
	public void onStringResult(NetCall<T> call, String result) {
		DebugInfoStore.instance.onStringResult(call, result);
	}

	@Override
	public void onParsedResult(NetCall<T> call, boolean isChanged, T resp) {
		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW) {
			dismissDialogs();
		}
		DebugInfoStore.instance.reset();
	}

	@Override
	public void onRequestCancel(NetCall<T> call) {
		DebugInfoStore.instance.onRequestCancel(call);
	}

	@Override
	public void onRequestFinish(NetCall<T> call) {
		DebugInfoStore.instance.onRequestFinish(call);
	}

	@Override
	public void onRetry(NetCall<T> call) {
		// The isShowing check stops repeated retries from closing and re-opening an error dialog
		// that is already up.
		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW
				&& !netErrorDialog.isShowing()) {
			dismissDialogs();
			netErrorDialog.show();
		}
		DebugInfoStore.instance.onRetry(call);
	}

	@Override
	public void onTimeout(NetCall<T> call) {
		DebugInfoStore.instance.onTimeout(call);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
