/*
 * Sends log lines to android.util.Log under a tag fixed per logger, with printf-style formatting
 * for the debug, info, verbose and warning levels. Loggers are cached per tag in a static map of
 * weak references, so one no longer held elsewhere can be collected and is rebuilt on the next
 * lookup.
 */
package com.velralio.infrastructure.utils;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 日志记录器
 */
public class MyLogger {

	private final String tag;

	/**
	 * Entries are never removed; only their referents may be cleared by the collector.
	 */
	private static HashMap<String, WeakReference<MyLogger>> loggerMap = new HashMap<String, WeakReference<MyLogger>>();

	private MyLogger(Class<?> cls) {
		this(cls.getSimpleName());
	}

	private MyLogger(String tag) {
		this.tag = tag;
	}

	/** 获取日志记录器 */
	public static synchronized MyLogger getLogger(Class<?> tagCls) {
		// Uses the class's simple name, so same-named classes in different packages share one
		// logger.
		return getLogger(tagCls.getSimpleName());
	}

	/** 获取日志记录器 */
	public static synchronized MyLogger getLogger(String tag) {
		MyLogger logger = null;
		WeakReference<MyLogger> loggerRef = loggerMap.get(tag);
		if (loggerRef == null) {
			logger = new MyLogger(tag);
			loggerMap.put(tag, new WeakReference<MyLogger>(logger));
		} else {
			// The referent may already have been collected, so a null here means the logger is
			// rebuilt and its entry replaced.
			logger = loggerRef.get();
			if (logger == null) {
				logger = new MyLogger(tag);
				loggerMap.put(tag, new WeakReference<MyLogger>(logger));
			}
		}
		return logger;
	}

	public int d(String format, Object... args) {
		// A format containing a stray percent sign can make String.format throw.
		return Log.d(tag, String.format(format, args));
	}

	public int e(String msg) {
		return Log.e(tag, msg);
	}
	
	public int e(String msg, Throwable e) {
		return Log.e(tag, msg, e);
	}

	public int i(String format, Object... args) {
		return Log.i(tag, String.format(format, args));
	}

	/**
	 * 打印调用方代码的文件和行号
	 * 
	 * @param msg
	 */
	public int printLogPos(String msg) {
		// stack[3] 为调用 printLogPos 的代码位置
		StackTraceElement callPos = Thread.currentThread().getStackTrace()[3];
		// Passing the text through "%s" stops percent signs in the file name or message from being
		// read as format specifiers.
		return d("%s", callPos.getFileName() + ":" + callPos.getLineNumber() + "::" + callPos.getMethodName() + "\n"
				+ msg);
	}

	/** 输出异常信息 */
	public int printStackTrace(Throwable e) {
		return Log.w(tag, e);
	}

	public int v(String format, Object... args) {
		return Log.v(tag, String.format(format, args));
	}

	public int w(String format, Object... args) {
		return Log.w(tag, String.format(format, args));
	}

}
