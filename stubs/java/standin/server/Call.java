// Part of the stand-in for the app's backend server: one decoded request as the endpoints see it.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Call {

	/** GET, POST, PUT or DELETE. */
	public final String method;
	/** Path relative to the base URL, without the query, e.g. "omsTrain/getStationList". */
	public final String path;
	/** Form field "action" of an .aspx request (DOTNET_POST, legacy .NET), otherwise null. */
	public final String action;
	/** The decoded request JSON; empty when the request carried none. */
	public final JSONObject req;
	/** Query and form parameters, URL-decoded. */
	public final Map<String, String> params;
	public final Headers headers;
	public final StandInServer server;

	Call(StandInServer server, String method, String path, String action, JSONObject req, Map<String, String> params, Headers headers) {
		this.server = server;
		this.method = method;
		this.path = path;
		this.action = action;
		this.req = req == null ? new JSONObject(true) : req;
		this.params = params;
		this.headers = headers;
	}

	public String header(String name) {
		return headers.getFirst(name);
	}

	public String param(String name) {
		return params.get(name);
	}

	/** The first non-empty request field among the names (e.g. "CardNo", "cardNo"), or null. */
	public String str(String... names) {
		for (String n : names) {
			Object v = req.get(n);
			if (v != null && !v.toString().isEmpty()) {
				return v.toString();
			}
		}
		return null;
	}

	public long num(long def, String... names) {
		String s = str(names);
		try {
			return s == null ? def : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The items of the page the request asks for: PageIndex (from 0) and PageSize (defaultSize if none). */
	public <T> List<T> page(List<T> list, int defaultSize) {
		int size = (int) num(defaultSize, "PageSize");
		int from = (int) num(0, "PageIndex") * size;
		List<T> page = new ArrayList<T>();
		for (int i = from; i >= 0 && i < list.size() && i < from + size; i++) {
			page.add(list.get(i));
		}
		return page;
	}

	/** The device: header DeviceId, else a DeviceId/deviceId field. */
	public String deviceId() {
		String d = header("DeviceId");
		return d != null && !d.isEmpty() ? d : str("DeviceId", "deviceId");
	}

	/** The card number named by the request (CardNo, cardNo, uid, UserId), or 0. */
	public long cardNo() {
		return num(0, "CardNo", "cardNo", "uid", "UserId", "userId");
	}

	/** The caller: by the SessionToken header, else by the card number in the request; null if unknown. */
	public State.User user() {
		State.User u = State.userBySession(header("SessionToken"));
		if (u == null) {
			u = State.userBySession(str("SessionToken", "sessionToken", "AccessToken", "accessToken"));
		}
		if (u == null && cardNo() != 0) {
			u = State.userByCard(cardNo());
		}
		return u;
	}

	/** Like user(), but answers "please log in" (ErrorCode ApiError.LOGIN_REQUIRED) when nobody is known. */
	public State.User requireUser() {
		State.User u = user();
		if (u == null) {
			throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
		}
		return u;
	}

	/** The base URL as the caller reached it (its Host header), e.g. for links handed out. */
	public String baseUrl() {
		String host = header("Host");
		return host == null || host.isEmpty() ? server.baseUrl() : "http://" + host + "/";
	}
}
