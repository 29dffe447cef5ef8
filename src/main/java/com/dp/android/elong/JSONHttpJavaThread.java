/*
 * Sends one encrypted JSON request on its own thread and posts the JSON reply to a handler. The
 * constructor stores the target and method and builds the handler. run turns params into an
 * encrypted query string and sends it with Apache HttpClient. It then passes the parsed reply, or
 * an error result with code 1, through sendResult.
 */
package com.dp.android.elong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velralio.interfaces.ObjectArrayCallback;
import com.velralio.utils.JsonHttpHelper;
import com.velralio.utils.ExceptionReporter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class JSONHttpJavaThread extends Thread {
	private JSONObject params;

	public static enum Method {
		GET, POST, PUT, DELETE
	}

	private Method method;

	ObjectArrayCallback listener;
	private String baseUrl;

	private String path;
	int attempts = 0;

	Handler handler;

	//
	// Constructors
	//
	public JSONHttpJavaThread(String baseUrl, String path, JSONObject params,  Method method) {
		this.baseUrl = baseUrl;
		this.path = path;
		this.params = params;
		this.listener = null;
		this.method = method;
		// Priority 4, which is one below Thread.NORM_PRIORITY.
		this.setPriority(Thread.NORM_PRIORITY - 1);
		 

		handler = new ThreadResultHandler(this);

	}

	@Override
	public final void run() {
		// Key and Header are read first. The control fields are then removed from the caller's own
		// params object, in place, so they are not encrypted.
		String key = params.getString("Key");
		JSONObject header = params.getJSONObject("Header");
		params.remove("Header");

		params.remove("isNewJavaApi");
		params.remove("isPutRequest");
		params.remove("isGetRequest");
		params.remove("isDeleteRequest");
		params.remove("Key");

		// baseUrl becomes base plus path and then gets the query, so the error reports below see
		// the full URL.
		String p = params.toString();
		this.baseUrl = new StringBuilder(String.valueOf(baseUrl)).append(path).toString();

        // The payload is encrypted with the request's Key and URL-encoded into req. The random
        // UUID makes each URL unique, for example ...?req=<data>&randomId=<uuid>.
        p = AppUtils.aesEncryptKeyed(p, key);
        baseUrl = baseUrl.concat(String.format("?req=%1$s&randomId=%2$s",
                URLEncoder.encode(p), UUID.randomUUID().toString()));
		// Every method carries its data in the query string; no body is set, even for POST and
		// PUT.
		HttpClient client = new DefaultHttpClient();
		try {

			HttpResponse resp = null;
			switch (this.method) {
			case GET:

				HttpGet method = new HttpGet(this.baseUrl);
				JsonHttpHelper.addHeaders(method, header);
				if(!(client instanceof HttpClient)){
					resp = client.execute(method);
				} else 
					resp = NBSInstrumentation.execute(client, method);


				break;
			case POST:
				HttpPost postMethod = new HttpPost(this.baseUrl);
				JsonHttpHelper.addHeaders(postMethod, header);
				
				if(!(client instanceof HttpClient)){
					resp = client.execute(postMethod);
				} else 
					resp = NBSInstrumentation.execute(client, postMethod);


				break;
			case PUT:
				HttpPut putMethod = new HttpPut(this.baseUrl);
				JsonHttpHelper.addHeaders(putMethod, header);
				
				if(!(client instanceof HttpClient)){
					resp = client.execute(putMethod);
				} else 
					resp = NBSInstrumentation.execute(client, putMethod);


				break;
			case DELETE:
				HttpDelete deleteMethod = new HttpDelete(this.baseUrl);
				JsonHttpHelper.addHeaders(deleteMethod, header);
				
				if(!(client instanceof HttpClient)){
					resp = client.execute(deleteMethod);
				} else 
					resp = NBSInstrumentation.execute(client, deleteMethod);


				break;
			default:
				return;
			}

			// With no response, nothing is sent to the handler.
			if(resp == null){
				
				return;
			}

			JSONObject resultObject = null;
			// A 200 reply is read as UTF-8, decoded and parsed; any other status is reported and
			// replaced by error result 1.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String response = EntityUtils.toString(resp.getEntity(), "UTF-8");

                response = JsonHttpHelper.decodeResponse(response);
				resultObject = JSONObject.parseObject(response);
			} else {

                ExceptionReporter.reportHttpStatus(header, this.baseUrl, resp.getStatusLine().getStatusCode());
                resultObject = JsonHttpHelper.createErrorResult(1);
			}

			// The try path sends this result; after an exception the catch path sends an error result.
			sendResult(resultObject);
		} catch (Exception ex) {
			// 异常信息上报
            ExceptionReporter.reportHttpException(header, this.baseUrl, ex);
            // 客户端调用服务端接口出错
            sendResult(JsonHttpHelper.createErrorResult(1));

		} finally {
			// Runs on every path, including the early returns, to release the client's
			// connections.
			if (client.getConnectionManager() != null)
				client.getConnectionManager().shutdown();
		}
	}

	/** Hands the result to the handler under "data". */
	private void sendResult(JSONObject result) {
		Message message = new Message();
		Bundle bundle = new Bundle();

		bundle.putSerializable("data", result);
		message.setData(bundle);
		handler.sendMessage(message);
	}

}
