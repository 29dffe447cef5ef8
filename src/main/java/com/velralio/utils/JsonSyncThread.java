/*
 * Works off the caller's thread: it saves a crash JSON through ExceptionReporter, then posts the
 * report built from that JSON to the monitor.
 */
package com.velralio.utils;

import com.alibaba.fastjson.JSONObject;

final class JsonSyncThread extends Thread {
    private final JSONObject json;


    JsonSyncThread(JSONObject paramJSONObject)
    {
      this.json = paramJSONObject; }
    @Override
    public final void run() {
      // Saving runs first, so the crash is already stored if building or posting the report fails.
      ExceptionReporter.saveCrashJson(this.json);
      ExceptionReporter.postToMonitor(ExceptionReporter.buildCrashReportJson(this.json));
    }
  }
