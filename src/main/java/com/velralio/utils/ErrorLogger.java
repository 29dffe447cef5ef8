/*
 * Appends an exception's full cause-chain trace and/or an info note to a fixed error log file.
 * Either argument may be null and is then skipped.
 */
package com.velralio.utils;

public final class ErrorLogger
{
    public static void logError(Throwable ex, String info)
    {
        if (ex != null)
        {
            FileUtils.appendToFile("/sdcard/error.log", "\nexception:"
                    + ExceptionReporter.getStackTrace(ex));
        }
        if (info != null)
        {
            FileUtils.appendToFile("/sdcard/error.log", "\ninfo-->" + info);
        }
    }
}
