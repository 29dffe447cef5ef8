/*
 * Posts one JSON object to the monitor through ExceptionReporter.postToMonitor on its own thread,
 * so the caller does not wait for it.
 */
package com.velralio.utils;

import com.alibaba.fastjson.JSONObject;

final class JsonNotifyThread extends Thread {
    private final JSONObject json;


    JsonNotifyThread(JSONObject paramJSONObject)
    {
      this.json = paramJSONObject; }
    @Override
    public final void run() {
      ExceptionReporter.postToMonitor(this.json);
    }
  }
