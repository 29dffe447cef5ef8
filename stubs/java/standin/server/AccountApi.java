// Part of the stand-in for the app's backend server: the personal centre (profile, saved cards, passengers, addresses, wallet, red packets).
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Saved credit cards and mailing addresses are kept here per member; passengers in PassengerStore,
 * cash accounts in WalletStore, red packets in State. SMS codes (payment password, member
 * verification) last CODE_MINUTES and are used once; a phone gets SMS_PER_DAY payment-password codes
 * a day. Gift cards: none has been sold, so every recharge is refused once its image code is right.
 */
public final class AccountApi {

	public static final int CODE_MINUTES = 10;
	public static final int SMS_PER_DAY = 5;
	/** AppKey of the withdrawal page (string android_withdrawurl) and its URL template. */
	public static final String WITHDRAW_KEY = "android_withdrawurl";

	/** A saved card, its numbers encrypted as the app sends them. */
	static final class Card {
		String number;
		String holder;
		JSONObject type;
		int certType;
		String certNumber;
		int expireYear;
		int expireMonth;

		JSONObject toJson(long cardNo) {
			boolean overdue = expired(expireYear, expireMonth);
			return json("ElongCardNo", cardNo, "CreditCardNumber", number, "HolderName", holder, "CreditCardType", type,
					"CertificateType", certType, "CertificateNumber", certNumber, "ExpireYear", expireYear, "ExpireMonth",
					expireMonth, "IsOverdue", overdue, "VerifyCode", "");
		}
	}

	private static final Map<Long, List<Card>> cards = new LinkedHashMap<Long, List<Card>>();
	private static final Map<Long, List<JSONObject>> addresses = new LinkedHashMap<Long, List<JSONObject>>();
	/** Codes by purpose and card number: {code, sent time}. */
	private static final Map<String, Object[]> codes = new HashMap<String, Object[]>();
	/** Payment-password codes sent per phone and day. */
	private static final Map<String, Integer> smsCount = new HashMap<String, Integer>();
	/** Members whose SMS code for the payment password was verified (until the password is set). */
	private static final Set<Long> payCodeVerified = new HashSet<Long>();
	private static final Set<Long> verifiedMembers = new HashSet<Long>();
	/** Gift cards already recharged. */
	private static final Set<String> usedGiftCards = new HashSet<String>();
	private static long nextAddressId = 1;

	static {
		State.onReset(AccountApi::clear);
	}

	private AccountApi() {
	}

	public static void register(StandInServer s) {
		s.on("myelong/useablecredits", AccountApi::useableCredits);
		s.on("user/editProfile", AccountApi::editProfile);
		s.on("myelong/creditCardHistory", AccountApi::creditCards);
		s.on("POST myelong/creditCard", AccountApi::addCreditCard);
		s.on("DELETE myelong/creditCard", AccountApi::deleteCreditCard);
		s.on("myelong/modCreditCard", AccountApi::modCreditCard);
		s.on("myelong/customers", AccountApi::customers);
		s.on("POST myelong/customer", AccountApi::addCustomer);
		s.on("PUT myelong/customer", AccountApi::modifyCustomer);
		s.on("DELETE myelong/customer", AccountApi::deleteCustomer);
		s.on("myelong/addressList", AccountApi::addressList);
		s.on("myelong/addAddress", AccountApi::addAddress);
		s.on("myelong/modifyAddress", AccountApi::modifyAddress);
		s.on("myelong/deleteAddress", AccountApi::deleteAddress);
		s.on("myelong/cashAmountByBizType", AccountApi::cashAmount);
		s.on("myelong/getCouponValue", AccountApi::couponValue);
		s.on("myelong/sendCheckCodeSms", AccountApi::sendCheckCodeSms);
		s.on("myelong/verifySmsCheckCode", AccountApi::verifySmsCheckCode);
		s.on("myelong/setCashAccountPwd", AccountApi::setCashAccountPwd);
		s.on("myelong/getIncomeAndExpensesRecord", AccountApi::records);
		s.on("mtools/getAppConfig", AccountApi::appConfig);
		s.onPage("web/withdraw", AccountApi::withdrawPage);
		s.on("myelong/getBonusRecords", AccountApi::bonusRecords);
		s.on("myelong/isMemberVerified", AccountApi::isMemberVerified);
		s.on("myelong/getMemberVerifyCode", AccountApi::getMemberVerifyCode);
		s.on("myelong/verifyMember", AccountApi::verifyMember);
		s.on("myelong/getRechargeVCode", AccountApi::rechargeVCode);
		s.onPage("myelong/rechargeVCodeImage", c -> LoginApi.captchaImage(code("recharge", c.param("key"))));
		s.on("myelong/newGiftCardRecharge", AccountApi::giftCardRecharge);
	}

	static synchronized void clear() {
		cards.clear();
		addresses.clear();
		codes.clear();
		smsCount.clear();
		payCodeVerified.clear();
		verifiedMembers.clear();
		usedGiftCards.clear();
		nextAddressId = 1;
	}

	// ---- personal centre and profile

	/** GetUseableCreditsReq {cardNo, accessToken}: CreditCount and UserLever. */
	static JSONObject useableCredits(Call c) {
		State.User u = c.requireUser();
		return ok(json("CreditCount", u.points, "UserLever", u.level));
	}

	/**
	 * EditProfileReq {cardNo, name, Sex, email, password, confirmPassword, accessToken}: saves the
	 * profile; a password other than the current one is the new password and starts a new session.
	 */
	static JSONObject editProfile(Call c) {
		State.User u = c.requireUser();
		String password = c.str("password");
		if (password != null && !password.equals(c.str("confirmPassword"))) {
			throw new ApiError("两次输入的密码不一致");
		}
		String email = c.str("email");
		if (email != null && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			throw new ApiError("邮箱格式不正确");
		}
		boolean newPassword = password != null && !password.equals(u.password);
		if (newPassword && (password.length() < 6 || password.length() > 30)) {
			throw new ApiError("密码长度应该为6-30");
		}
		synchronized (State.class) {
			if (c.str("name") != null) {
				u.name = c.str("name").trim();
			}
			u.sex = c.str("Sex") == null ? u.sex : c.str("Sex");
			u.email = email == null ? "" : email;
			if (newPassword) {
				u.password = password;
			}
		}
		if (newPassword) {
			State.newSession(u);
		}
		return ok(json("SessionToken", u.sessionToken));
	}

	// ---- saved credit cards

	/** CreditCardHistoryReq {CardNo, PageIndex (from 0), PageSize}: CreditCards[] and TotalCount. */
	static JSONObject creditCards(Call c) {
		State.User u = c.requireUser();
		List<Card> list = cards(u.cardNo);
		JSONArray page = new JSONArray();
		for (Card card : c.page(list, 10)) {
			page.add(card.toJson(u.cardNo));
		}
		return ok(json("CreditCards", page, "TotalCount", list.size()));
	}

	/** CreditCardReq {CreditCard {CreditCardNumber (enc), HolderName, VerifyCode, CreditCardType, ...}}: saves a new card. */
	static JSONObject addCreditCard(Call c) {
		State.User u = c.requireUser();
		JSONObject cc = creditCard(c);
		String plain = cardNumber(cc);
		synchronized (AccountApi.class) {
			if (findCard(u.cardNo, plain) != null) {
				throw new ApiError("该信用卡已存在");
			}
			saveCard(u.cardNo, cc);
		}
		return ok();
	}

	/** The same request as creditCard: changes the saved card with this number. */
	static JSONObject modCreditCard(Call c) {
		State.User u = c.requireUser();
		JSONObject cc = creditCard(c);
		synchronized (AccountApi.class) {
			Card card = findCard(u.cardNo, cardNumber(cc));
			if (card == null) {
				throw new ApiError("信用卡不存在");
			}
			fill(card, cc);
		}
		return ok();
	}

	/** DeleteCreditCardReq {CardNo, CreditCardNo (enc)}. */
	static JSONObject deleteCreditCard(Call c) {
		State.User u = c.requireUser();
		String plain = Wire.decryptField(c.str("CreditCardNo"));
		synchronized (AccountApi.class) {
			Card card = findCard(u.cardNo, plain);
			if (card == null) {
				throw new ApiError("信用卡不存在");
			}
			cards(u.cardNo).remove(card);
		}
		return ok();
	}

	/** Saves a card for the member as addCreditCard would (the fields of CreditCardReq.CreditCard). */
	public static synchronized void saveCard(long cardNo, JSONObject creditCard) {
		Card card = new Card();
		card.number = creditCard.getString("CreditCardNumber");
		fill(card, creditCard);
		cards(cardNo).add(card);
	}

	private static JSONObject creditCard(Call c) {
		JSONObject cc = c.req.getJSONObject("CreditCard");
		if (cc == null) {
			throw new ApiError("缺少信用卡信息");
		}
		return cc;
	}

	private static String cardNumber(JSONObject cc) {
		String plain = Wire.decryptField(cc.getString("CreditCardNumber"));
		if (plain == null || !plain.matches("\\d{13,19}")) {
			throw new ApiError("信用卡卡号不正确");
		}
		return plain;
	}

	/** Checks the card's fields against its bank's rules and copies them (never the CVV). */
	private static void fill(Card card, JSONObject cc) {
		JSONObject type = cc.getJSONObject("CreditCardType");
		Object[] bank = type == null ? null : StartupApi.bank(type.getString("Id"));
		if (bank == null) {
			throw new ApiError("暂不支持该银行的信用卡");
		}
		String holder = cc.getString("HolderName");
		if (holder == null || holder.trim().length() < 2) {
			throw new ApiError("请输入持卡人姓名");
		}
		if (codeMissing((Integer) bank[2], cc.getString("VerifyCode"))) {
			throw new ApiError("请输入信用卡背面的3位验证码");
		}
		String cert = Wire.decryptField(cc.getString("CertificateNumber"));
		if (idMissing((Integer) bank[3], cert)) {
			throw new ApiError("请输入持卡人证件号码");
		}
		int year = cc.getIntValue("ExpireYear");
		int month = cc.getIntValue("ExpireMonth");
		if (month < 1 || month > 12 || expired(year, month)) {
			throw new ApiError("信用卡已过期");
		}
		card.holder = holder.trim();
		card.type = StartupApi.bankJson(bank);
		card.certType = cc.getIntValue("CertificateType");
		card.certNumber = cc.getString("CertificateNumber");
		card.expireYear = year;
		card.expireMonth = month;
	}

	/** Whether a card valid through the month (1-12) has expired. */
	static boolean expired(int year, int month) {
		LocalDate today = Timetable.today();
		return year < today.getYear() || year == today.getYear() && month < today.getMonthValue();
	}

	/** Whether the 3-digit code is missing although the bank asks for one (its Cvv flag is 1). */
	static boolean codeMissing(int cvv, String code) {
		return cvv == 1 && (code == null || !code.matches("\\d{3}"));
	}

	/** Whether the holder's ID number is missing although the bank asks for one (its IdentityCard flag is 1). */
	static boolean idMissing(int identityCard, String idNo) {
		return identityCard == 1 && (idNo == null || idNo.trim().isEmpty());
	}

	private static synchronized List<Card> cards(long cardNo) {
		List<Card> list = cards.get(cardNo);
		if (list == null) {
			list = new ArrayList<Card>();
			cards.put(cardNo, list);
		}
		return list;
	}

	static synchronized Card findCard(long cardNo, String plain) {
		for (Card card : cards(cardNo)) {
			if (Wire.decryptField(card.number).equals(plain)) {
				return card;
			}
		}
		return null;
	}

	// ---- frequent passengers

	/** {CustomerType, CardNo, PageSize, PageIndex (from 0)}: Customers[] and TotalCount. */
	static JSONObject customers(Call c) {
		State.User u = c.requireUser();
		List<PassengerStore.Passenger> list = PassengerStore.list(u.cardNo);
		JSONArray page = new JSONArray();
		for (PassengerStore.Passenger p : c.page(list, 300)) {
			page.add(p.toJson());
		}
		return ok(json("Customers", page, "TotalCount", list.size()));
	}

	/**
	 * AddCustomerRequest {CardNo, Id, Name, idType, IdTypeName, IdNumber (enc), Sex, PhoneNo}: CustomerId. An Id of
	 * one of the member's passengers (the railway screen edits this way) changes that passenger.
	 */
	static JSONObject addCustomer(Call c) {
		State.User u = c.requireUser();
		if (PassengerStore.get(u.cardNo, c.num(0, "Id")) != null) {
			return modifyCustomer(c);
		}
		PassengerStore.Passenger p = PassengerStore.add(u.cardNo, c.str("Name"), (int) c.num(0, "idType", "IdType"),
				c.str("IdTypeName"), c.str("IdNumber"), c.str("Sex"), c.str("PhoneNo"));
		return ok(json("CustomerId", p.id));
	}

	/** The same request with the passenger's Id. */
	static JSONObject modifyCustomer(Call c) {
		State.User u = c.requireUser();
		PassengerStore.Passenger p = PassengerStore.get(u.cardNo, c.num(0, "Id"));
		if (p == null) {
			throw new ApiError("常用旅客不存在");
		}
		PassengerStore.update(p, c.str("Name"), (int) c.num(0, "idType", "IdType"), c.str("IdTypeName"), c.str("IdNumber"),
				c.str("Sex"), c.str("PhoneNo"));
		return ok(json("CustomerId", p.id));
	}

	/** DeleteCustomerReq {CustomerId, CardNo, Pwd}. */
	static JSONObject deleteCustomer(Call c) {
		State.User u = c.requireUser();
		if (!PassengerStore.remove(u.cardNo, c.num(0, "CustomerId"))) {
			throw new ApiError("常用旅客不存在");
		}
		return ok();
	}

	// ---- mailing addresses

	/** {CardNo, PageSize, PageIndex (from 0)}: Addresses[] {Id, Name, AddressContent, PostCode, PhoneNo} and TotalCount. */
	static JSONObject addressList(Call c) {
		State.User u = c.requireUser();
		List<JSONObject> list = addresses(u.cardNo);
		return ok(json("Addresses", c.page(list, 10), "TotalCount", list.size()));
	}

	/** AddAddressReqest {CardNo, Name, Address, PostCode, PhoneNo}: AddressId. */
	static JSONObject addAddress(Call c) {
		State.User u = c.requireUser();
		synchronized (AccountApi.class) {
			JSONObject a = json("Id", nextAddressId, "Name", null, "AddressContent", null, "PostCode", null, "PhoneNo", null);
			fillAddress(u.cardNo, a, c);
			nextAddressId++;
			addresses(u.cardNo).add(a);
			return ok(json("AddressId", a.getLongValue("Id")));
		}
	}

	/** The same request with the address's Id. */
	static JSONObject modifyAddress(Call c) {
		State.User u = c.requireUser();
		synchronized (AccountApi.class) {
			JSONObject a = findAddress(u.cardNo, c.num(0, "Id"));
			fillAddress(u.cardNo, a, c);
			return ok(json("AddressId", a.getLongValue("Id")));
		}
	}

	/** DeleteAddressInfoReq {AddressId}; the member is the session's. */
	static JSONObject deleteAddress(Call c) {
		State.User u = c.requireUser();
		synchronized (AccountApi.class) {
			addresses(u.cardNo).remove(findAddress(u.cardNo, c.num(0, "AddressId")));
		}
		return ok();
	}

	/** Saves an address for the member; returns its Id. */
	public static synchronized long saveAddress(long cardNo, String name, String content) {
		long id = nextAddressId++;
		addresses(cardNo).add(json("Id", id, "Name", name, "AddressContent", content, "PostCode", "100000", "PhoneNo", "0"));
		return id;
	}

	private static void fillAddress(long cardNo, JSONObject a, Call c) {
		String name = c.str("Name");
		String content = c.str("Address");
		if (name == null || content == null) {
			throw new ApiError("请输入收件人和地址");
		}
		for (JSONObject o : addresses(cardNo)) {
			if (o != a && content.trim().equals(o.getString("AddressContent"))) {
				throw new ApiError("该地址已存在");
			}
		}
		a.put("Name", name.trim());
		a.put("AddressContent", content.trim());
		a.put("PostCode", c.str("PostCode"));
		a.put("PhoneNo", c.str("PhoneNo"));
	}

	private static synchronized List<JSONObject> addresses(long cardNo) {
		List<JSONObject> list = addresses.get(cardNo);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			addresses.put(cardNo, list);
		}
		return list;
	}

	private static synchronized JSONObject findAddress(long cardNo, long id) {
		for (JSONObject a : addresses(cardNo)) {
			if (a.getLongValue("Id") == id) {
				return a;
			}
		}
		throw new ApiError("地址不存在");
	}

	// ---- wallet

	/**
	 * CashAmountByBizTypeReq {CardNo, AccessToken, BizType}: the balances (Remainingamount is what
	 * can be spent; LockedAmount is frozen) and ExistPaymentPassword.
	 */
	static JSONObject cashAmount(Call c) {
		State.User u = c.requireUser();
		WalletStore.Wallet w = WalletStore.wallet(u.cardNo);
		synchronized (w) {
			return ok(json("Remainingamount", w.remaining(), "BackCashAmount", (int) w.backCash, "BackAmount", w.backCash,
					"GiftCardAmount", w.giftCard, "SpecifiedAmount", (int) w.specified, "UniversalAmount", w.universal,
					"LockedAmount", (int) w.locked, "Year", Timetable.today().getYear(), "ExistPaymentPassword",
					w.payPassword != null, "CacheAccountAvailable", w.remaining() > 0));
		}
	}

	/** {CardNo, AccessToken}: UsableValue, the member's coupons (none are given out). */
	static JSONObject couponValue(Call c) {
		c.requireUser();
		return ok(json("UsableValue", 0));
	}

	/** SendCheckCodeSmsReq {CardNo, Pwd, MobileNo, AccessToken}: texts a code for the payment password. */
	static JSONObject sendCheckCodeSms(Call c) {
		State.User u = c.requireUser();
		if (u.phone == null || !u.phone.equals(c.str("MobileNo"))) {
			throw new ApiError("手机号与账户绑定的手机号不一致");
		}
		String day = u.phone + "@" + Timetable.today();
		synchronized (AccountApi.class) {
			int sent = smsCount.getOrDefault(day, 0);
			if (sent >= SMS_PER_DAY) {
				return ok(json("IsSuccess", false, "RemainChances", 0, "ErrorMessage", "今日获取验证码次数已用完"));
			}
			smsCount.put(day, sent + 1);
			sendCode("pay", u);
			return ok(json("IsSuccess", true, "RemainChances", SMS_PER_DAY - sent - 1));
		}
	}

	/** VerifySmsCheckCodeReq {CardNo, Code, MobileNo, ...}: IsSuccess; a right code allows setting the password. */
	static JSONObject verifySmsCheckCode(Call c) {
		State.User u = c.requireUser();
		boolean right = useCode("pay", u.cardNo, c.str("Code"));
		if (right) {
			synchronized (AccountApi.class) {
				payCodeVerified.add(u.cardNo);
			}
		}
		return ok(json("IsSuccess", right));
	}

	/** SetCashAccountPwd {CardNo, Pwd (enc), SetType 1 set / 2 reset}: needs a verified SMS code first. */
	static JSONObject setCashAccountPwd(Call c) {
		State.User u = c.requireUser();
		synchronized (AccountApi.class) {
			if (!payCodeVerified.contains(u.cardNo)) {
				throw new ApiError("请先验证短信验证码");
			}
		}
		String pwd = Wire.decryptField(c.str("Pwd"));
		if (pwd == null || pwd.length() < 6 || pwd.length() > 30) {
			throw new ApiError("支付密码长度应该为6-30");
		}
		if (pwd.equals(u.password)) {
			throw new ApiError("支付密码不能与登录密码相同");
		}
		WalletStore.Wallet w = WalletStore.wallet(u.cardNo);
		synchronized (w) {
			w.payPassword = pwd;
		}
		synchronized (AccountApi.class) {
			payCodeVerified.remove(u.cardNo);
		}
		return ok();
	}

	/** {cardNumber, accountType 0 cash / 3 red packets, incomeAndExpensesType 0 all / 1 income / 2 expenses}: allAccountRecords[]. */
	static JSONObject records(Call c) {
		State.User u = c.requireUser();
		List<JSONObject> list = WalletStore.wallet(u.cardNo).records((int) c.num(0, "accountType"),
				(int) c.num(0, "incomeAndExpensesType"));
		return ok(json("allAccountRecords", list));
	}

	/** GetAppConfigReq {AppKey}: AppValue, the URL template of the page (withdrawal). */
	static JSONObject appConfig(Call c) {
		if (!WITHDRAW_KEY.equals(c.str("AppKey"))) {
			throw new ApiError("未知的配置项");
		}
		return ok(json("AppKey", WITHDRAW_KEY, "AppValue", c.baseUrl()
				+ "web/withdraw?from={0}&accessToken={1}&refreshToken={2}&cardNo={3}&channel={4}&source={5}&version={6}&sessionToken={8}"));
	}

	/** The withdrawal page: shows the back cash; with an amount, freezes it while it is paid out. */
	static String withdrawPage(Call c) {
		State.User u = State.userBySession(c.param("sessionToken"));
		if (u == null) {
			return page("现金转出", "<p>请先登录。</p>");
		}
		WalletStore.Wallet w = WalletStore.wallet(u.cardNo);
		String note = "";
		if (c.param("amount") != null) {
			try {
				w.lock(Double.parseDouble(c.param("amount")), "提现");
				note = "<p>提现申请已提交，金额冻结至到账。</p>";
			} catch (NumberFormatException | ApiError e) {
				note = "<p>" + (e instanceof ApiError ? e.getMessage() : "请输入金额") + "</p>";
			}
		}
		return page("现金转出", note + "<p>可提现金额 ￥" + (int) w.backCash + "，冻结金额 ￥" + (int) w.locked + "</p>"
				+ "<form method=\"get\"><input type=\"hidden\" name=\"sessionToken\" value=\"" + c.param("sessionToken")
				+ "\"/><input name=\"amount\"/><input type=\"submit\" value=\"提现\"/></form>");
	}

	// ---- red packets

	/** GetBonusRecordsReq {CardNo, PageIndex (from 1), PageSize}: BonusRecords[], newest first. */
	static JSONObject bonusRecords(Call c) {
		State.User u = c.requireUser();
		List<State.Bonus> list = State.bonuses(u.cardNo);
		int size = (int) c.num(100, "PageSize");
		int from = ((int) c.num(1, "PageIndex") - 1) * size;
		LocalDate today = Timetable.today();
		JSONArray page = new JSONArray();
		for (int i = list.size() - 1 - from; i >= 0 && i > list.size() - 1 - from - size; i--) {
			State.Bonus b = list.get(i);
			boolean out = b.used || LocalDate.parse(b.expireDate).isBefore(today);
			page.add(json("BounsRecordId", String.valueOf(b.id), "Status", out ? -1 : b.active ? 1 : 0, "BonusFaceValue",
					(int) b.amount, "Effective", out ? 0 : 1, "BonusName", b.rechargeTypeName + "红包", "BusinessTypes",
					businessTypes(b.rechargeType), "BonusEndTime", b.expireDate, "UsedEndTime", b.active ? b.expireDate : "",
					"RechargeType", b.rechargeType, "RechargeTypeName", b.rechargeTypeName, "ReceiveTime", "", "RechargeTime",
					""));
		}
		return ok(json("BonusRecords", page));
	}

	/** The business codes a packet pays for: hotel 1001/1003/1005, train 1022, common both. */
	private static String[] businessTypes(String rechargeType) {
		if ("103095".equals(rechargeType)) {
			return new String[] { "1022" };
		}
		if ("103094".equals(rechargeType) || "103093".equals(rechargeType)) {
			return new String[] { "1001", "1003", "1005" };
		}
		return new String[] { "1001", "1003", "1005", "1022" };
	}

	/** IsMemberVerifiedReq {CardNo, PhoneNumber}: IsVerifiedMember. */
	static JSONObject isMemberVerified(Call c) {
		State.User u = c.requireUser();
		synchronized (AccountApi.class) {
			return ok(json("IsVerifiedMember", verifiedMembers.contains(u.cardNo)));
		}
	}

	/** GetMemberVerifyCodeReq {CardNo, PhoneNumber}: Status (code sent) and Message. */
	static JSONObject getMemberVerifyCode(Call c) {
		State.User u = c.requireUser();
		if (u.phone == null || !u.phone.equals(c.str("PhoneNumber"))) {
			return ok(json("Status", false, "Message", "手机号与账户绑定的手机号不一致"));
		}
		sendCode("member", u);
		return ok(json("Status", true, "Message", ""));
	}

	/** VerifyMemberReq {CardNo, PhoneNumber, VerifyCode}: verifies the member and activates its red packets. */
	static JSONObject verifyMember(Call c) {
		State.User u = c.requireUser();
		if (!useCode("member", u.cardNo, c.str("VerifyCode"))) {
			throw new ApiError("验证码错误或已失效");
		}
		synchronized (AccountApi.class) {
			verifiedMembers.add(u.cardNo);
		}
		WalletStore.Wallet w = WalletStore.wallet(u.cardNo);
		synchronized (State.class) {
			for (State.Bonus b : State.bonuses(u.cardNo)) {
				if (!b.active) {
					b.active = true;
					// activated red-packet money and gift-card money are one amount (GiftCardAmount)
					w.credit("giftCard", b.amount, b.rechargeTypeName + "红包激活", null);
					w.record(WalletStore.HONGBAO, 1, b.amount, b.rechargeTypeName + "红包激活", null);
				}
			}
		}
		return ok();
	}

	/** RechargeVCodeReq {CardNo, Pwd, AccessToken}: Url of a new image code. */
	static JSONObject rechargeVCode(Call c) {
		State.User u = c.requireUser();
		issueCode("recharge", u.cardNo, 4);
		return ok(json("Url", c.baseUrl() + "myelong/rechargeVCodeImage?key=" + u.cardNo + "&t=" + System.nanoTime()));
	}

	/** The digits of the member's current image code (what the user reads off the image). */
	public static synchronized String rechargeCode(long cardNo) {
		return code("recharge", String.valueOf(cardNo));
	}

	/** NewGiftCardRechargeReq {GiftCardNo (enc), GiftCardPwd (enc), GraphCode, ...}: Result 1 when recharged. */
	static JSONObject giftCardRecharge(Call c) {
		State.User u = c.requireUser();
		if (!useCode("recharge", u.cardNo, c.str("GraphCode"))) {
			throw new ApiError("图形验证码错误");
		}
		String number = Wire.decryptField(c.str("GiftCardNo"));
		String password = Wire.decryptField(c.str("GiftCardPwd"));
		if (number == null || number.trim().isEmpty() || password == null) {
			throw new ApiError("请输入礼品卡卡号和密码");
		}
		JSONArray card = Timetable.get().giftCards.getJSONArray(number.trim());
		synchronized (AccountApi.class) {
			if (card == null || !card.getString(0).equals(password) || !usedGiftCards.add(number.trim())) {
				throw new ApiError("礼品卡卡号或密码错误");
			}
		}
		WalletStore.wallet(u.cardNo).credit("giftCard", card.getDoubleValue(1), "礼品卡充值", null);
		return ok(json("Result", 1));
	}

	// ---- codes

	private static synchronized String code(String purpose, String cardNo) {
		Object[] c = codes.get(purpose + ":" + cardNo);
		return c == null ? null : (String) c[0];
	}

	/** Keeps a new code of the digits for the purpose and member, issued now. */
	private static String issueCode(String purpose, long cardNo, int digits) {
		String code = Sms.newCode(digits);
		synchronized (AccountApi.class) {
			codes.put(purpose + ":" + cardNo, new Object[] { code, LocalDateTime.now() });
		}
		return code;
	}

	private static void sendCode(String purpose, State.User u) {
		Sms.send(u.phone, issueCode(purpose, u.cardNo, 6));
	}

	/** Whether the code is the one issued for the purpose and still fresh; a right code is used up. */
	private static synchronized boolean useCode(String purpose, long cardNo, String code) {
		Object[] c = codes.get(purpose + ":" + cardNo);
		if (c == null || code == null || !((String) c[0]).equalsIgnoreCase(code.trim())
				|| ((LocalDateTime) c[1]).plusMinutes(CODE_MINUTES).isBefore(LocalDateTime.now())) {
			return false;
		}
		codes.remove(purpose + ":" + cardNo);
		return true;
	}
}
