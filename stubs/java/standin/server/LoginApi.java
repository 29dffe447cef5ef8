// Part of the stand-in for the app's backend server: login, registration, SMS-code login, password reset, captchas, WeChat binding.
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Captchas: a login name needs one after FAILS_BEFORE_CAPTCHA wrong passwords, a device after as
 * many failed SMS-code logins or registrations; the forgotten-password page always uses one. Each
 * captcha is 4 digits drawn as a small image at user/verifyCodeImage. SMS codes go through Sms.
 * WeChat: an openID is bound to a member; the app proves it holds the openID with
 * token = MD5(openID + TOKEN_SALT).
 */
public final class LoginApi {

	public static final int FAILS_BEFORE_CAPTCHA = 3;
	/** The salt of the app's WeChat binding token (the app's own placeholder). */
	public static final String TOKEN_SALT = "TOKEN_SALT_PLACEHOLDER";

	private static final Map<String, String> captchas = new HashMap<String, String>();
	private static final Map<String, Integer> fails = new HashMap<String, Integer>();
	private static final Map<String, String> loginCodes = new HashMap<String, String>();
	private static final Map<String, String> registerCodes = new HashMap<String, String>();
	private static final Set<String> verifiedPhones = new HashSet<String>();
	private static final Map<String, Long> openIds = new HashMap<String, Long>();
	private static final Random random = new Random();
	private static String lastCaptcha;
	private static int serial;

	static {
		State.onReset(LoginApi::clear);
	}

	private LoginApi() {
	}

	public static void register(StandInServer s) {
		s.on("user/login", LoginApi::login);
		s.on("user/checkVerifyCode", LoginApi::checkVerifyCode);
		s.on("user/regist", LoginApi::regist);
		s.on("user/getDynamicLoginCode", LoginApi::getDynamicLoginCode);
		s.on("user/loginByDynamicCode", LoginApi::loginByDynamicCode);
		s.on("user/needGraphCheckCode", LoginApi::needGraphCheckCode);
		s.on("user/getDynamicLRegisterCode", LoginApi::getDynamicRegisterCode);
		s.on("user/registerByDynamicCode", LoginApi::registerByDynamicCode);
		s.on("user/getCheckCode", LoginApi::getCheckCode);
		s.on("user/verifyCheckCode", LoginApi::verifyCheckCode);
		s.on("user/sendPasswordBySms", LoginApi::sendPasswordBySms);
		s.on("user/userInfo", LoginApi::userInfo);
		s.on("user/isBinding", LoginApi::isBinding);
		s.on("user/loginBindOpenAccount", LoginApi::loginBindOpenAccount);
		s.on("user/registBindOpenAccount", LoginApi::registBindOpenAccount);
		s.onPage("user/verifyCodeImage", c -> captchaImage(captcha(c.param("key"))));
	}

	/** The digits of the captcha issued last (what the user reads off the image). */
	public static synchronized String lastCaptcha() {
		return lastCaptcha;
	}

	static synchronized void clear() {
		captchas.clear();
		fails.clear();
		loginCodes.clear();
		registerCodes.clear();
		verifiedPhones.clear();
		openIds.clear();
		lastCaptcha = null;
	}

	// ---- password login

	/** LoginWithVerifyCode {loginNo, password, verifyCode} or LoginReq {LoginNo, Password}: the member's fields and a new session. */
	static JSONObject login(Call c) {
		String loginNo = c.str("loginNo", "LoginNo");
		String key = "login:" + loginNo;
		if (loginNo == null) {
			throw new ApiError("请输入账号");
		}
		if (needsCaptcha(key) && !checkCaptcha(key, c.str("verifyCode", "VerifyCode"))) {
			return withCaptcha(c, key, StandInServer.error("验证码错误"));
		}
		State.User u = State.userByLogin(loginNo);
		if (u == null || !u.password.equals(c.str("password", "Password"))) {
			failed(key);
			return withCaptcha(c, key, StandInServer.error("用户名或密码错误"));
		}
		passed(key);
		return loggedIn(u);
	}

	/** CheckVerifyCodeReq {loginNo}: NeedVerifyCode, and a fresh VerifyCodeUrl when it is needed. */
	static JSONObject checkVerifyCode(Call c) {
		String loginNo = c.str("loginNo", "LoginNo");
		if (loginNo == null) {
			throw new ApiError("请输入账号");
		}
		return withCaptcha(c, "login:" + loginNo, ok());
	}

	/** RegisterReq {MobileNo, Password, ConfirmPassword}: a new member. */
	static JSONObject regist(Call c) {
		String phone = phone(c.str("MobileNo", "mobileNo"));
		String password = c.str("Password", "password");
		checkPassword(password, c.str("ConfirmPassword", "confirmPassword"));
		State.User u = newUser(phone, password);
		return ok(json("CardNo", u.cardNo, "UserId", u.userId));
	}

	// ---- SMS-code login and registration

	/** GetDynamicCodeReq {mobileNo}: texts a login code to a member's phone. */
	static JSONObject getDynamicLoginCode(Call c) {
		String phone = phone(c.str("mobileNo", "MobileNo"));
		if (State.userByPhone(phone) == null) {
			throw new ApiError("该手机号尚未注册");
		}
		send(loginCodes, phone);
		return ok();
	}

	/** LoginByDynamicCodeReq {mobileNo, dynamicCode, verifyCode}: the member's fields and a new session. */
	static JSONObject loginByDynamicCode(Call c) {
		String phone = phone(c.str("mobileNo", "MobileNo"));
		String key = "device:" + c.deviceId();
		if (needsCaptcha(key) && !checkCaptcha(key, c.str("verifyCode"))) {
			throw new ApiError("图形验证码错误");
		}
		State.User u = State.userByPhone(phone);
		if (u == null || !use(loginCodes, phone, c.str("dynamicCode"))) {
			failed(key);
			throw new ApiError("动态密码错误或已失效");
		}
		passed(key);
		return loggedIn(u);
	}

	/** No fields: whether this device must enter a captcha (needVerifyCode, verifyCodeUrl). */
	static JSONObject needGraphCheckCode(Call c) {
		String key = "device:" + c.deviceId();
		boolean need = needsCaptcha(key);
		return ok(json("needVerifyCode", need, "verifyCodeUrl", need ? newCaptcha(c, key) : ""));
	}

	/** GetDynamicLRegisterCodeReq {mobileNo}: texts a registration code to a phone not yet registered. */
	static JSONObject getDynamicRegisterCode(Call c) {
		String phone = phone(c.str("mobileNo", "MobileNo"));
		if (State.userByPhone(phone) != null) {
			throw new ApiError("该手机号已注册，请直接登录");
		}
		send(registerCodes, phone);
		return ok();
	}

	/** RegisterByDynamicCodeReq {mobileNo, dynamicCode, verifyCode}: proves the phone; the account is made by regist / registBindOpenAccount. */
	static JSONObject registerByDynamicCode(Call c) {
		String phone = phone(c.str("mobileNo", "MobileNo"));
		String key = "device:" + c.deviceId();
		if (needsCaptcha(key) && !checkCaptcha(key, c.str("verifyCode"))) {
			throw new ApiError("图形验证码错误");
		}
		if (!use(registerCodes, phone, c.str("dynamicCode"))) {
			failed(key);
			throw new ApiError("短信验证码错误或已失效");
		}
		passed(key);
		synchronized (LoginApi.class) {
			verifiedPhones.add(phone);
		}
		return ok();
	}

	// ---- forgotten password

	/** GetCheckCodeReq: a new captcha for this device (Url). */
	static JSONObject getCheckCode(Call c) {
		return ok(json("Url", newCaptcha(c, "device:" + c.deviceId())));
	}

	/** VerifyCheckCodeReq {Code}: Success when it is this device's captcha. */
	static JSONObject verifyCheckCode(Call c) {
		String key = "device:" + c.deviceId();
		return ok(json("Success", c.str("Code") != null && c.str("Code").equalsIgnoreCase(captcha(key))));
	}

	/** SendPWDBySMSReq {MobileNo, CheckCode}: gives the member a new password and texts it. */
	static JSONObject sendPasswordBySms(Call c) {
		String key = "device:" + c.deviceId();
		if (!checkCaptcha(key, c.str("CheckCode"))) {
			throw new ApiError("验证码错误");
		}
		State.User u = State.userByPhone(phone(c.str("MobileNo", "mobileNo")));
		if (u == null) {
			throw new ApiError("该手机号尚未注册");
		}
		synchronized (LoginApi.class) {
			captchas.remove(key);
		}
		u.password = Sms.newCode(6);
		Sms.send(u.phone, u.password);
		return ok();
	}

	// ---- WeChat

	/** WeiXinUserInfoReq {AccessToken}: the fields of the member the token belongs to. */
	static JSONObject userInfo(Call c) {
		State.User u = State.userBySession(c.str("AccessToken", "accessToken"));
		if (u == null) {
			throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
		}
		return ok(u.toJson());
	}

	/** {openID, token, openAccountType}: IsBind, and for a bound openID a new session of its member. */
	static JSONObject isBinding(Call c) {
		String openId = openId(c);
		Long card;
		synchronized (LoginApi.class) {
			card = openIds.get(openId);
		}
		State.User u = card == null ? null : State.userByCard(card);
		if (u == null) {
			return ok(json("IsBind", false));
		}
		State.newSession(u);
		return ok(json("IsBind", true, "CardNo", u.cardNo, "AccessToken", u.accessToken, "RefreshToken", u.refreshToken,
				"SessionToken", u.sessionToken));
	}

	/** {loginNo, password, openID, token, openAccountType}: binds the openID to an existing member. */
	static JSONObject loginBindOpenAccount(Call c) {
		String openId = openId(c);
		State.User u = State.userByLogin(c.str("loginNo"));
		if (u == null || !u.password.equals(c.str("password"))) {
			throw new ApiError("用户名或密码错误");
		}
		return bound(openId, u);
	}

	/** {mobileNo, password, confirmPassword, openID, token, openAccountType}: a new member (phone proved by registerByDynamicCode), bound to the openID. */
	static JSONObject registBindOpenAccount(Call c) {
		String openId = openId(c);
		String phone = phone(c.str("mobileNo"));
		synchronized (LoginApi.class) {
			if (!verifiedPhones.contains(phone)) {
				throw new ApiError("请先验证手机号");
			}
		}
		String password = c.str("password");
		checkPassword(password, c.str("confirmPassword"));
		State.User u = newUser(phone, password);
		synchronized (LoginApi.class) {
			verifiedPhones.remove(phone);
		}
		return bound(openId, u);
	}

	// ---- helpers

	private static JSONObject loggedIn(State.User u) {
		State.newSession(u);
		JSONObject r = ok(u.toJson());
		r.put("NeedVerifyCode", false);
		return r;
	}

	private static JSONObject bound(String openId, State.User u) {
		synchronized (LoginApi.class) {
			openIds.put(openId, u.cardNo);
		}
		State.newSession(u);
		return ok(json("IsBindSuccess", true, "CardNo", u.cardNo, "AccessToken", u.accessToken, "RefreshToken",
				u.refreshToken, "SessionToken", u.sessionToken));
	}

	private static String openId(Call c) {
		String openId = c.str("openID");
		if (openId == null || !md5(openId + TOKEN_SALT).equals(c.str("token"))) {
			throw new ApiError("授权信息无效");
		}
		return openId;
	}

	private static String phone(String phone) {
		if (phone == null || !phone.trim().matches("1\\d{10}")) {
			throw new ApiError("请输入正确的手机号码");
		}
		return phone.trim();
	}

	private static void checkPassword(String password, String confirm) {
		if (password == null || password.length() < 6 || password.length() > 30) {
			throw new ApiError("密码长度应为6-30位");
		}
		if (!password.equals(confirm)) {
			throw new ApiError("两次输入的密码不一致");
		}
	}

	private static synchronized State.User newUser(String phone, String password) {
		if (State.userByPhone(phone) != null) {
			throw new ApiError("该手机号已注册，请直接登录");
		}
		State.User u = State.addUser(phone, password);
		u.name = phone.substring(0, 3) + "****" + phone.substring(7);
		return u;
	}

	private static synchronized void send(Map<String, String> codes, String phone) {
		String code = Sms.newCode(6);
		codes.put(phone, code);
		Sms.send(phone, code);
	}

	/** True (and the code used up) when the code is the last one texted to the phone. */
	private static synchronized boolean use(Map<String, String> codes, String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private static synchronized boolean needsCaptcha(String key) {
		Integer n = fails.get(key);
		return n != null && n >= FAILS_BEFORE_CAPTCHA;
	}

	private static synchronized void failed(String key) {
		Integer n = fails.get(key);
		fails.put(key, n == null ? 1 : n + 1);
	}

	private static synchronized void passed(String key) {
		fails.remove(key);
		captchas.remove(key);
	}

	private static synchronized boolean checkCaptcha(String key, String code) {
		return code != null && code.trim().equalsIgnoreCase(captchas.get(key));
	}

	private static synchronized String captcha(String key) {
		return key == null ? null : captchas.get(key);
	}

	/** The reply with NeedVerifyCode, and a new captcha's VerifyCodeUrl when one is needed. */
	private static JSONObject withCaptcha(Call c, String key, JSONObject reply) {
		boolean need = needsCaptcha(key);
		reply.put("NeedVerifyCode", need);
		reply.put("VerifyCodeUrl", need ? newCaptcha(c, key) : "");
		return reply;
	}

	/** Issues a new captcha for the key and returns the URL of its image. */
	private static synchronized String newCaptcha(Call c, String key) {
		String code = Sms.newCode(4);
		captchas.put(key, code);
		lastCaptcha = code;
		return c.baseUrl() + "user/verifyCodeImage?key=" + URLEncoder.encode(key, StandardCharsets.UTF_8) + "&r=" + (++serial);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the captcha image

	private static final String[] DIGITS = {
		"01110100011001110101110011000101110", "00100011000010000100001000010001110",
		"01110100010000100010001000100011111", "11110000010000101110000010000111110",
		"00010001100101010010111110001000010", "11111100001111000001000011000101110",
		"00110010001000011110100011000101110", "11111000010001000100010000100001000",
		"01110100011000101110100011000101110", "01110100011000101111000010001001100",
	};
	private static final int W = 64, H = 24, SCALE = 2;

	/**
	 * The digits as a 24-bit BMP. Every byte of it is below 0x80 (colour levels too), so the image
	 * goes out unchanged as the text of a page.
	 */
	static String captchaImage(String code) {
		byte[] px = new byte[W * H * 3];
		Random noise = new Random(code == null ? 0 : code.hashCode());
		for (int i = 0; i < px.length; i++) {
			px[i] = (byte) (0x70 + noise.nextInt(16));
		}
		for (int k = 0; code != null && k < code.length(); k++) {
			String glyph = DIGITS[code.charAt(k) - '0'];
			int x0 = 4 + k * 15, y0 = 5 + noise.nextInt(3);
			for (int r = 0; r < 7; r++) {
				for (int col = 0; col < 5; col++) {
					if (glyph.charAt(r * 5 + col) == '1') {
						for (int dy = 0; dy < SCALE; dy++) {
							for (int dx = 0; dx < SCALE; dx++) {
								int x = x0 + col * SCALE + dx, y = H - 1 - (y0 + r * SCALE + dy);
								int p = (y * W + x) * 3;
								px[p] = 0x50;
								px[p + 1] = 0x18;
								px[p + 2] = 0x10;
							}
						}
					}
				}
			}
		}
		return bmp(W, H, px);
	}

	/**
	 * A 24-bit BMP of w x h pixels (px: rows bottom up, each padded to 4 bytes) as page text; every
	 * byte of it must be below 0x80.
	 */
	static String bmp(int w, int h, byte[] px) {
		byte[] bmp = new byte[54 + px.length];
		bmp[0] = 'B';
		bmp[1] = 'M';
		le(bmp, 2, bmp.length);
		le(bmp, 10, 54);
		le(bmp, 14, 40);
		le(bmp, 18, w);
		le(bmp, 22, h);
		bmp[26] = 1;
		bmp[28] = 24;
		le(bmp, 34, px.length);
		le(bmp, 38, 2835);
		le(bmp, 42, 2835);
		System.arraycopy(px, 0, bmp, 54, px.length);
		for (byte b : bmp) {
			if (b < 0) {
				throw new IllegalStateException("BMP byte above 0x7f");
			}
		}
		return new String(bmp, StandardCharsets.US_ASCII);
	}

	private static void le(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >>> (8 * i));
		}
	}
}
