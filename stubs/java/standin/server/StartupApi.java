// Part of the stand-in for the app's backend server: the requests TabHomeActivity sends at start-up.
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class StartupApi {

	/** Banks for card payment: id, name, CVV needed, ID card needed (CreditCardTypeResponse.CreditCardTypeList). */
	public static final Object[][] BANKS = {
		{ "1", "中国工商银行", 1, 1 },
		{ "2", "中国建设银行", 1, 1 },
		{ "3", "中国农业银行", 1, 1 },
		{ "4", "中国银行", 1, 1 },
		{ "5", "交通银行", 1, 0 },
		{ "6", "招商银行", 1, 0 },
		{ "7", "中信银行", 1, 0 },
		{ "8", "中国光大银行", 1, 0 },
		{ "9", "中国民生银行", 1, 0 },
		{ "10", "浦发银行", 1, 0 },
		{ "11", "兴业银行", 1, 0 },
		{ "12", "广发银行", 1, 1 },
		{ "13", "平安银行", 1, 0 },
	};

	/** Data name of the station list in getVersionInfo; CityDataLoader refetches the list when its version grows. */
	public static final String STATION_DATA = "TrainStationList";

	private StartupApi() {
	}

	public static void register(StandInServer s) {
		s.on("mtools/openStatistics", StartupApi::openStatistics);
		s.on("omsTrain/getStationList", StartupApi::stationList);
		s.on("market/appActive", StartupApi::appActive);
		s.on("mtools/getVersionInfo", StartupApi::versionInfo);
		s.on("omsTrain/appUpgrade", StartupApi::appUpgrade);
		s.on("myelong/creditCardType", StartupApi::creditCardType);
		s.on("user/bindUserPush", StartupApi::bindUserPush);
		s.on("user/unBindUserPush", StartupApi::unBindUserPush);
		s.onPage("web/download", c -> "<html><head><meta charset=\"utf-8\"><title>下载新版本</title></head><body>"
				+ "<h3>火车票 " + Settings.latestVersionName() + "</h3><p>" + Settings.updateInfo() + "</p></body></html>");
	}

	/** SendOpenStatisticReq {OpenStatus, IsOpen, IsShieldLog, AppName}: recorded. */
	static JSONObject openStatistics(Call c) {
		JSONObject rec = json("DeviceId", c.deviceId(), "AppName", c.str("AppName"), "OpenStatus", c.req.getIntValue("OpenStatus"),
				"IsOpen", c.req.getBooleanValue("IsOpen"), "Version", c.header("Version"), "Time", Timetable.now().toString());
		State.recordOpen(rec);
		return ok(json("OpenCount", State.opens().size()));
	}

	/** GetRailwayStationListReq {wrapperId, isCityNeed}: stations[] {stationName, stationPY, stationPYS, cityName, isCity}. */
	static JSONObject stationList(Call c) {
		Timetable tt = Timetable.get();
		JSONArray list = new JSONArray();
		for (Timetable.Station st : tt.stations) {
			list.add(json("stationName", st.name, "stationPY", st.py, "stationPYS", st.pys, "cityName", st.city, "isCity", "0"));
		}
		if ("1".equals(c.str("isCityNeed"))) {
			// a city without a station of its own name can be searched too ("杭州" means 杭州东)
			for (JSONObject city : tt.cities) {
				String name = city.getString("name");
				if (tt.station(name) == null) {
					list.add(json("stationName", name, "stationPY", city.getString("py"), "stationPYS", city.getString("pys"),
							"cityName", name, "isCity", "1"));
				}
			}
		}
		return ok(json("version", tt.version, "stations", list));
	}

	/** SendActivatorReq {Mac, TokenType}: records the device's first activation. */
	static JSONObject appActive(Call c) {
		boolean first = State.activate(c.deviceId(), json("DeviceId", c.deviceId(), "Mac", c.str("Mac"),
				"TokenType", c.req.getIntValue("TokenType"), "ChannelId", c.header("ChannelId"), "Time", Timetable.now().toString()));
		return ok(json("IsFirstActive", first));
	}

	/** GetOldVersionReq: DataVersions[] {DataName, CurrentVersion}, SwitchInfos[] {Key, IsOpen}, CurrentVersion. */
	static JSONObject versionInfo(Call c) {
		JSONArray versions = new JSONArray();
		versions.add(json("DataName", STATION_DATA, "CurrentVersion", Timetable.get().version));
		versions.add(json("DataName", "CityTags", "CurrentVersion", "1.0.0"));
		JSONArray switches = new JSONArray();
		for (Map.Entry<String, Integer> e : State.switches().entrySet()) {
			switches.add(json("Key", e.getKey(), "IsOpen", e.getValue()));
		}
		// CurrentVersion is compared with the app's versionCode once its dots are removed
		JSONArray news = new JSONArray();
		news.add(Settings.updateInfo());
		return ok(json("DataVersions", versions, "SwitchInfos", switches, "CurrentVersion", String.valueOf(Settings.latestVersion()),
				"WhatsNews", news, "DownloadUrl", Settings.updateUrl(c)));
	}

	/** AppUpdateReq {version (versionCode), wrapperId}: AppUpdateResp {NeedUpdate, UpdateInfo, Url, AppVersion}. */
	static JSONObject appUpgrade(Call c) {
		int latest = Settings.latestVersion();
		boolean need = c.req.getIntValue("version") < latest;
		return ok(json("wrapperId", c.str("wrapperId"), "NeedUpdate", need, "AppVersion", latest,
				"UpdateInfo", need ? Settings.updateInfo() : "已经是最新版本", "Url", need ? Settings.updateUrl(c) : ""));
	}

	/** The row of BANKS with this id, or null. */
	static Object[] bank(String id) {
		for (Object[] b : BANKS) {
			if (b[0].equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** A bank as the app knows it (CreditCardType {Id, Name, Cvv, IdentityCard}). */
	static JSONObject bankJson(Object[] b) {
		return json("Id", b[0], "Name", b[1], "Cvv", b[2], "IdentityCard", b[3]);
	}

	/** No request fields: CreditCardTypeList[] {Id, Name, Cvv, IdentityCard}. */
	static JSONObject creditCardType(Call c) {
		JSONArray list = new JSONArray();
		for (Object[] b : BANKS) {
			list.add(bankJson(b));
		}
		return ok(json("CreditCardTypeList", list));
	}

	/** BindUserPushReq {UserId (card number), PushId, DeviceId, ClientType, AppType, TokenType}. */
	static JSONObject bindUserPush(Call c) {
		State.User u = State.userByCard(c.num(0, "UserId"));
		if (u == null) {
			throw new ApiError("用户不存在");
		}
		if (c.str("PushId") == null) {
			throw new ApiError("推送ID不能为空");
		}
		State.bindPush(u.cardNo, json("PushId", c.str("PushId"), "DeviceId", c.str("DeviceId"), "ClientType", c.str("ClientType"),
				"AppType", c.str("AppType"), "TokenType", c.str("TokenType")));
		return ok();
	}

	/** UnBindUserPushReq {UserId, DeviceId, PushId, AppType, ClientType}. */
	static JSONObject unBindUserPush(Call c) {
		long card = c.num(0, "UserId");
		JSONObject b = State.pushBinding(card);
		if (b == null || (c.str("PushId") != null && !c.str("PushId").equals(b.getString("PushId")))) {
			throw new ApiError("未绑定推送");
		}
		State.unbindPush(card);
		return ok();
	}
}
