// Part of the stand-in for the app's backend server: the sample request of the test screen (TestActivity), a member's credit card kept by the .NET MyElong service.
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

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
		Object[] bank = StartupApi.bank(type == null ? null : type.getString("Id"));
		if (bank == null) {
			throw new ApiError("不支持该银行的信用卡");
		}
		String number = card.getString("CreditCardNumber");
		if (isEmpty(card.getString("HolderName")) || isEmpty(number)) {
			throw new ApiError("请填写持卡人和卡号");
		}
		int year = card.getIntValue("ExpireYear");
		int month = card.getIntValue("ExpireMonth");
		if (month < 1 || month > 12 || AccountApi.expired(year, month)) {
			throw new ApiError("信用卡已过期");
		}
		if (AccountApi.codeMissing(type.getIntValue("Cvv"), card.getString("VerifyCode"))) {
			throw new ApiError("请填写卡背面的三位验证码");
		}
		if (AccountApi.idMissing(type.getIntValue("IdentityCard"), card.getString("CertificateNumber"))) {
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
		return ok(json("IsModified", modified, "CardCount", count, "BankName", bank[1]));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
