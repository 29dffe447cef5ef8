/*
 * Registers itself as the default handler for uncaught exceptions and, on install, uploads a crash
 * report left by the previous run unless it matches the last one sent. When an exception reaches
 * it, it builds a text block of user, device, network and location details followed by the full
 * cause chain. It wraps that block, together with page, exception and memory details, in the base
 * request parameters and hands the JSON string to an ExitAppThread. install must run first, since
 * uncaughtException reads the context it stores. Duplicates are detected by comparing the pending
 * log with a backup copy of the last report sent.
 */
package com.dp.android.elong;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velralio.entity.User;
import com.velralio.framework.net.util.ProxyConfig;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.LocationHelper;
import com.velralio.utils.NetworkUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;

/**
 * Handles uncaught exceptions and reports the crash logs.
 * 
 */
public final class ExitController implements Thread.UncaughtExceptionHandler {

	private static ExitController instance;

	/**
	 * Set by install; supplies preferences, the device ID and the ActivityManager, and its class
	 * name becomes PageName in the report.
	 */
	private Context context;

	/**
	 * Using private constructor to prevent instantiation
	 */
	private ExitController() {
	}

	public static ExitController getInstance() {
		if (instance == null) {
			instance = new ExitController();
		}
		return instance;
	}

	/**
	 * Writes the trace of the throwable, then of each cause reached through getCause, into one
	 * string, stopping when getCause returns null.
	 */
	private static String getStackTrace(Throwable throwable) {
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable throwableChain = throwable;

		while (throwableChain != null) {
			throwableChain.printStackTrace(printWriter);
			throwableChain = throwableChain.getCause();
		}

		String stacktrace = writer.toString();
		printWriter.close();
		return stacktrace;
	}

	/**
	 * Saves the crash log to the cache file.
	 */
	static void saveCrashLog(String crashLog) {
		// Writes to the same file that install reads as the pending crash log on the next launch.
		AppUtils.saveObject("/data/data/com.dp.android.elong/cache/crash.log", (Object) crashLog);
	}

	/**
	 * Returns false when there is no earlier report. Otherwise it returns true only if page name
	 * and exception name both match and the new crash time is less than one day after the old one.
	 * Any missing key or parse failure is reported and counts as a different crash, so the new log
	 * is sent.
	 */
	private static boolean isSameCrash(JSONObject newObj,
			JSONObject oldObj) {
		boolean isSame = true;
		if (oldObj == null || oldObj.isEmpty()) {
			isSame = false;
		} else {
			try {
				JSONObject detail = newObj
						.getJSONObject("AppCrashDetail");
				JSONObject oldDetail = oldObj
						.getJSONObject("AppCrashDetail");
				String pageName = detail.getString("PageName");
				String exceptionName = detail.getString("ExceptionName");
				String crashTime = detail.getString("CrashTime");

				String oldPageName = oldDetail.getString("PageName");
				String oldExceptionName = oldDetail.getString("ExceptionName");
				String oldCrashTime = oldDetail.getString("CrashTime");
				double time = AppUtils.parseJsonDate(crashTime);
				double oldTime = AppUtils.parseJsonDate(oldCrashTime);
				// 1000*60*60*24 = 86,400,000, which fits in an int; for example, crashes 23 hours
				// apart with the same page and exception count as the same.
				boolean isWithinDay = (time - oldTime) < 1000 * 60 * 60 * 24;

				isSame = pageName != null && pageName.equals(oldPageName)
						&& exceptionName != null
						&& exceptionName.equals(oldExceptionName) && isWithinDay;
			} catch (Exception e) {
				ExceptionReporter.reportError(-2, e);
				isSame = false;
			}
		}
		return isSame;
	}

	/**
	 * Reports crash logs if had
	 * 
	 * @param context
	 *            [in] The context in which installs the controller
	 */
	public final void install(Context context) {
		// Stored before the handler is registered, so uncaughtException finds a context for any
		// crash after install.
		this.context = context;
		// Replaces whatever default handler was set before, for every thread in the process.
		Thread.setDefaultUncaughtExceptionHandler(this);

		// Pending report from the last run, and the backup of the last report actually sent.
		Object newCrashLog = AppUtils
				.readObjectFile("/data/data/com.dp.android.elong/cache/crash.log");
		Object oldCrashLog = AppUtils
				.readObjectFile("/data/data/com.dp.android.elong/cache/crash.bak");
		try {
			// After sending, the pending log becomes the backup and its file is deleted, so it is
			// not sent again next launch. A repeated crash is not sent and its file is left in
			// place. Any exception here, such as a failed cast or parse, is swallowed so startup
			// continues.
			if (newCrashLog != null
					&& !isSameCrash(
							JSONObject.parseObject((String) newCrashLog),
									JSONObject.parseObject((String) oldCrashLog))) {
				ExceptionReporter.sendCrashAsync(
						JSONObject.parseObject((String) newCrashLog));
				AppUtils.saveObject("/data/data/com.dp.android.elong/cache/crash.bak", newCrashLog);
				AppUtils.appFile("/data/data/com.dp.android.elong/cache/crash.log").delete();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Context localContext = this.context;
		String exceptionName = ex.getClass().getName();
		String crashLog = "";

		StringBuffer userInfos = new StringBuffer();

		// set user infomation
		if (!User.getInstance().isLogin()
				|| TextUtils.isEmpty(User.getInstance().getPhoneNo())) {
			// Used when no one is logged in or the user has no phone number; falls back to the
			// stored "newaccount" preference, or an empty string if it is absent.
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			if (sharedPreferences != null) {
				userInfos.append("PhoneNo:");
				userInfos.append(sharedPreferences.getString("newaccount", ""));
				userInfos.append(",");
			}
		} else {
			// A logged-in user with a phone number also gets the card number added.
			userInfos.append("PhoneNo:");
			userInfos.append(User.getInstance().getPhoneNo());
			userInfos.append(",CardNo:");
			userInfos.append(User.getInstance().getCardNo());
			userInfos.append(",");
		}

		// Device ID
		userInfos.append("DeviceID:");
		userInfos.append(AppUtils.getDeviceId(context));

		userInfos.append(",");

		ProxyConfig networkInfos = NetworkUtils.getNetworkEntity();
		userInfos.append("NetWorkType:");
		// Type 1 is reported as WIFI; every other value is reported as Mobile.
		String networkType = networkInfos.networkType == 1 ? "WIFI" : "Mobile";
		userInfos.append(networkType);
		userInfos.append(",");
		userInfos.append("NetWorkSubType:");
		userInfos.append(networkInfos.subtype);

		userInfos.append(",");
		userInfos.append("LocationInfo:");
		// Location is appended only when valid; the available flag chooses the street over the
		// full address.
		if (LocationHelper.getInstance().hasValidLocation()) {
			userInfos.append("***CityName:");
			userInfos.append(LocationHelper.getInstance().city);
			userInfos.append(",AddressName:");
			String address;
			if (LocationHelper.getInstance().available) {
				address = LocationHelper.getInstance().street;
			} else {
				address = LocationHelper.getInstance().address;
			}

			userInfos.append(address);
			userInfos.append(",Lat:");
			userInfos.append(LocationHelper.getInstance().lastLocation
					.getLatitude());
			userInfos.append(",Lng:");
			userInfos.append(LocationHelper.getInstance().lastLocation
					.getLongitude());
		}

		String stackTrace = getStackTrace(ex);
		// The stack trace follows the user details directly, with no separator.
		crashLog = userInfos.toString().concat(stackTrace);

		JSONObject baseObj = JsonRequestHeaders.getBaseParams();
		try {
			// Header
			JSONObject detail = new JSONObject();
			// A missing Header is replaced by an empty object, so Version, OsVersion, ChannelId
			// and ClientType are then put as null.
			JSONObject header = (JSONObject) baseObj.get("Header");
			if (header == null) {
				header = new JSONObject();
			}

			ActivityManager manager = (ActivityManager) localContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			String pageName = localContext.getClass().getName();
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			manager.getMemoryInfo(memoryInfo);
			// The value labelled "app holds" is the low-memory threshold from MemoryInfo, not this
			// app's usage.
			String status = "Memory info:" + memoryInfo.availMem
					+ ",app holds:" + memoryInfo.threshold + ",Low Memory:"
					+ memoryInfo.lowMemory;

			detail.put("PageName", pageName);
			detail.put("ExceptionName", exceptionName);
			detail.put("ExceptionType", 1);
			// Uses the one-argument URLEncoder.encode, which encodes with the platform default
			// charset.
			detail.put("ExceptionsStackDetail", URLEncoder.encode(crashLog));
			detail.put("AppVersion", header.get("Version"));
			detail.put("OsVersion", header.get("OsVersion"));
			detail.put("DeviceModel", Build.MODEL);
			detail.put("NetWorkType", NetworkUtils.getNetworkType());
			detail.put("DeviceStatus", status);
			detail.put("ChannelId", header.get("ChannelId"));
			detail.put("ClientType", header.get("ClientType"));
			detail.put("NetWorkCarrier", "Unknown");
			// This is the time isSameCrash later compares when deciding whether to resend.
			detail.put("CrashTime", AppUtils.toJsonDate(CalendarUtils
					.getBeijingCalendar()));

			baseObj.put("AppCrashDetail", detail);
			String report = baseObj.toString();
			ExitAppThread thread1 = new ExitAppThread(this, report);
			thread1.start();
		} catch (Exception ex1) {
			// A failure while building the report is passed to ExceptionReporter with code -2, and
			// no report thread is started.
			ExceptionReporter.reportError(-2, ex1);
		}

	}

}
