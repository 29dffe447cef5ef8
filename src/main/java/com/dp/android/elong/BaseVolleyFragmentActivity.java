/*
 * Runs network calls for a fragment activity and ties them to its lifecycle and to two dialogs.
 * sendRequest builds and lists each call. The ResponseListener callbacks show or hide the loading
 * and error dialogs for DIALOG_SHOW calls and log each event to DebugInfoStore. onPause cancels
 * unfinished calls and parks them, onResume enqueues them again, and onDestroy cancels the rest,
 * sparing QUEUE_LEVEL_WATCH calls at every step. Both dialogs are built in onCreate, before
 * super.onCreate, so the dialog methods need onCreate to have run.
 */
package com.dp.android.elong;

import android.os.Bundle;
import android.view.View;

import com.android.elong.train.R;
import com.velralio.base.IResponse;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.NetCallFactory;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.listener.ResponseListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.test.debug.DebugInfoStore;
import com.velralio.utils.dialog.ConfirmCallback;
import com.velralio.utils.dialog.ConfirmDialog;
import com.velralio.utils.dialog.LoadingDialog;
import com.velralio.utils.dialog.NetErrorDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVolleyFragmentActivity<T extends IResponse> extends BaseFragementActivity
	implements ResponseListener,
	ConfirmCallback {

	/**
	 * Calls made by sendRequest; only onPause removes entries, so finished calls stay listed.
	 */
	private List<NetCall> pendingRequests;
	/**
	 * Calls cancelled by onPause that are waiting for onResume to enqueue them again.
	 */
	private List<NetCall> pausedRequests;

	private LoadingDialog loadingDialog;
	private NetErrorDialog toastDialog;

	public BaseVolleyFragmentActivity() {
		this.pendingRequests = new ArrayList<NetCall>();
		this.pausedRequests = new ArrayList<NetCall>();
	}

	/**
	 * Acts only if the loading dialog is hidden, and first closes the error dialog.
	 */
	private void showProgress() {
		if (!loadingDialog.isShowing()) {
			dismissProgress();
			loadingDialog.show();
		}
	}

	private void dismissProgress() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (toastDialog.isShowing()) {
			toastDialog.dismiss();
		}
	}

	public final NetCall<T> sendRequest(RequestOption requestOption, Husky husky) {
		return sendRequest(requestOption, husky, null);
	}

	/**
	 * A null beanClazz keeps the option's bean class. The call is built from the option that
	 * process() returns, and is listed so the lifecycle methods can cancel or park it.
	 */
	public final NetCall<T> sendRequest(RequestOption requestOption, Husky husky,
			Class<? extends IResponse> beanClazz) {
		if (beanClazz != null) {
			requestOption.setBeanClass(beanClazz);
		}
		requestOption.setHusky(husky);
		requestOption = requestOption.process();
		NetCall call = NetCallFactory.newCall(requestOption, this);
		pendingRequests.add(call);
		return call;
	}

	@Override
	public final void onRequestStart(NetCall call) {

		// The dialogs are rebound to the latest DIALOG_SHOW call, with this activity as the error
		// dialog's callback.
		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW) {
			loadingDialog.setNetCall(call);
			toastDialog.setNetCall(call);
			toastDialog.setCallback(this);
			showProgress();
		}

		// tracker
		DebugInfoStore.instance.onRequestStart(call);
	}

	@Override
	public final void onError(NetCall call, NetFrameworkError volleyError) {

		// For DIALOG_SHOW calls, shows the framework error's own message whatever its code.
		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW) {
			dismissProgress();
			ConfirmDialog.show(this, call, volleyError.getMessage(), this);
		}

		// tracker
		DebugInfoStore.instance.onError(call, volleyError);
	}

	@Override
	public final void onSuccess(NetCall call, Object response) {

		// tracker
		DebugInfoStore.instance.flush();
	}

	@Override
	public final void onStringResult(NetCall call, String jsonString) {

		// tracker
		DebugInfoStore.instance.onStringResult(call, jsonString);
	}

	/**
	 * Overrides should call super to hide the progress for DIALOG_SHOW calls and to reset
	 * DebugInfoStore.
	 */
	public void onRequestResult(final NetCall<T> call, boolean success,
			final T response) {

		// hide progress
		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW) {
			dismissProgress();
		}

		DebugInfoStore.reset();
	}

	@Override
	public final void onParsedResult(NetCall call, boolean success, Object response) {
		onRequestResult(call, success, (T) response);
	}

	@Override
	public final void onRequestCancel(NetCall call) {
		DebugInfoStore.instance.onRequestCancel(call);
	}

	@Override
	public final void onRequestFinish(NetCall call) {
		DebugInfoStore.instance.onRequestFinish(call);
	}

	@Override
	public final void onConfirm() {

		showProgress();
	}

	@Override
	public final void onRetry(NetCall call) {

		// Swaps the loading dialog for the error dialog unless the error dialog is already up.
		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW && !toastDialog.isShowing()) {
			dismissProgress();
			toastDialog.show();
		}
		DebugInfoStore.instance.onRetry(call);
	}

	@Override
	public final void onTimeout(NetCall call) {
		DebugInfoStore.instance.onTimeout(call);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Made before super.onCreate, whose content hooks may already send requests.
		loadingDialog = new LoadingDialog(this);
		toastDialog = new NetErrorDialog(this);
		super.onCreate(savedInstanceState);

		findViewById(R.id.common_head_right_debug_request);
	}

	@Override
	protected void onDestroy() {

		for (NetCall call : pendingRequests) {
			if (call.getOption().getQueneLev() != RequestOption.QUEUE_LEVEL_WATCH &&
					call.isPending()) {
				call.cancel();
			}
		}
		// Parked calls were already cancelled in onPause; they are cancelled again here unless
		// they are WATCH level.
		for (NetCall call : pausedRequests) {
			if (call.getOption().getQueneLev() != RequestOption.QUEUE_LEVEL_WATCH) {
				call.cancel();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		// 遍历副本，循环中会修改列表
		for (NetCall call : new ArrayList<NetCall>(pendingRequests)) {
			// Parks only non-WATCH calls that are still pending and have no response delivered;
			// the others stay listed.
			if (call.getOption().getQueneLev() != RequestOption.QUEUE_LEVEL_WATCH
					&& call.isPending() && !call.hasResponseDelivered()) {
				call.cancel();
				pendingRequests.remove(call);
				pausedRequests.add(call);
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		// 遍历副本，循环中会修改列表
		for (NetCall call : new ArrayList<NetCall>(pausedRequests)) {
			// Each parked call is enqueued and moved back to pendingRequests.
			call.enqueue();
			pendingRequests.add(call);
			pausedRequests.remove(call);
		}
		super.onResume();
	}
}
