/*
 * Runs network calls for an activity and ties them to its lifecycle and to two dialogs.
 * sendRequest builds each call and records it in pendingRequests. The ResponseListener callbacks
 * then show or hide the loading and error dialogs for calls tagged DIALOG_SHOW, and log each event
 * to DebugInfoStore. onPause cancels unfinished calls into pausedRequests, onResume enqueues them
 * again, and onDestroy cancels the rest; QUEUE_LEVEL_WATCH calls are spared at every step. The
 * dialogs are built in onCreate, which must run before any dialog method.
 */
package com.dp.android.elong;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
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

public abstract class BaseVolleyActivity<T extends IResponse> extends BaseActivity
	implements ResponseListener,
	ConfirmCallback {

	/**
	 * Only onPause removes entries, when it parks them, so finished calls stay listed.
	 */
	private List<NetCall> pendingRequests;
	private List<NetCall> pausedRequests;

	private LoadingDialog loadingDialog;
	private NetErrorDialog toastDialog;

	public BaseVolleyActivity() {
		this.pendingRequests = new ArrayList<NetCall>();
		this.pausedRequests = new ArrayList<NetCall>();
	}

	/**
	 * Acts only if the loading dialog is hidden, and first closes the error dialog so the two are
	 * not shown at once.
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
	 * A null beanClazz leaves the option's bean class as it is. The option returned by process()
	 * builds the call, which is listed before it is returned so the lifecycle methods can cancel
	 * or park it.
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

		// Only DIALOG_SHOW calls touch the dialogs, which are rebound to this latest call with
		// this activity as the error dialog's callback.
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
	public void onError(NetCall call, NetFrameworkError volleyError) {

		if (call.getOption().getDialogTag() == RequestOption.DIALOG_SHOW) {
			dismissProgress();
			// Codes not listed keep this default text; 102 gets the timeout text and 301 gets the
			// error's own message.
			String content = "服务器错误";
			switch (volleyError.getErrorCode()) {
			case 100:
				content = "网络连接错误，请检查您的网络设置！";
				break;
			case 101:
				content = "网络连接错误，请检查您的网络设置！";
				break;
			case 102:
				content = "请求超时";
				break;
			case 200:
				content = "服务器错误";
				break;
			case 201:
				content = "网络连接错误，请检查您的网络设置！";
				break;
			case 301:
				content = volleyError.getMessage();
				break;
			}
			ConfirmDialog.show(this, call, content, this);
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
	 * Overrides should call super, which hides the progress for DIALOG_SHOW calls and resets
	 * DebugInfoStore.
	 */
	public void onRequestResult(final NetCall<T> call, boolean success, final T response) {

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

	/**
	 * Returns false only when IsError is false or absent, so the caller goes on with the data;
	 * every other path handles the response here and returns true. Null input is passed to onError
	 * as a new error.
	 */
	protected final boolean handleResponse(NetCall call, JSONObject json) {
		if (call == null || json == null) {
			onError(call, new NetFrameworkError("返回数据为空",-1));
			return true;
		}
		if (!json.getBooleanValue("IsError")) {
			return false;
		}

		if (isLoginRequired(json)) {
			requestLogin();
			return true;
		} else if (isSpecialError(json)) {
			handleSpecialError(json);
			return true;
		}
		// Reached only when IsError is true and the earlier login and special checks failed; it
		// ends by showing ErrorMessage, or unknown_error when that is empty.
		boolean success = false;
		if (json != null) {

			success = !json.getBooleanValue("IsError");

			if (!success) {
				if (isLoginRequired(json)) {
					requestLogin();
				} else if (!isSilentError(json)) {
					if (isSpecialError(json)) {
						handleSpecialError(json);
					}
				}
				String errorMsg = json.getString("ErrorMessage");
				AppUtils.showMessage(this, null, AppUtils
							.isEmpty(errorMsg) ? getString(R.string.unknown_error)
							: errorMsg);
			}
		}
		return true;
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

		// Swaps the loading dialog for the error dialog bound in onRequestStart, unless the error
		// dialog is already up.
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

		// WATCH-level calls outlive the activity; other calls that are still pending are
		// cancelled.
		for (NetCall call : pendingRequests) {
			if (call.getOption().getQueneLev() != RequestOption.QUEUE_LEVEL_WATCH
					&& call.isPending()) {
				call.cancel();
			}
		}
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
			if (
			call.getOption().getQueneLev() != RequestOption.QUEUE_LEVEL_WATCH &&
			call.isPending() && !call.hasResponseDelivered()) {

				// Calls whose response was already delivered stay in the list. Pending calls are
				// cancelled and parked so onResume can enqueue them again.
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
			// Only non-WATCH calls are ever parked, and each one returns to pendingRequests.
			call.enqueue();
			pendingRequests.add(call);
			pausedRequests.remove(call);
		}
		super.onResume();
	}
}
