// Part of the stand-in for the app's backend server: the sample request of the test screen (TestActivity), a member's credit card kept by the .NET MyElong service.
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DebugApi {

	/** Saved cards: member card number -> (card number -> card as last sent). */
	private static final Map<Long, Map<String, JSONObject>> cards = new LinkedHashMap<Long, Map<String, JSONObject>>();

	static {
		State.onReset(DebugApi::clear);
	}

	private DebugApi() {
	}

	public static void register(StandInServer s) {
		s.on("jsonservice/MyElong.aspx#ModifyCreditCard", DebugApi::modifyCreditCard);
	}

	static synchronized void clear() {
		cards.clear();
	}

	/** The member's saved cards, for tests. */
	public static synchronized Map<String, JSONObject> cards(long cardNo) {
		Map<String, JSONObject> m = cards.get(cardNo);
		return m == null ? new LinkedHashMap<String, JSONObject>() : new LinkedHashMap<String, JSONObject>(m);
	}

	/**
	 * AddCreditCardReq {CreditCard {HolderName, CertificateType, CertificateNumber, CreditCardNumber,
	 * ExpireYear, ExpireMonth, VerifyCode, ElongCardNo, CreditCardType {Id, Name, IdentityCard, Cvv}}}:
	 * saves the card of member ElongCardNo (or the caller's session), replacing the one with the same
	 * number. Replies IsModified (the number was saved before) and CardCount.
	 */
	static JSONObject modifyCreditCard(Call c) {
		JSONObject card = c.req.getJSONObject("CreditCard");
		if (card == null) {
			throw new ApiError("缺少信用卡信息");
		}
		State.User user = State.userByCard(card.getLongValue("ElongCardNo"));
		if (user == null) {
			user = c.requireUser();
		}
		JSONObject type = card.getJSONObject("CreditCardType");
		String typeId = type == null ? null : type.getString("Id");
		if (bankName(typeId) == null) {
			throw new ApiError("不支持该银行的信用卡");
		}
		String number = card.getString("CreditCardNumber");
		if (isEmpty(card.getString("HolderName")) || isEmpty(number)) {
			throw new ApiError("请填写持卡人和卡号");
		}
		int year = card.getIntValue("ExpireYear");
		int month = card.getIntValue("ExpireMonth");
		LocalDate today = Timetable.now().toLocalDate();
		if (month < 1 || month > 12 || year < today.getYear() || (year == today.getYear() && month < today.getMonthValue())) {
			throw new ApiError("信用卡已过期");
		}
		if (type.getIntValue("Cvv") == 1 && !String.valueOf(card.getString("VerifyCode")).matches("\\d{3}")) {
			throw new ApiError("请填写卡背面的三位验证码");
		}
		if (type.getIntValue("IdentityCard") == 1 && isEmpty(card.getString("CertificateNumber"))) {
			throw new ApiError("请填写持卡人证件号码");
		}
		boolean modified;
		int count;
		synchronized (DebugApi.class) {
			Map<String, JSONObject> mine = cards.get(user.cardNo);
			if (mine == null) {
				mine = new LinkedHashMap<String, JSONObject>();
				cards.put(user.cardNo, mine);
			}
			modified = mine.put(number, card) != null;
			count = mine.size();
		}
		return ok(json("IsModified", modified, "CardCount", count, "BankName", bankName(typeId)));
	}

	private static String bankName(String typeId) {
		for (Object[] bank : StartupApi.BANKS) {
			if (bank[0].equals(typeId)) {
				return (String) bank[1];
			}
		}
		return null;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
