// Part of the stand-in for the app's backend server: train order list, details, cancel and refund.
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Orders are those of OrderStore. The counter's own orders (wrapperId oms0000000) are refunded
 * through omsTrain/refundInfo and refundMoney; other wrappers' orders through mytrain/, after the
 * check code of the order has been typed right.
 */
public final class OrderApi {

	static final String REFUND_RULES = "开车前15天以上退票的，不收取退票费；48小时以上的按票价5%计；24小时以上、不足48小时的按票价10%计；"
			+ "不足24小时的按票价20%计；退票费以5角为单位，最低按2元计收。开车后请到车站办理。";

	/** 3x5 pixel digits of the check-code image. */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };

	/** Check codes handed out per order, and the tickets whose refund a right code opened. */
	private static final Map<String, String> checkCodes = new HashMap<String, String>();
	private static final Set<String> verified = new HashSet<String>();

	static {
		State.onReset(OrderApi::clear);
	}

	private OrderApi() {
	}

	public static void register(StandInServer s) {
		s.on("myelong/getOMSTrainOrderList", OrderApi::orderList);
		s.on("myelong/getOMSTrainOrderDetail", OrderApi::orderDetail);
		s.on("omsTrain/cancelOrder", OrderApi::cancelOrder);
		s.on("omsTrain/refundInfo", OrderApi::omsRefundInfo);
		s.on("omsTrain/refundMoney", OrderApi::omsRefundMoney);
		s.on("mytrain/refundInfo", OrderApi::myTrainRefundInfo);
		s.on("mytrain/refundMoney", OrderApi::myTrainRefundMoney);
	}

	static synchronized void clear() {
		checkCodes.clear();
		verified.clear();
	}

	/** The check code last drawn for the order (what its image shows), or null. */
	public static synchronized String checkCode(String orderId) {
		return checkCodes.get(orderId);
	}

	/** GetOrderListRequest {uid, isLogin}: orders[] of the member, or of the guest whose device id is uid, newest first. */
	static JSONObject orderList(Call c) {
		boolean member = c.req.getBooleanValue("isLogin");
		JSONArray list = new JSONArray();
		for (OrderStore.Order o : OrderStore.of(member ? String.valueOf(c.requireUser().cardNo) : c.str("uid"))) {
			if (o.member == member) {
				list.add(o.toJson());
			}
		}
		return ok(json("orders", list));
	}

	/** GetTrainOrderDetailRequest {orderId or gorderId, uid, isLogin}: wrapperId, the booking control and order {..., tickets[]}. */
	static JSONObject orderDetail(Call c) {
		OrderStore.Order o = owned(c, c.str("orderId", "gorderId"), false);
		JSONObject order = o.toJson();
		JSONArray tickets = o.ticketsJson();
		for (int i = 0; i < tickets.size(); i++) {
			tickets.getJSONObject(i).put("refundable", quote(o, o.tickets.get(i)).getBooleanValue("isRefundable"));
		}
		order.put("tickets", tickets);
		String control = State.trainControl();
		return ok(json("wrapperId", o.wrapperId, "trainItfControllerFlag", control == null ? 0 : 1, "trainitfControllerMsg",
				control == null ? "" : control, "order", order));
	}

	/** RailwayCancelOrderRequest {orderId, wrapperId, uid}: closes an unpaid order and gives its seats back. */
	static JSONObject cancelOrder(Call c) {
		OrderStore.Order o = owned(c, c.str("orderId"), true);
		if (!OrderStore.close(o.orderId, "用户取消")) {
			throw new ApiError("订单状态为" + OrderStore.statusName(o.status) + "，不能取消");
		}
		return ok(json("orderId", o.orderId, "orderStatusCode", o.status, "orderStatusName", OrderStore.statusName(o.status)));
	}

	/** RefundInfoRequest {orderId, ticketKey, wrapperId, uid}: result[] {isRefundable, refundMoney, refundInsurance, feeMoney, policy, reason}. */
	static JSONObject omsRefundInfo(Call c) {
		OrderStore.Order o = owned(c, c.str("orderId"), true);
		JSONArray result = new JSONArray();
		result.add(quote(o, ticket(o, c.str("ticketKey"))));
		return ok(json("result", result));
	}

	/** RefundMoneyRequest {wrapperId, orderId, ticketKey, uid}: refunds the ticket; ticketStatusCode/Name. */
	static JSONObject omsRefundMoney(Call c) {
		OrderStore.Order o = owned(c, c.str("orderId"), true);
		return refund(o, ticket(o, c.str("ticketKey")));
	}

	/**
	 * MyTrainGetRefundCheckCodeRequest {orderId, wrapperId}: a new check code as a PNG (checkCodeStream,
	 * Base64). MyTrainRefundInfoRequest {orderId, ticketKey, verifyCode, wrapperId}: with the right code,
	 * result[] as omsTrain/refundInfo, and the ticket may then be refunded.
	 */
	static JSONObject myTrainRefundInfo(Call c) {
		OrderStore.Order o = owned(c, c.str("orderId"), true);
		if (!c.req.containsKey("verifyCode")) {
			String code = Sms.newCode(4);
			synchronized (OrderApi.class) {
				checkCodes.put(o.orderId, code);
			}
			return ok(json("checkCodeStream", draw(code)));
		}
		OrderStore.Ticket t = ticket(o, c.str("ticketKey"));
		String typed = c.str("verifyCode");
		synchronized (OrderApi.class) {
			if (typed == null) {
				throw new ApiError("请输入验证码");
			}
			if (!typed.equals(checkCodes.get(o.orderId))) {
				throw new ApiError("验证码错误，请重新输入");
			}
			checkCodes.remove(o.orderId);
		}
		JSONObject quote = quote(o, t);
		if (!quote.getBooleanValue("isRefundable")) {
			throw new ApiError(quote.getString("reason"));
		}
		synchronized (OrderApi.class) {
			verified.add(t.key);
		}
		JSONArray result = new JSONArray();
		result.add(quote);
		return ok(json("result", result));
	}

	/** MyTrainRefundMoneyRequest {orderId, ticketKey, wrapperId}: refunds a ticket whose check code was typed right. */
	static JSONObject myTrainRefundMoney(Call c) {
		OrderStore.Order o = owned(c, c.str("orderId"), true);
		OrderStore.Ticket t = ticket(o, c.str("ticketKey"));
		synchronized (OrderApi.class) {
			if (!verified.remove(t.key)) {
				throw new ApiError("请先输入验证码");
			}
		}
		JSONObject r = refund(o, t);
		r.putAll(json("isError", false, "errorCode", "", "errorMessage", ""));
		return r;
	}

	/**
	 * The order the request names, when the caller owns it (a member by session or card number, a
	 * guest by device id) and, for the calls that act on it, the request's wrapper holds it.
	 */
	static OrderStore.Order owned(Call c, String id, boolean byWrapper) {
		OrderStore.Order o = OrderStore.find(id);
		if (o != null && o.member && !o.owner.equals(String.valueOf(c.requireUser().cardNo))) {
			o = null;
		} else if (o != null && !o.member && !o.owner.equals(c.str("uid")) && !o.owner.equals(c.deviceId())) {
			o = null;
		}
		if (o == null || byWrapper && !String.valueOf(o.wrapperId).equals(c.str("wrapperId"))) {
			throw new ApiError("订单不存在");
		}
		return o;
	}

	static OrderStore.Ticket ticket(OrderStore.Order o, String key) {
		for (OrderStore.Ticket t : o.tickets) {
			if (t.key.equals(key)) {
				return t;
			}
		}
		throw new ApiError("车票不存在");
	}

	/** What refunding the ticket now gives back, by the fee rules (REFUND_RULES); insurance is returned whole. */
	static JSONObject quote(OrderStore.Order o, OrderStore.Ticket t) {
		LocalDateTime depart = LocalDateTime.of(LocalDate.parse(o.departDate), LocalTime.parse(o.departTime));
		long minutes = Duration.between(Timetable.now(), depart).toMinutes();
		String reason = t.status != OrderStore.ISSUED ? "该车票" + OrderStore.statusName(t.status) + "，不能退票"
				: minutes <= 0 ? "列车已开车，请到车站办理退票" : "";
		double rate = minutes >= 15 * 24 * 60 ? 0 : minutes >= 48 * 60 ? 0.05 : minutes >= 24 * 60 ? 0.1 : 0.2;
		double fee = rate == 0 ? 0 : Math.min(t.ticketPrice, Math.max(2, Math.round(t.ticketPrice * rate * 2) / 2.0));
		double insurance = t.insured ? t.insurancePrice : 0;
		String back = RailwayApi.money(t.ticketPrice - fee + insurance);
		return json("ticketKey", t.key, "isRefundable", reason.isEmpty(), "refundMoney", back, "refundInsurance",
				RailwayApi.money(insurance), "feeMoney", RailwayApi.money(fee), "policy", REFUND_RULES + "本票扣手续费￥"
						+ RailwayApi.money(fee) + "，退还￥" + back + "。", "reason", reason);
	}

	static JSONObject refund(OrderStore.Order o, OrderStore.Ticket t) {
		if (State.trainControl() != null) {
			throw new ApiError(State.trainControl());
		}
		JSONObject quote = quote(o, t);
		if (!quote.getBooleanValue("isRefundable") || !OrderStore.refund(o, t.key)) {
			throw new ApiError(quote.getString("reason"));
		}
		StandInServer.log("refund of ticket " + t.key + ": " + quote.getString("refundMoney") + " back to the payer");
		return ok(json("wrapperId", o.wrapperId, "orderId", o.orderId, "ticketKey", t.key, "ticketStatusCode",
				String.valueOf(t.status), "ticketStatusName", OrderStore.statusName(t.status), "refundMoney",
				quote.getString("refundMoney")));
	}

	/** The code drawn black on white, 6 pixels to a font dot, as a Base64 PNG. */
	static String draw(String code) {
		int dot = 6;
		BufferedImage img = new BufferedImage((code.length() * 4 + 1) * dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.BLACK);
		for (int i = 0; i < code.length(); i++) {
			String d = DIGITS[code.charAt(i) - '0'];
			for (int k = 0; k < d.length(); k++) {
				if (d.charAt(k) == '1') {
					g.fillRect((1 + i * 4 + k % 3) * dot, (1 + k / 3) * dot, dot, dot);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
