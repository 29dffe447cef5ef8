/*
 * Builds crash and HTTP-failure reports and sends them on minimum-priority threads. Crash paths
 * (reportError, reportException, reportExceptionDetail) end in sendCrashReport. It nests device,
 * memory, network and user data under "AppCrashDetail" and starts a CrashSaveThread that calls
 * saveCrashJson. HTTP paths pull a TraceId from request JSON and end in sendReport, which copies
 * header values into flat lowercase keys and starts a JsonNotifyThread. Failures inside any
 * reporting path go to reportError with a negative key, which sends nothing, so a failing report
 * never triggers another one.
 */
package com.velralio.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.JsonRequestHeaders;
import com.velralio.entity.User;
import com.velralio.framework.net.util.ProxyConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class ExceptionReporter
{
    /**
     * Prints each throwable of the cause chain in turn. A cause therefore appears inside its
     * wrapper's trace and again as its own block. A null throwable gives an empty string.
     */
    public final static String getStackTrace(Throwable throwable)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        while (throwable != null)
        {
            throwable.printStackTrace(pw);
            throwable = throwable.getCause();
        }
        String str = sw.toString();
        pw.close();
        return str;
    }

    public final static void reportError(int key, final Exception ex)
    {
        // Only the reporter's own catch blocks use -1 and -2, and these are dropped here. Keys of
        // 0 or more become the ExceptionType of a crash report.
        if (key >= 0)
        {
            sendCrashReport(ex.getClass().getName(), getStackTrace(ex), key);
        }
    }

    public static final void sendCrashAsync(JSONObject json)
    {
        Thread thread = new JsonSyncThread(json);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public static final void reportHttpStatus(JSONObject json, String url, int status)
    {
        try
        {
            String str = "";
            // The TraceId is looked up as Header.TraceId first, then as a top-level TraceId,
            // otherwise it stays "". For example, {"Header":{"TraceId":"t1"}} gives "t1".
            if (json.containsKey("Header"))
            {
                str = json.getJSONObject("Header").getString("TraceId");
            }
            else
            {
                if (json.containsKey("TraceId"))
                {
                    str = json.getString("TraceId");
                }
            }
            String content = "status code:" + status;
            // HTTP status reports use type 4, the current time as start time, an expend time of 0,
            // and the status as both content and result code.
            sendReport(str, url, content, System.currentTimeMillis(), 0l, status, 4);
        }
        catch (Exception e)
        {
            // Any failure, such as a null json, is passed with key -1 and so is dropped.
            reportError(-1, e);
        }
    }

    public static final void reportHttpException(JSONObject json, String url,
            Exception ex)
    {
        try
        {
            String str = "";
            if (json.containsKey("Header"))
            {
                str = json.getJSONObject("Header").getString("TraceId");
            }
            else
            {
                if (json.containsKey("TraceId"))
                {
                    str = json.getString("TraceId");
                }
            }
            // Exception reports use type 3 with the stack trace as the detail and a result code of
            // 0.
            sendReport(str, url, getStackTrace(ex), System.currentTimeMillis(), 0l, 0, 3);
        }
        catch (Exception e)
        {
            reportError(-1, e);
        }
    }

    public static final void reportException(Exception ex)
    {
        sendCrashReport(ex.getClass().getName(), getStackTrace(ex), 0);
    }

    public static final void reportExceptionDetail(final String customMessage, final Exception ex)
    {
        // The detail reads like "PhoneNo:…,NetWorkType:WIFI,NetWorkSubType:…,LocationInfo:…". The
        // phone part is present only for a logged-in user.
        StringBuffer detail = new StringBuffer();
        final String className = ex.getClass().getName();

        final User user = User.getInstance();
        if (user.isLogin())
        {
            detail.append("PhoneNo:");
            detail.append(user.getPhoneNo());
            detail.append(",");
        }

        final ProxyConfig entity = NetworkUtils.getNetworkEntity();

        detail.append("NetWorkType:");
        // Only TYPE_WIFI is labelled WIFI; every other value is labelled Mobile.
        detail.append(entity.networkType == ConnectivityManager.TYPE_WIFI ? "WIFI" : "Mobile");
        detail.append(",NetWorkSubType:");
        detail.append(entity.subtype);
        detail.append(",LocationInfo:");

        // Without a valid location the detail ends at "LocationInfo:" with nothing after it.
        if (LocationHelper.getInstance().hasValidLocation())
        {
            detail.append("***CityName:");
            detail.append(LocationHelper.getInstance().city);
            detail.append(",AddressName:" + LocationHelper.getInstance().address);
            detail.append(",Lat:");
            detail.append(LocationHelper.getInstance().lastLocation.getLatitude());
            detail.append(",Lng:");
            detail.append(LocationHelper.getInstance().lastLocation.getLongitude());
        }

        // Joined without separators: custom message, then detail, then trace. A null customMessage
        // throws NullPointerException here.
        String message = customMessage.concat(detail.toString()).concat(getStackTrace(ex));

        // Detailed reports share type 0 with reportException.
        sendCrashReport(className, message, 0);
    }

    public final static void reportHttpStatusFromRequest(String request, String url,
            int status)
    {
        try
        {
            // Everything after "req=" is taken, including any later parameters. For
            // "a=1&req=%7B%7D", i is 8 and "%7B%7D" decodes to "{}". If "req=" is missing, -1 + 4
            // gives 3 and the text is read from index 3.
            int i = request.indexOf("req=") + 4;
            JSONObject json = JSON.parseObject(URLDecoder.decode(request.substring(i)));
            reportHttpStatus(json, url, status);
        }
        catch (Exception e)
        {
            reportError(-1, e);
        }
    }

    public final static void reportHttpExceptionFromJson(String request, String url,
            Exception ex)
    {
        try
        {
            JSONObject json = JSON.parseObject(request);
            // Unlike reportHttpException, this requires Header.TraceId. A request without a Header
            // object ends in the catch block.
            String str = json.getJSONObject("Header").getString("TraceId");
            sendReport(str, url, getStackTrace(ex),
                    System.currentTimeMillis(), 0l, 0, 3);
        }
        catch (Exception e)
        {
            reportError(-1, e);
        }
    }

    private static void sendCrashReport(final String className, String msg, final int type)
    {
        try
        {
            // The base request params supply the Header fields copied into the crash detail below.
            JSONObject params = JsonRequestHeaders.getBaseParams();

            JSONObject detailParams = new JSONObject();

            JSONObject headers = (JSONObject) params.get("Header");

            // A current activity is required for both the memory query and PageName. If there is
            // none, the exception is caught below and no report is saved.
            ActivityManager mgr = (ActivityManager) AppUtils.peekActivity().getSystemService(
                    Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            mgr.getMemoryInfo(memoryInfo);

            // Combines availMem, threshold and lowMemory into one text field.
            String deviceStatus = "Memory info:" + memoryInfo.availMem + ",app holds:"
                    + memoryInfo.threshold + ",Low Memory:" + memoryInfo.lowMemory;

            detailParams.put("PageName", AppUtils.peekActivity().getClass().getName());
            detailParams.put("ExceptionName", className);
            detailParams.put("ExceptionType", type);
            // The message is URL-encoded before storage. buildCrashReportJson reads this encoded
            // value back unchanged.
            detailParams.put("ExceptionsStackDetail", URLEncoder.encode(msg));
            detailParams.put("AppVersion", headers.get("Version"));
            detailParams.put("OsVersion", headers.get("OsVersion"));
            detailParams.put("DeviceModel", Build.MODEL);
            detailParams.put("NetWorkType", NetworkUtils.getNetworkType());
            detailParams.put("DeviceStatus", deviceStatus);
            detailParams.put("ChannelId", headers.get("ChannelId"));
            detailParams.put("ClientType", headers.get("ClientType"));
            detailParams.put("PhoneNumber", User.getInstance().getPhoneNo());
            detailParams.put("ElongAccount", Long.valueOf(User.getInstance().getCardNo()));
            detailParams.put("NetWorkCarrier", NetworkUtils.getNetworkDescription());
            detailParams.put("CrashTime",
                    AppUtils.toJsonDate(CalendarUtils.getBeijingCalendar()));
            detailParams.put("AppName", "exampleTrain");

            // The detail sits under "AppCrashDetail", the key buildCrashReportJson reads.
            params.put("AppCrashDetail", detailParams);
            // Saving runs on its own minimum-priority thread, so the caller returns at once.
            Thread t = new CrashSaveThread(params);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
        catch (Exception ex)
        {
            // Any failure while building the report is only printed and the report is lost.
            ex.printStackTrace();
        }
    }

    public static final void sendReport(final String traceId, final String url,
            final String exceptionDetail, final long requestStartTime, final long expendTime,
            final int readHttpStatus, final int type)
    {
        // Until AppConfig.isUpdateChecked is true, reports are dropped, not queued.
        if (AppConfig.isUpdateChecked)
        {
            JSONObject params = JsonRequestHeaders.getBaseParams();
            // The cloned header takes the TraceId, Network and UserId overrides. It replaces
            // Header in params at the end.
            JSONObject headers = (JSONObject) params.getJSONObject("Header").clone();
            headers.put("TraceId", traceId);
            headers.put("Network", NetworkUtils.getNetworkDescription());
            headers.put("UserId", Long.valueOf(User.getInstance().getCardNo()));

            // Each header value is copied to a lowercase top-level key. "guid" carries the UserId
            // set just above.
            params.put("traceId", headers.get("TraceId"));
            params.put("userTraceId", headers.get("UserTraceId"));
            params.put("deviceId", headers.get("DeviceId"));
            params.put("authCode", headers.get("AuthCode"));
            params.put("version", headers.get("Version"));
            params.put("channelId", headers.get("ChannelId"));
            params.put("clientType", headers.get("ClientType"));
            params.put("osVerson", headers.get("OsVersion"));
            params.put("guid", headers.get("UserId"));
            params.put("network", headers.get("Network"));

            params.put("exception", exceptionDetail);
            params.put("httpResultCode", readHttpStatus);
            params.put("expendTime", expendTime);
            params.put("requestStartTime", requestStartTime);
            params.put("requestUrl", url);
            params.put("type", type);

            params.put("appName", "exampleTrain");

            params.put("Header", headers);

            Thread t = new JsonNotifyThread(params);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * Saves a crash record to hotelServiceUrl plus "saveCrash", on the caller's thread.
     */
    static void saveCrashJson(JSONObject data)
    {
        JsonHttpHelper.save(AppConfig.hotelServiceUrl + "saveCrash", data, false);
    }

    /**
     * 将监控数据以表单形式提交到监控接口
     */
    static void postToMonitor(JSONObject params)
    {
        HttpClient client = null;
        try
        {
            client = new DefaultHttpClient();
            params.getJSONObject("Header");
            // Removing Header changes the caller's object as well. Only the flat top-level fields
            // are serialised.
            params.remove("Header");
            String url = AppConfig.baseUrl + "monitor/app";
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // The whole JSON is sent as the single UTF-8 form field "req". This is the same "req="
            // form that reportHttpStatusFromRequest parses.
            pairs.add(new BasicNameValuePair("req", params.toJSONString()));
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpResponse response = client.execute(post);
            if (response.getEntity() != null)
            {
                // Consuming the response body releases the connection before the manager is shut
                // down.
                response.getEntity().consumeContent();
            }
        }
        catch (Exception e)
        {
            // Key -2 keeps a failed post from producing another report.
            reportError(-2, e);
        }
        finally
        {
            if (client != null)
            {
                // Each call builds its own client and shuts it down, so no connection is reused
                // between calls.
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Expects an object holding "Header" and "AppCrashDetail", the shape sendCrashReport builds.
     * Returns a flat monitor record.
     */
    static final JSONObject buildCrashReportJson(final JSONObject baseHeader)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            JSONObject headers = (JSONObject) baseHeader.getJSONObject("Header").clone();
            // Every record gets a fresh random TraceId instead of the base header's.
            headers.put("TraceId", UUID.randomUUID().toString());
            headers.put("Network", NetworkUtils.getNetworkDescription());
            headers.put("UserId", Long.valueOf(User.getInstance().getCardNo()));

            JSONObject crashDetail = (JSONObject) baseHeader.get("AppCrashDetail");
            final String exceptionDetail = crashDetail.getString("ExceptionsStackDetail");
            final int httpResultCode = 0;
            final int expendTime = 0;
            final long requestStartTime = System.currentTimeMillis();
            final String requestUrl = "";
            // Type 2 marks a crash record; sendReport callers use 3 for exceptions and 4 for
            // status codes.
            final int type = 2;

            params.put("exception", exceptionDetail);
            params.put("httpResultCode", httpResultCode);
            params.put("expendTime", expendTime);
            params.put("requestStartTime", requestStartTime);
            params.put("requestUrl", requestUrl);
            params.put("type", type);

            params.put("Header", headers);
        }
        catch (Exception e)
        {
            reportError(-2, e);
        }
        // params is created first, so on failure a partly filled object is returned, not null.
        return params;
    }
}
