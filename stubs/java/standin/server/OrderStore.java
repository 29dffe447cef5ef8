// Part of the stand-in for the app's backend server: train orders and their tickets (created by omsTrain/submitOrder).
package standin.server;

import static standin.server.StandInServer.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders of members (owner = card number) and of guests (owner = device id). The seats of an order
 * are sold (Timetable.sell) when it is created and given back when it closes unpaid. orderId is
 * the train order number the user sees; gorderId is the payment order the counter pays.
 */
public final class OrderStore {

	/** orderStatusCode: 0 unpaid (pay button), 2 tickets issued, 3 refund asked, 4 refunded, 5 closed. */
	public static final int UNPAID = 0;
	public static final int ISSUED = 2;
	public static final int REFUNDING = 3;
	public static final int REFUNDED = 4;
	public static final int CLOSED = 5;

	/** An unpaid order closes after this many minutes. */
	public static final int PAY_MINUTES = 30;

	public static final class Ticket {
		public String key;
		public String name;
		/** 1 ID card, C 港澳通行证, B passport, G 台胞证 (SubmitOrderRequest passengers[].certType). */
		public String certType;
		public String certNo;
		public String passengerType;
		public String birthday;
		public String seatCode;
		public String seatTypeName;
		/** Given when the tickets are issued. */
		public String seatNo = "";
		public double ticketPrice;
		public boolean insured;
		public double insurancePrice;
		/** Same codes as the order. */
		public int status = UNPAID;

		public double payPrice() {
			return ticketPrice + (insured ? insurancePrice : 0);
		}

		/** A ticket of the order details (tickets[]). */
		public JSONObject toJson() {
			return json("key", key, "passenger", json("name", name, "certType", certTypeName(certType), "certNo", certNo,
					"passengerType", passengerType), "seat", json("seatNo", seatNo, "seatType", seatTypeName),
					"ticketPrice", RailwayApi.money(ticketPrice), "payPrice", RailwayApi.money(payPrice()),
					"refundable", status == ISSUED, "status", statusName(status), "ticketStatusCode", String.valueOf(status),
					"ticketStatusName", statusName(status));
		}
	}

	public static final class Order {
		public String orderId;
		public String gorderId;
		/** Card number of a member, or the device id of a guest. */
		public String owner;
		public boolean member;
		public String wrapperId;
		public String trainNo;
		public String fromStation;
		public String toStation;
		/** yyyy-MM-dd, HH:mm, HH:mm. */
		public String departDate;
		public String departTime;
		public String arriveTime;
		public int arriveDays;
		public int minutes;
		public String contactMobile;
		public boolean needInvoice;
		public String invoicePerson;
		public String invoicePhone;
		public String invoiceAddress;
		public String insuranceName;
		public double insuranceUnitPrice;
		public String token;
		public String notifyUrl;
		public LocalDateTime created;
		public int status = UNPAID;
		public String closeReason = "";
		/** How it was paid ("card", "alipay", "weixin", ...), once paid. */
		public String payMethod;
		public final List<Ticket> tickets = new ArrayList<Ticket>();

		public int ticketNum() {
			return tickets.size();
		}

		public int insuranceNum() {
			int n = 0;
			for (Ticket t : tickets) {
				n += t.insured ? 1 : 0;
			}
			return n;
		}

		public double totalPrice() {
			double sum = 0;
			for (Ticket t : tickets) {
				sum += t.payPrice();
			}
			return sum;
		}

		/** The ticket price of the first ticket (one price per order as the screens show it). */
		public double ticketPrice() {
			return tickets.isEmpty() ? 0 : tickets.get(0).ticketPrice;
		}

		public String seatTypeName() {
			return tickets.isEmpty() ? "" : tickets.get(0).seatTypeName;
		}

		public boolean cancelable() {
			return status == UNPAID;
		}

		/** The fields of an order row and of the order details ("order"); totalPrice leaves out the insurance, which the screens add. */
		public JSONObject toJson() {
			return json("orderId", orderId, "gorderId", gorderId, "wrapperId", wrapperId, "trainNo", trainNo,
					"fromStation", fromStation, "toStation", toStation, "toStationName", toStation, "departDate", departDate,
					"departTime", departTime, "arriveTime", arriveTime, "arriveDays", arriveDays, "duration",
					String.format("%02d:%02d", minutes / 60, minutes % 60), "seatType", tickets.isEmpty() ? "" : tickets.get(0).seatCode,
					"seatTypeName", seatTypeName(), "ticketNum", ticketNum(), "ticketPrice", RailwayApi.money(ticketPrice()),
					"totalPrice", RailwayApi.money(totalPrice() - insuranceNum() * insuranceUnitPrice), "insuranceNum", insuranceNum(), "insuranceUnitPrice",
					RailwayApi.money(insuranceUnitPrice), "insuranceCompanyName", insuranceName == null ? "" : insuranceName,
					"insuranceCompanyTel", insuranceName == null ? "" : RailwayApi.SERVICE_PHONE, "orderStatusCode", status,
					"orderStatusName", statusName(status), "isRepayStatus", status == UNPAID ? 0 : 1, "cancelable", cancelable(),
					"isUnsubscribe", status == REFUNDING || status == REFUNDED ? "1" : "0", "closeReason", closeReason,
					"createDate", created.format(TIME), "token", token, "tradeNo", token, "notifyUrl", notifyUrl,
					"contactMobile", contactMobile, "needInvoice", needInvoice ? "1" : "0", "invoicePerson", invoicePerson,
					"invoiceAddress", invoiceAddress);
		}

		public JSONArray ticketsJson() {
			JSONArray list = new JSONArray();
			for (Ticket t : tickets) {
				list.add(t.toJson());
			}
			return list;
		}
	}

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static final List<Order> orders = new ArrayList<Order>();
	private static final Map<String, Integer> seatsGiven = new HashMap<String, Integer>();
	private static int next = 1;

	static {
		State.onReset(OrderStore::clear);
	}

	private OrderStore() {
	}

	static synchronized void clear() {
		orders.clear();
		seatsGiven.clear();
		next = 1;
	}

	public static String statusName(int status) {
		switch (status) {
		case UNPAID:
			return "待支付";
		case ISSUED:
			return "订票成功";
		case REFUNDING:
			return "退票中";
		case REFUNDED:
			return "已退票";
		default:
			return "已取消";
		}
	}

	static String certTypeName(String certType) {
		return "1".equals(certType) ? "身份证" : "C".equals(certType) ? "港澳通行证" : "B".equals(certType) ? "护照"
				: "G".equals(certType) ? "台胞证" : certType;
	}

	/** Numbers and keeps a new order; its seats must already be sold. */
	public static synchronized Order add(Order o) {
		int n = next++;
		String day = o.created.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		o.orderId = "T" + day + String.format("%05d", n);
		o.gorderId = "G" + day + String.format("%05d", n);
		for (int i = 0; i < o.tickets.size(); i++) {
			o.tickets.get(i).key = o.orderId + "-" + (i + 1);
		}
		orders.add(o);
		return o;
	}

	/** The order with this orderId or gorderId, or null. */
	public static synchronized Order find(String id) {
		if (id == null) {
			return null;
		}
		for (Order o : orders) {
			if (id.equals(o.orderId) || id.equals(o.gorderId)) {
				expire(o);
				return o;
			}
		}
		return null;
	}

	/** The owner's orders, newest first. */
	public static synchronized List<Order> of(String owner) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.owner.equals(owner)) {
				expire(o);
				list.add(0, o);
			}
		}
		return list;
	}

	/** Records the payment of an unpaid order and issues its tickets; false if it is not unpaid. */
	public static synchronized boolean markPaid(String id, String method) {
		Order o = find(id);
		if (o == null || o.status != UNPAID) {
			return false;
		}
		o.status = ISSUED;
		o.payMethod = method;
		for (Ticket t : o.tickets) {
			// numbered per run of the train (Timetable.runKey), whichever day the passenger boards
			int k = seatsGiven.merge(Timetable.get().runKey(o.trainNo, o.fromStation, o.departDate, t.seatCode), 1, Integer::sum) - 1;
			t.seatNo = String.format("%02d车%03d号", k / 100 + 1, k % 100 + 1);
			t.status = ISSUED;
		}
		return true;
	}

	/**
	 * Refunds an issued ticket of the order and gives its seat back; the order is refunded once none
	 * of its tickets is left. False if the ticket is not issued.
	 */
	public static synchronized boolean refund(Order o, String key) {
		boolean left = false;
		boolean done = false;
		for (Ticket t : o.tickets) {
			if (t.key.equals(key) && t.status == ISSUED) {
				t.status = REFUNDED;
				Timetable.get().release(o.trainNo, o.fromStation, o.departDate, t.seatCode, 1);
				done = true;
			}
			left |= t.status == ISSUED;
		}
		if (done && !left) {
			o.status = REFUNDED;
		}
		return done;
	}

	/** Closes an unpaid order and gives its seats back; false if it is not unpaid. */
	public static synchronized boolean close(String id, String reason) {
		Order o = find(id);
		if (o == null || o.status != UNPAID) {
			return false;
		}
		closeUnpaid(o, reason);
		return true;
	}

	private static void closeUnpaid(Order o, String reason) {
		o.status = CLOSED;
		o.closeReason = reason;
		for (Ticket t : o.tickets) {
			t.status = CLOSED;
			Timetable.get().release(o.trainNo, o.fromStation, o.departDate, t.seatCode, 1);
		}
	}

	private static void expire(Order o) {
		if (o.status == UNPAID && Timetable.now().isAfter(o.created.plusMinutes(PAY_MINUTES))) {
			closeUnpaid(o, "超时未支付");
		}
	}
}
