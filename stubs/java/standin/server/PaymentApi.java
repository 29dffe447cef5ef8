// Part of the stand-in for the app's backend server: the payment counter (payment products, card check, cash-account password, pay).
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The counter pays an order by its gorderId and token. Card payments are charged at once through
 * Billing (declined unless a test installs a gateway); Alipay answers through the Alipay stand-in
 * page (mytrain/alipay), WeChat Pay through a prepay order whose WeChat Pay stand-in page
 * (mytrain/weixinpay) the WeChat stand-in opens. The cash account part of a payment is taken from
 * WalletStore when the pay request comes, so an order may be partly paid: what is still due is its
 * total less that part.
 */
public final class PaymentApi {

	/** Business type of train orders (GetPayProdsRequest.bizType, PayRequest.business_type). */
	public static final int TRAIN = 1022;

	/** Third-party products: productCode (provider), productSubCode (method), name, cash account allowed. */
	static final Object[][] THIRD_PARTY = {
		{ "4201", "4307", "支付宝客户端支付", true },
		{ "4201", "4308", "支付宝网页支付", true },
		{ "4222", "4311", "微信支付", false },
	};

	/** What the cash account paid per gorderId. */
	private static final Map<String, Double> caPaid = new HashMap<String, Double>();

	static {
		State.onReset(PaymentApi::clear);
	}

	private PaymentApi() {
	}

	static synchronized void clear() {
		caPaid.clear();
	}

	public static void register(StandInServer s) {
		s.on("myelong/getPayProdsByOrderId", PaymentApi::payProducts);
		s.on("myelong/verifyCreditCard", PaymentApi::verifyCreditCard);
		s.on("myelong/verifyCashAccountPwd", PaymentApi::verifyCashAccountPwd);
		s.on("myelong/pay", PaymentApi::pay);
		s.onPage("mytrain/weixinpay", PaymentApi::weixinPage);
	}

	/** What is still to pay on the order: its total less the cash-account part already paid. */
	public static synchronized double due(OrderStore.Order o) {
		return o.totalPrice() - caPaid.getOrDefault(o.gorderId, 0.0);
	}

	/** The unpaid order the id and token name, or an error reply. */
	static OrderStore.Order payable(String id, String token) {
		OrderStore.Order o = OrderStore.find(id);
		if (o == null || !o.token.equals(token)) {
			throw new ApiError("订单不存在");
		}
		if (o.status != OrderStore.UNPAID) {
			throw new ApiError(o.status == OrderStore.CLOSED ? "订单已关闭：" + o.closeReason : "订单已支付，无需重复支付");
		}
		return o;
	}

	/**
	 * GetPayProdsRequest {bizType, orderId, orderAmount, tradeToken, ...}: PaymentEntity {orderAmount,
	 * payAmount (still due), paymentTags[] {paymentTypes[] {paymentProducts[]}}}; a card product per
	 * bank of StartupApi.BANKS (categoryId = bank id).
	 */
	static JSONObject payProducts(Call c) {
		if (c.num(0, "bizType") != TRAIN) {
			throw new ApiError("不支持的业务类型");
		}
		OrderStore.Order o = payable(c.str("orderId"), c.str("tradeToken"));
		JSONArray cards = new JSONArray();
		for (Object[] bank : StartupApi.BANKS) {
			int id = Integer.parseInt((String) bank[0]);
			cards.add(json("productCode", "0000", "productSubCode", "0", "productId", 1000 + id, "categoryId", id, "bankId", id,
					"productNameCN", bank[1], "needCVV2", (Integer) bank[2] == 1, "needCertificateNo", (Integer) bank[3] == 1,
					"needCardholders", true, "needexpiredate", true, "supportCA", true, "supportCoupon", false, "enable", true));
		}
		JSONArray alipay = new JSONArray();
		JSONArray weixin = new JSONArray();
		for (Object[] p : THIRD_PARTY) {
			("4201".equals(p[0]) ? alipay : weixin).add(json("productCode", p[0], "productSubCode", p[1], "productId",
					Integer.parseInt((String) p[1]), "bankId", 0, "productNameCN", p[2], "supportCA", p[3], "supportCoupon", false,
					"enable", true));
		}
		JSONArray tags = new JSONArray();
		tags.add(json("tagId", 1, "tagNameCN", "信用卡", "paymentTypes", new JSONArray().fluentAdd(json("tagId", 1, "typeId", 1,
				"typeNameCN", "信用卡", "paymentProducts", cards))));
		tags.add(json("tagId", 2, "tagNameCN", "第三方支付", "paymentTypes", new JSONArray().fluentAdd(json("tagId", 2, "typeId", 2,
				"typeNameCN", "支付宝", "paymentProducts", alipay)).fluentAdd(json("tagId", 2, "typeId", 3, "typeNameCN", "微信支付",
						"paymentProducts", weixin))));
		return ok(json("orderAmount", o.totalPrice(), "payAmount", due(o), "paymentProdscount", cards.size() + THIRD_PARTY.length,
				"paymentTags", tags));
	}

	/**
	 * VerifyCreditCardReq {creditCardNo (enc), verifyCode}: IsValid (a card number that passes the
	 * Luhn check, a code of 3 digits if one is given), IsInBlackList (this stand-in has no blacklist)
	 * and HasVerifyCode (the card's bank asks for the code; a card not on file always does).
	 */
	static JSONObject verifyCreditCard(Call c) {
		String number = Wire.decryptField(c.str("creditCardNo"));
		String code = c.str("verifyCode");
		boolean valid = luhn(number) && (code == null || code.matches("\\d{3}"));
		boolean needCode = true;
		State.User u = c.user();
		AccountApi.Card card = u == null || number == null ? null : AccountApi.findCard(u.cardNo, number);
		if (card != null) {
			needCode = card.type.getIntValue("Cvv") == 1;
		}
		return ok(json("IsValid", valid, "IsInBlackList", false, "HasVerifyCode", needCode));
	}

	/** VerifyCashAccountPwdRequest {CardNo, Pwd (enc)}: IsSuccess when it is the account's payment password. */
	static JSONObject verifyCashAccountPwd(Call c) {
		State.User u = c.requireUser();
		return ok(json("IsSuccess", WalletStore.passwordMatches(u.cardNo, c.str("Pwd"))));
	}

	/**
	 * PayRequest {trade_no, business_type, order_id, total_amt, payment_product_id, notify_url, ca
	 * {member_card_no, ca_amt}, cc {credit_card_no (enc), card_holder, expire_date, verify_code, id_no,
	 * creditCardType, cc_amt}, dc {payment_provider_id, payment_method, dc_amt}}: the parts must add up
	 * to what is due. A card is charged at once; for Alipay and WeChat Pay the reply's pay_url is the
	 * Alipay stand-in's address or the WeChat prepay order (JSON). The cash-account part is taken
	 * when the card was charged, or at once for the other ways.
	 */
	static synchronized JSONObject pay(Call c) {
		if (c.num(0, "business_type") != TRAIN) {
			throw new ApiError("不支持的业务类型");
		}
		OrderStore.Order o = payable(c.str("order_id"), c.str("trade_no"));
		if (Math.abs(c.req.getDoubleValue("total_amt") - o.totalPrice()) > 0.005) {
			throw new ApiError("支付金额与订单金额不符");
		}
		JSONObject ca = c.req.getJSONObject("ca");
		JSONObject cc = c.req.getJSONObject("cc");
		JSONObject dc = c.req.getJSONObject("dc");
		double caAmount = ca == null ? 0 : ca.getDoubleValue("ca_amt");
		double rest = cc != null ? cc.getDoubleValue("cc_amt") : dc != null ? dc.getDoubleValue("dc_amt") : 0;
		if (Math.abs(caAmount + rest - due(o)) > 0.005) {
			throw new ApiError("支付金额与应付金额不符");
		}
		WalletStore.Wallet wallet = null;
		if (caAmount > 0) {
			State.User u = c.requireUser();
			if (!String.valueOf(u.cardNo).equals(ca.getString("member_card_no"))) {
				throw new ApiError("现金账户与登录会员不符");
			}
			wallet = WalletStore.wallet(u.cardNo);
			if (caAmount > wallet.remaining() + 1e-6) {
				throw new ApiError("现金账户余额不足");
			}
		}
		String payUrl = null;
		String method = "ca";
		if (cc != null) {
			checkCard(cc);
			if (!Billing.charge("card", o.gorderId, rest)) {
				throw new ApiError("信用卡扣款未成功，请更换信用卡或稍后再试");
			}
			method = "card";
		} else if (dc != null && rest > 0) {
			int provider = dc.getIntValue("payment_provider_id");
			int way = dc.getIntValue("payment_method");
			if (provider == 4201 && (way == 4307 || way == 4308)) {
				payUrl = RailwayApi.alipayUrl(c, o, way == 4307 ? "5" : "2");
			} else if (provider == 4222 && way == 4311) {
				payUrl = weixinPrepay(c, o).toJSONString();
			} else {
				throw new ApiError("不支持的支付方式");
			}
		}
		if (wallet != null) {
			wallet.spend(caAmount, "火车票订单支付", o.orderId);
			caPaid.merge(o.gorderId, caAmount, Double::sum);
		}
		if (payUrl == null) {
			OrderStore.markPaid(o.gorderId, method);
		}
		return ok(json("order_id", o.gorderId, "pay_url", payUrl));
	}

	/** The card part: a valid, unexpired card with its holder, and the code and ID number its bank asks for. */
	private static void checkCard(JSONObject cc) {
		String number = Wire.decryptField(cc.getString("credit_card_no"));
		if (!luhn(number)) {
			throw new ApiError("信用卡卡号不正确");
		}
		String holder = cc.getString("card_holder");
		if (holder == null || holder.trim().isEmpty()) {
			throw new ApiError("请填写持卡人姓名");
		}
		String[] date = String.valueOf(cc.getString("expire_date")).split("-");
		try {
			int year = Integer.parseInt(date[0]);
			YearMonth through = YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(date[1]));
			if (AccountApi.expired(through.getYear(), through.getMonthValue())) {
				throw new ApiError("信用卡已过期");
			}
		} catch (RuntimeException e) {
			if (e instanceof ApiError) {
				throw e;
			}
			throw new ApiError("信用卡有效期不正确");
		}
		Object[] bank = StartupApi.bank(cc.getString("creditCardType"));
		if (bank == null) {
			throw new ApiError("不支持该银行的信用卡");
		}
		if (AccountApi.codeMissing((Integer) bank[2], cc.getString("verify_code"))) {
			throw new ApiError("请输入信用卡背面的3位验证码");
		}
		if (AccountApi.idMissing((Integer) bank[3], cc.getString("id_no"))) {
			throw new ApiError("请填写持卡人证件号码");
		}
	}

	/**
	 * A WeChat Pay prepay order as the app hands it to WeChat (PayReq fields), signed with MD5. Its
	 * prepayId is the address of the WeChat Pay stand-in (weixinPage), which the WeChat stand-in opens.
	 */
	private static JSONObject weixinPrepay(Call c, OrderStore.Order o) {
		String prepayId = c.baseUrl() + "mytrain/weixinpay?orderId=" + o.gorderId;
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		String partner = "1900000109";
		String sign = LoginApi.md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepayId
				+ "&timestamp=" + time).toUpperCase();
		return json("partnerId", partner, "prepayId", prepayId, "nonceStr", nonce, "timeStamp", time, "package", "Sign=WXPay",
				"sign", sign);
	}

	/** The WeChat Pay stand-in: charges what is due on the order and answers WeChat's errCode, 0 paid, -1 not. */
	static String weixinPage(Call c) {
		return chargeDue(OrderStore.find(c.param("orderId")), "weixin") ? "0" : "-1";
	}

	/** Charges what is due on an unpaid order through Billing and marks it paid; false when it is not paid. */
	static boolean chargeDue(OrderStore.Order o, String method) {
		return o != null && o.status == OrderStore.UNPAID && Billing.charge(method, o.gorderId, due(o))
				&& OrderStore.markPaid(o.gorderId, method);
	}

	static boolean luhn(String number) {
		if (number == null || !number.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = number.charAt(number.length() - 1 - i) - '0';
			sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		return sum % 10 == 0;
	}
}
