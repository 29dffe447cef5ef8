// Part of the stand-in for the app's backend server: the in-memory state shared by all areas.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users and sessions, feature switches, notices, red packets, device activations, open statistics
 * and push bindings. Areas keep their other stores in their own classes and may clear them on
 * reset() through onReset().
 */
public final class State {

	public static final class User {
		public String userId;
		public long cardNo;
		public String phone;
		public String password;
		public String name = "";
		public String sex = "";
		public String email = "";
		public int level = 1;
		public int points;
		public String sessionToken;
		public String accessToken;
		public String refreshToken;

		/** The user fields the app reads after a login (User.updateUserInfo). */
		public JSONObject toJson() {
			return StandInServer.json("Name", name, "UserId", userId, "CardNo", cardNo, "PhoneNo", phone,
					"Sex", sex, "Email", email, "UserLever", level, "SessionToken", sessionToken,
					"AccessToken", accessToken, "RefreshToken", refreshToken);
		}
	}

	/** A notice of the content table (mtools/contentResource), shown on a page at a position. */
	public static final class Notice {
		public int id;
		public String productLine;
		public String channel;
		public String page;
		public String positionId;
		/** The one-line text the app shows. */
		public String content;
		/** Title and HTML body of the page its link opens. */
		public String title;
		public String body;
	}

	/** A red packet of a member. */
	public static final class Bonus {
		public int id;
		public long cardNo;
		/** 103095 train, 103094 hotel, 103093 rujia, 103098 common (ActiveBonusRecord). */
		public String rechargeType;
		public String rechargeTypeName;
		public double amount;
		/** Last day it can be used, yyyy-MM-dd. */
		public String expireDate;
		/** Unactivated packets must be activated before use. */
		public boolean active = true;
		public boolean used;
	}

	private static final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private static final Map<String, User> sessions = new LinkedHashMap<String, User>();
	private static final Map<String, Integer> switches = new LinkedHashMap<String, Integer>();
	private static final List<Notice> notices = new ArrayList<Notice>();
	private static final List<Bonus> bonuses = new ArrayList<Bonus>();
	private static final Map<String, JSONObject> activations = new LinkedHashMap<String, JSONObject>();
	private static final List<JSONObject> opens = new ArrayList<JSONObject>();
	private static final Map<Long, JSONObject> pushBindings = new LinkedHashMap<Long, JSONObject>();
	private static final List<Runnable> resetHooks = new ArrayList<Runnable>();
	private static long nextCardNo;
	private static int nextId;
	private static String trainControl;

	static {
		seed();
	}

	private State() {
	}

	// ---- users and sessions

	/** A new member with the next card number; phone must not be taken yet. */
	public static synchronized User addUser(String phone, String password) {
		if (userByPhone(phone) != null) {
			throw new IllegalStateException("phone taken: " + phone);
		}
		User u = new User();
		u.cardNo = nextCardNo++;
		u.userId = String.valueOf(u.cardNo - 190000000000L);
		u.phone = phone;
		u.password = password;
		users.put(u.cardNo, u);
		return u;
	}

	public static synchronized User userByCard(long cardNo) {
		return users.get(cardNo);
	}

	public static synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone != null && u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** The member a login name names: phone, e-mail or card number. */
	public static synchronized User userByLogin(String loginNo) {
		if (loginNo == null) {
			return null;
		}
		for (User u : users.values()) {
			if (loginNo.equals(u.phone) || loginNo.equalsIgnoreCase(u.email) || loginNo.equals(String.valueOf(u.cardNo))) {
				return u;
			}
		}
		return null;
	}

	public static synchronized User userBySession(String token) {
		return token == null || token.isEmpty() ? null : sessions.get(token);
	}

	/** Starts a new session for the user (ending the previous one) and returns its SessionToken. */
	public static synchronized String newSession(User u) {
		endSession(u);
		u.sessionToken = UUID.randomUUID().toString().replace("-", "");
		u.accessToken = UUID.randomUUID().toString().replace("-", "");
		u.refreshToken = UUID.randomUUID().toString().replace("-", "");
		sessions.put(u.sessionToken, u);
		sessions.put(u.accessToken, u);
		return u.sessionToken;
	}

	public static synchronized void endSession(User u) {
		sessions.values().removeIf(x -> x == u);
		u.sessionToken = null;
		u.accessToken = null;
		u.refreshToken = null;
	}

	// ---- feature switches (mtools/getVersionInfo SwitchInfos)

	public static synchronized Map<String, Integer> switches() {
		return new LinkedHashMap<String, Integer>(switches);
	}

	// ---- notices

	public static synchronized Notice addNotice(String page, String positionId, String content, String title, String body) {
		Notice n = new Notice();
		n.id = ++nextId;
		n.productLine = "Android";
		n.channel = "Railway";
		n.page = page;
		n.positionId = positionId;
		n.content = content;
		n.title = title;
		n.body = body;
		notices.add(n);
		return n;
	}

	public static synchronized List<Notice> notices(String page, String positionId) {
		List<Notice> list = new ArrayList<Notice>();
		for (Notice n : notices) {
			if (n.page.equals(page) && (positionId == null || n.positionId.equals(positionId))) {
				list.add(n);
			}
		}
		return list;
	}

	public static synchronized Notice notice(int id) {
		for (Notice n : notices) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	// ---- red packets

	public static synchronized Bonus addBonus(long cardNo, String rechargeType, String typeName, double amount, String expireDate, boolean active) {
		Bonus b = new Bonus();
		b.id = ++nextId;
		b.cardNo = cardNo;
		b.rechargeType = rechargeType;
		b.rechargeTypeName = typeName;
		b.amount = amount;
		b.expireDate = expireDate;
		b.active = active;
		bonuses.add(b);
		return b;
	}

	/** The member's packets, used ones included. */
	public static synchronized List<Bonus> bonuses(long cardNo) {
		List<Bonus> list = new ArrayList<Bonus>();
		for (Bonus b : bonuses) {
			if (b.cardNo == cardNo) {
				list.add(b);
			}
		}
		return list;
	}

	// ---- devices and statistics

	/** Records the activation of a device; true the first time the device is seen. */
	public static synchronized boolean activate(String deviceId, JSONObject info) {
		String key = deviceId == null ? "" : deviceId;
		if (activations.containsKey(key)) {
			return false;
		}
		activations.put(key, info);
		return true;
	}

	public static synchronized Map<String, JSONObject> activations() {
		return new LinkedHashMap<String, JSONObject>(activations);
	}

	public static synchronized void recordOpen(JSONObject info) {
		opens.add(info);
	}

	public static synchronized List<JSONObject> opens() {
		return new ArrayList<JSONObject>(opens);
	}

	public static synchronized void bindPush(long cardNo, JSONObject binding) {
		pushBindings.put(cardNo, binding);
	}

	/** Removes the member's binding; false if there was none. */
	public static synchronized boolean unbindPush(long cardNo) {
		return pushBindings.remove(cardNo) != null;
	}

	public static synchronized JSONObject pushBinding(long cardNo) {
		return pushBindings.get(cardNo);
	}

	// ---- train booking control (startEndInfos trainItfControllerFlag/Msg)

	/** A message that closes train booking (shown above the list), or null to open it. */
	public static synchronized void setTrainControl(String message) {
		trainControl = message;
	}

	public static synchronized String trainControl() {
		return trainControl;
	}

	// ---- reset

	/** Runs on every reset(), after the shared state is back to its defaults. */
	public static synchronized void onReset(Runnable hook) {
		resetHooks.add(hook);
	}

	/** Back to the start state: no users, default switches and notices, nothing sold. */
	public static synchronized void reset() {
		users.clear();
		sessions.clear();
		switches.clear();
		notices.clear();
		bonuses.clear();
		activations.clear();
		opens.clear();
		pushBindings.clear();
		Sms.reset();
		seed();
		for (Runnable r : resetHooks) {
			r.run();
		}
	}

	private static void seed() {
		nextCardNo = 190000000001L;
		nextId = 0;
		trainControl = null;
		// Keys read by AppUtils.applySwitchInfos; CheckHttps on would send a request to a fixed host.
		switches.put("isHttpsOnForAndroidPCI", 0);
		switches.put("CheckHttps", 0);
		switches.put("IsMonitor", 0);
		switches.put("registNewForAndroid", 1);
		switches.put("orderSuccessShareHongBaoForAndroid", 0);
		addNotice("RailwaySearch", "bottom", "节假日客流高峰，请提前到站，预留安检时间。", "出行提示",
				"<p>节假日期间客流较大，请至少提前30分钟到达车站，携带购票时使用的有效身份证件进站乘车。</p>");
	}
}
