package com.velralio.base;

import android.os.Bundle;
import android.view.View;

import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.listener.ResponseListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.test.debug.DebugInfoStore;
import com.velralio.utils.dialog.DialogActionListener;
import com.velralio.utils.dialog.DialogUtils;
import com.velralio.utils.dialog.NetLoadingDialog;
import com.velralio.utils.dialog.NetProgressDialog;

/**
 * Dialogs appear only for requests whose dialog tag is -1; every callback is still recorded in
 * DebugInfoStore.
 */
public abstract class BaseNetActivity<T extends IResponse> extends BaseActivity
		implements ResponseListener<T>, DialogActionListener {

	private NetProgressDialog progressDialog;
	private NetLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialogs exist only after onCreate, so network callbacks must not arrive before it.
		progressDialog = new NetProgressDialog(this);
		loadingDialog = new NetLoadingDialog(this);
	}

	/**
	 * At most one dialog is visible: the loading dialog is dismissed before the progress dialog
	 * shows.
	 */
	private void showDialog() {
		if (!progressDialog.isShowing()) {
			dismissDialogs();
			progressDialog.show();
		}
	}

	private void dismissDialogs() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onStart2(NetCall<T> call) {
		// dialog tag -1 means the request shows the progress dialog
		if (call.getRequest().getDialogTag() == -1) {
			// Both dialogs get the same call. The loading dialog reports its action back through
			// onDialogAction.
			progressDialog.setCall(call);
			loadingDialog.setCall(call);
			loadingDialog.setListener(this);
			showDialog();
		}
		DebugInfoStore.instance.recordStart(call);
	}

	/**
	 * Final, so the loading dialog's action always switches back to the progress dialog.
	 */
	@Override
	public final void onDialogAction() {
		showDialog();
	}

	@Override
	public void onSuccess(NetCall<T> call, T response) {
		DebugInfoStore.instance.flush();
	}

	@Override
	public void onError(NetCall<T> call, NetFrameworkError error) {
		if (call.getRequest().getDialogTag() == -1) {
			// Dialogs are closed before the error dialog opens, with this activity as its
			// listener.
			dismissDialogs();
			DialogUtils.showNetErrorDialog(this, call, error.getMessage(),
					this);
		}
		DebugInfoStore.instance.recordError(call, error);
	}

	@Override
	public void onStringResult(NetCall<T> call, String result) {
		DebugInfoStore.instance.recordStringResult(call, result);
	}

	@Override
	public void onCachedResult(NetCall<T> call, boolean isChanged, T resp) {
		if (call.getRequest().getDialogTag() == -1) {
			dismissDialogs();
		}
		DebugInfoStore.instance.reset();
	}

	@Override
	public void onCancel2(NetCall<T> call) {
		DebugInfoStore.instance.recordCancel(call);
	}

	@Override
	public void onFinish2(NetCall<T> call) {
		DebugInfoStore.instance.recordFinish(call);
	}

	@Override
	public void onRetry(NetCall<T> call) {
		// Retry swaps to the loading dialog, skipped when it is already showing so it is not
		// reopened.
		if (call.getRequest().getDialogTag() == -1
				&& !loadingDialog.isShowing()) {
			dismissDialogs();
			loadingDialog.show();
		}
		DebugInfoStore.instance.recordRetry(call);
	}

	@Override
	public void onTimeout(NetCall<T> call) {
		DebugInfoStore.instance.recordTimeout(call);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
