/*
 * Collects network request lifecycle callbacks into an in-memory list of per-request debug
 * records. Each callback goes through recordEvent. recordEvent finds or creates the record for the
 * call's request id and appends a timestamped event. It then broadcasts the change action that the
 * list and detail screens listen for, and writes a log line. The static instance is the store
 * those screens read by list position, and records are only ever appended here.
 */
package com.velralio.test.debug;

import android.content.Intent;

import com.velralio.base.AppContext;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.listener.ResponseListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.utils.LogWriter;

import java.util.ArrayList;
import java.util.List;

/** 当前网络请求的调试信息保存 **/
public final class DebugInfoStore implements ResponseListener {

	/**
	 * Shared store read directly by RequestListActivity and RequestDetailActivity.
	 */
	public static DebugInfoStore instance = new DebugInfoStore();
	
	public List<RequestDebugInfo> debugInfos;
	
	public DebugInfoStore() {
		// 100 is only the initial capacity; the list grows without bound.
		debugInfos = new ArrayList<RequestDebugInfo>(100);
	}
	
	public static void reset() {
	}
	
	public static void flush() {
	}
	
	private void recordEvent(NetCall call, String eventName, String extraMsg) {
		// 查找该请求是否首次出现
		RequestDebugInfo debugInfo = null;
		// A linear search by request id, so the first event for an id creates its record and later
		// events reuse it.
		for (RequestDebugInfo e : debugInfos) {
			if (call.getRequestId() == e.id) {
				debugInfo = e;
				break;
			}
		}
		
		// 添加该请求
		if (debugInfo == null) {
			debugInfo = new RequestDebugInfo();
			debugInfo.id = call.getRequestId();
			debugInfo.option = call.getOption();
			debugInfos.add(debugInfo);
		}
		
		RequestEvent event = new RequestEvent();
		event.eventName = eventName;
		event.time = System.currentTimeMillis();
		event.extraMsg = extraMsg;
		// Events created here carry no ps message, so the detail screen hides that row for them.
		event.psMsg = null;
		
		debugInfo.eventList.add(event);
		
		// 发送变化广播
		Intent intent = new Intent();
		intent.setAction("RequestDebugInfoChangeBroadcast");
		AppContext.getContext().sendBroadcast(intent);
		
		LogWriter.log("Volley " + eventName, call.getRequestId() + "\t\t" + call.getOption().getHusky().getName() + "\t" + extraMsg + "\t" + null);
	}
	
	@Override
	public final void onRequestStart(NetCall call) {
		recordEvent(call, "start", null);
	}

	@Override
	public final void onRequestFinish(NetCall call) {
		recordEvent(call, "finish", null);
	}
	
	@Override
	public final void onRequestCancel(NetCall call) {
		recordEvent(call, "cancel", null);
	}

	@Override
	public final void onTimeout(NetCall call) {
		recordEvent(call, "timeout", null);
	}

	@Override
	public final void onStringResult(NetCall call, String resultJson) {
		recordEvent(call, "network", resultJson);
	}

	@Override
	public final void onParsedResult(NetCall call, boolean isL1Cache, Object resultObj) {
		// The isL1Cache flag is not recorded; the object's string form becomes the extra message.
		recordEvent(call, "result", String.valueOf(resultObj));
	}

	@Override
	public final void onSuccess(NetCall call, Object resObj) {
		recordEvent(call, "success", String.valueOf(resObj));
	}

	@Override
	public final void onError(NetCall call, NetFrameworkError frameError) {
		recordEvent(call, "error", frameError.getErrorCode() + " " + frameError.getMessage());
	}

	@Override
	public final void onRetry(NetCall call) {
		recordEvent(call, "retry", null);
	}

}
