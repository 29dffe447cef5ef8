/*
 * Low-priority worker that hands one crash JSON object to ExceptionReporter.saveCrashJson, off the
 * caller's thread.
 */
package com.velralio.utils;

import com.alibaba.fastjson.JSONObject;

final class CrashSaveThread extends Thread
{
    private final JSONObject data;

    CrashSaveThread(final JSONObject json)
    {
        this.data = json;
    }

    @Override
    public final void run()
    {
        ExceptionReporter.saveCrashJson(data);
    }
}
