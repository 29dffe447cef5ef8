// Part of the stand-in for the app's backend server: the HTTP server, its routing and reply helpers.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Speaks the app's wire format: JAVA_GET/PUT/DELETE/POST_URL carry the request as
 * ?req=URLEncode(Base64(AES(json)))&randomId=..., JAVA_POST_BODY as body req=..., DOTNET_POST and
 * legacy .NET requests as a form action=...&compress=...&randomId=...&version=1.2&req=URLEncode(json)
 * posted to an .aspx page. Replies are plain UTF-8 JSON.
 * <p>
 * Routes are paths relative to the base URL: "omsTrain/getStationList"; with a method prefix when
 * one path serves several methods: "PUT myelong/customer"; for .aspx pages the form action:
 * "jsonservice/MyElong.aspx#ModifyCreditCard".
 */
public final class StandInServer {

	private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
	private final Map<String, Page> pages = new LinkedHashMap<String, Page>();
	private HttpServer http;
	private ExecutorService executor;

	private StandInServer() {
		// each area registers its endpoints here
		StartupApi.register(this);
		RailwayApi.register(this);
		ServiceApi.register(this);
		LoginApi.register(this);
		DebugApi.register(this);
		AccountApi.register(this);
		OrderApi.register(this);
		PaymentApi.register(this);
	}

	public static StandInServer start(int port) {
		StandInServer s = new StandInServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on port " + port, e);
		}
		s.executor = Executors.newFixedThreadPool(4);
		s.http.setExecutor(s.executor);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public static void main(String[] args) {
		StandInServer s = start(Integer.getInteger("standin.port", 8080));
		System.out.println("stand-in server at " + s.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** Registers an endpoint; a later registration of the same route replaces the earlier one. */
	public StandInServer on(String route, Endpoint e) {
		endpoints.put(route, e);
		return this;
	}

	/** Registers an HTML page served on GET, e.g. "web/notice". */
	public StandInServer onPage(String path, Page p) {
		pages.put(path, p);
		return this;
	}

	// ---- replies

	/** The payload with "IsError":false (and an empty ErrorMessage) added. */
	public static JSONObject ok(JSONObject payload) {
		JSONObject r = json("IsError", false, "ErrorCode", "", "ErrorMessage", "");
		if (payload != null) {
			r.putAll(payload);
		}
		return r;
	}

	public static JSONObject ok() {
		return ok(null);
	}

	public static JSONObject error(String message) {
		return error("1", message);
	}

	public static JSONObject error(String code, String message) {
		return json("IsError", true, "ErrorCode", code, "ErrorMessage", message);
	}

	/** An HTML page headed by its title. */
	public static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	/** An ordered JSON object from key, value pairs. */
	public static JSONObject json(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return o;
	}

	// ---- serving

	private void serve(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod().toUpperCase();
			String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
			path = java.net.URLDecoder.decode(path, StandardCharsets.UTF_8);
			Map<String, String> params = Wire.form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			if (body.length > 0) {
				// DOTNET_POST escapes every "/" of its form as "\/"
				params.putAll(Wire.form(new String(body, StandardCharsets.UTF_8).replace("\\/", "/")));
			}
			Page page = pages.get(path);
			if (page != null && "GET".equals(method)) {
				Call call = new Call(this, method, path, null, null, params, ex.getRequestHeaders());
				log(method + " " + path + " " + params);
				send(ex, 200, "text/html; charset=utf-8", page.html(call));
				return;
			}
			String action = path.endsWith(".aspx") ? params.get("action") : null;
			JSONObject req = Wire.decodeReq(params.get("req"));
			Call call = new Call(this, method, path, action, req, params, ex.getRequestHeaders());
			String route = action != null ? path + "#" + action : path;
			log(method + " " + route + " " + call.req.toJSONString() + sessionNote(call));
			Endpoint e = action != null ? endpoints.get(route) : endpoints.get(method + " " + path);
			if (e == null && action == null) {
				e = endpoints.get(path);
			}
			if (e == null) {
				log("  -> 404 no endpoint for " + method + " " + route);
				sendJson(ex, 404, error("404", "未知的接口: " + route));
				return;
			}
			JSONObject reply;
			try {
				reply = e.handle(call);
			} catch (ApiError err) {
				reply = error(err.code, err.getMessage());
			}
			String text = reply == null ? ok().toJSONString() : reply.toJSONString();
			log("  -> " + (text.length() > 400 ? text.substring(0, 400) + "...(" + text.length() + " chars)" : text));
			send(ex, 200, "application/json; charset=utf-8", text);
		} catch (Exception err) {
			log("  -> 500 " + err);
			err.printStackTrace(System.out);
			sendJson(ex, 500, error("500", "服务器内部错误"));
		} finally {
			ex.close();
		}
	}

	private static String sessionNote(Call call) {
		String token = call.header("SessionToken");
		return token == null || token.isEmpty() ? "" : " [SessionToken " + token + "]";
	}

	private static void sendJson(HttpExchange ex, int status, JSONObject json) throws IOException {
		send(ex, status, "application/json; charset=utf-8", json.toJSONString());
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static void log(String line) {
		System.out.println("[standin] " + line);
	}
}
