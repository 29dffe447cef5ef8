/*
 * Holds the steps every request handler shares. prepare sets the HTTP method fixed at
 * construction, rewrites an http URL to https when the option asks for it, and installs the common
 * headers with a new random TraceId. Subclasses call super.prepare first and then read traceId.
 */
package com.velralio.framework.net.request;

import com.velralio.framework.net.call.RequestOption;

import java.util.Map;
import java.util.UUID;

public class BaseRequestHandler implements RequestProcessor {

    protected String traceId;

    private int method;

    public BaseRequestHandler(int method) {
        this.method = method;
    }

    @Override
    public void prepare(RequestOption option) {
        option.setMethod(method);
        String url = option.getHusky().getUrl();
        if (option.isHttps() && url.startsWith("http://")) {
            url = url.replace("http://", "https://");
            option.getHusky().setUrl(url);
        }
        // getHeaders returns the same cached map each time, so these puts also change the headers
        // seen by every later request.
        Map<String, String> headers = HttpHeaders.getHeaders();
        traceId = UUID.randomUUID().toString();
        headers.put("TraceId", traceId);
        headers.put("compress", option.getCompress());
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept-Charset", "utf-8");
        option.setHttpHeader(headers);
    }
}
