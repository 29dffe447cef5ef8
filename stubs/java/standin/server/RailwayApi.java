// Part of the stand-in for the app's backend server: train search, train list, stops, insurance, notices, red packets.
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RailwayApi {

	/** Booking closes this many minutes before departure. */
	public static final int STOP_SALE_MINUTES = 30;

	/** The service line orders give for their insurance. */
	public static final String SERVICE_PHONE = "4000000000";

	private RailwayApi() {
	}

	public static void register(StandInServer s) {
		s.on("omsTrain/startEndInfos", RailwayApi::startEndInfos);
		s.on("omsTrain/getTrainDetail", RailwayApi::trainDetail);
		s.on("omsTrain/getInsuranceInfo", RailwayApi::insuranceInfo);
		s.on("mtools/contentResource", RailwayApi::contentResource);
		s.on("myelong/checkEligibleForBonus", RailwayApi::checkEligibleForBonus);
		s.on("omsTrain/submitOrder", RailwayApi::submitOrder);
		s.on("mytrain/repayLink", RailwayApi::repayLink);
		s.on("mytrain/syncPayed", RailwayApi::syncPayed);
		s.onPage("web/notice", RailwayApi::noticePage);
		s.onPage("mytrain/alipay", RailwayApi::alipayPage);
	}

	/** Money as the app shows it: "20", "20.5". */
	public static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
	}

	/** A date of the request (yyyy-MM-dd), or an error reply. */
	static LocalDate date(String text) {
		try {
			return LocalDate.parse(text == null ? "" : text.trim());
		} catch (DateTimeParseException e) {
			throw new ApiError("出发日期格式不正确");
		}
	}

	/** Whether tickets for the day are on sale: from today on, within the presale days. */
	static boolean onSale(LocalDate day) {
		LocalDate today = Timetable.today();
		return !day.isBefore(today) && !day.isAfter(today.plusDays(Settings.presaleDays() - 1));
	}

	/** Whether booking the leg on the day has stopped: it leaves today within STOP_SALE_MINUTES (or has left). */
	static boolean stopped(Timetable.Leg l, LocalDate day) {
		LocalDateTime now = Timetable.now();
		return day.equals(now.toLocalDate()) && Timetable.minutes(l.from.depart) - STOP_SALE_MINUTES <= now.getHour() * 60 + now.getMinute();
	}

	/**
	 * SeachTrainRequst {startStation, endStation, startDate, trainType (0 all, 1 G/C, 2 D), wrapperId}.
	 * Station names may be cities ("上海" includes 上海虹桥). When other stations of the two cities
	 * have more trains, moreInfo suggests the cities.
	 */
	static JSONObject startEndInfos(Call c) {
		Timetable tt = Timetable.get();
		String from = c.str("startStation");
		String to = c.str("endStation");
		LocalDate day = date(c.str("startDate"));
		LocalDate today = Timetable.today();
		if (from == null || to == null) {
			return listError("请选择出发站和到达站");
		}
		if (day.isBefore(today)) {
			return listError("出发日期不能早于今天");
		}
		if (tt.stationsOf(from).isEmpty() || tt.stationsOf(to).isEmpty()) {
			return listError("暂不支持该车站: " + (tt.stationsOf(from).isEmpty() ? from : to));
		}
		int trainType = c.req.getIntValue("trainType");
		List<Timetable.Leg> legs = tt.search(from, to);
		legs.removeIf(l -> trainType == 1 && !l.train.number.matches("[GC].*") || trainType == 2 && !l.train.number.startsWith("D"));

		JSONObject more = json("isHaveMoreInfo", "0", "fromStationName", "", "toStationName", "");
		String fromCity = tt.cityOf(from);
		String toCity = tt.cityOf(to);
		if (!(fromCity.equals(from) && toCity.equals(to)) && !fromCity.equals(toCity)) {
			Set<String> have = new HashSet<String>();
			for (Timetable.Leg l : legs) {
				have.add(l.train.number);
			}
			for (Timetable.Leg l : tt.search(fromCity, toCity)) {
				if (!have.contains(l.train.number)) {
					more = json("isHaveMoreInfo", "1", "fromStationName", fromCity, "toStationName", toCity);
					break;
				}
			}
		}

		boolean onSale = onSale(day);
		JSONArray tickets = new JSONArray();
		for (Timetable.Leg l : legs) {
			tickets.add(ticket(tt, l, day, onSale, stopped(l, day)));
		}
		String control = State.trainControl();
		return ok(json("errorMessage", "", "startDate", day.toString(), "fromStation", from, "toStation", to, "bookStatus", 0,
				"trainItfControllerFlag", control == null ? 0 : 1, "trainItfControllerMsg", control == null ? "" : control,
				"moreInfo", more, "tickets", tickets));
	}

	private static JSONObject ticket(Timetable tt, Timetable.Leg l, LocalDate day, boolean onSale, boolean departed) {
		JSONArray seats = new JSONArray();
		int low = Integer.MAX_VALUE;
		int lowLeft = Integer.MAX_VALUE;
		int hongbao = 0;
		for (int k = 0; k < l.train.seats.size(); k++) {
			Timetable.SeatClass s = l.train.seats.get(k);
			int price = l.price(s);
			int left = onSale && !departed ? tt.remaining(l, day, s.code) : 0;
			low = Math.min(low, price);
			if (left > 0) {
				lowLeft = Math.min(lowLeft, price);
			}
			hongbao |= s.hongbao;
			seats.add(json("name", s.name, "code", s.code, "price", money(price), "lowPrice", money(price),
					"seatYpCode", left > 0 ? 1 : 0, "seatYpName", left > 0 ? "有票" : onSale && !departed ? "无票" : "不可售",
					"yp", left > 0 ? String.valueOf(left) : onSale && !departed ? "无" : "--",
					"availablePassengerTypes", s.types, "isDisplay", k < 4 ? 1 : 0, "isHongbaoAvailable", s.hongbao));
		}
		// ticketYpCode: 1 seats left, 0 sold out, 3 not on sale yet, 4 sale closed (both listed last)
		int ypCode;
		String ypName;
		String bookMsg;
		if (!onSale) {
			ypCode = 3;
			ypName = "未开售";
			bookMsg = "该日期车票尚未开售，预售期为" + Settings.presaleDays() + "天";
		} else if (departed) {
			ypCode = 4;
			ypName = "停售";
			bookMsg = "距开车时间不足" + STOP_SALE_MINUTES + "分钟，已停止售票";
		} else if (lowLeft == Integer.MAX_VALUE) {
			ypCode = 0;
			ypName = "该车次已售完";
			bookMsg = "可预订";
		} else {
			ypCode = 1;
			ypName = "有票";
			bookMsg = "可预订";
		}
		return json("number", l.train.number, "trainType", l.train.number.substring(0, 1), "duration", l.minutes(),
				"arriveDays", l.arriveDays(), "lowPrice", money(lowLeft == Integer.MAX_VALUE ? low : lowLeft),
				"from", json("name", l.from.station, "first", l.first ? "1" : "0", "time", l.from.depart),
				"to", json("name", l.to.station, "last", l.last ? "1" : "0", "time", l.to.arrive),
				"ticketBookStatus", onSale && !departed ? 0 : 1, "ticketBookMsg", bookMsg,
				"ticketYpCode", ypCode, "ticketYpName", ypName, "isHongbaoAvailable", hongbao, "seats", seats);
	}

	/** The train list reads errorMessage; other screens ErrorMessage. */
	private static JSONObject listError(String message) {
		JSONObject r = StandInServer.error(message);
		r.put("errorMessage", message);
		return r;
	}

	/** TrainDetailRequest {trainNumber, startDate, wrapperId}: stations[] {stationName, arrivalTime, departTime, mileage, ...}. */
	static JSONObject trainDetail(Call c) {
		Timetable.Train t = Timetable.get().train(c.str("trainNumber"));
		if (t == null) {
			throw new ApiError("未找到车次" + (c.str("trainNumber") == null ? "" : c.str("trainNumber")));
		}
		JSONArray stations = new JSONArray();
		for (int i = 0; i < t.stops.size(); i++) {
			Timetable.Stop s = t.stops.get(i);
			int stay = s.arrive == null || s.depart == null ? 0 : (Timetable.minutes(s.depart) - Timetable.minutes(s.arrive) + 1440) % 1440;
			stations.add(json("stationNo", i + 1, "stationName", s.station, "arrivalTime", s.arrive == null ? "----" : s.arrive,
					"departTime", s.depart == null ? "----" : s.depart, "stayTime", stay, "mileage", String.valueOf(s.km), "dayDifference", s.day));
		}
		return ok(json("trainNumber", t.number, "startDate", c.str("startDate"), "startStation", t.stops.get(0).station,
				"endStation", t.stops.get(t.stops.size() - 1).station, "stations", stations));
	}

	/** BaseTrainRequest {wrapperId}: InsuranceRailway {insuranceList[] {typeCode, typePrice, name, quota, isDefault}, explainInfo, isDefaultPurchase}. */
	static JSONObject insuranceInfo(Call c) {
		Timetable tt = Timetable.get();
		JSONArray list = new JSONArray();
		for (Timetable.Insurance i : tt.insurance) {
			list.add(json("typeCode", i.typeCode, "typePrice", money(i.price), "name", i.name, "quota", i.quota, "isDefault", i.isDefault));
		}
		return ok(json("wrapperId", c.str("wrapperId"), "insuranceList", list, "explainInfo", tt.insuranceExplain, "isDefaultPurchase", "2"));
	}

	/** ContentResourceReq / ContentResoureRequest {productLine, channel, page, positionId}: contentList[] {id, content, jumpLink, ...}. */
	static JSONObject contentResource(Call c) {
		JSONArray list = new JSONArray();
		for (State.Notice n : State.notices(c.str("page"), c.str("positionId"))) {
			if (c.str("channel") != null && !c.str("channel").equals(n.channel)) {
				continue;
			}
			list.add(json("id", n.id, "page", n.page, "positionId", n.positionId, "channel", n.channel, "productLine", n.productLine,
					"content", n.content, "jumpLink", c.baseUrl() + "web/notice?id=" + n.id, "operator", 0));
		}
		return ok(json("contentList", list));
	}

	/** The page a notice's jumpLink opens. */
	static String noticePage(Call c) {
		State.Notice n = null;
		try {
			n = State.notice(Integer.parseInt(c.param("id")));
		} catch (NumberFormatException e) {
		}
		String title = n == null ? "提示" : n.title;
		String body = n == null ? "<p>该提示已下线。</p>" : n.body;
		return page(title, body);
	}

	/**
	 * CheckEligibleForBonusReq {cardNo, flag}: HongbaoEntity {activeBonusRecords[], unactiveBonusRecords[],
	 * hasPrivilege}; records sum the member's unused, unexpired packets per rechargeType.
	 */
	static JSONObject checkEligibleForBonus(Call c) {
		long card = c.num(0, "cardNo", "CardNo");
		LocalDate today = Timetable.today();
		JSONArray active = new JSONArray();
		JSONArray unactive = new JSONArray();
		for (State.Bonus b : State.bonuses(card)) {
			LocalDate expire = LocalDate.parse(b.expireDate);
			if (b.used || expire.isBefore(today)) {
				continue;
			}
			JSONArray target = b.active ? active : unactive;
			JSONObject rec = null;
			for (int i = 0; i < target.size(); i++) {
				if (b.rechargeType.equals(target.getJSONObject(i).getString("rechargeType"))) {
					rec = target.getJSONObject(i);
				}
			}
			if (rec == null) {
				rec = json("rechargeType", b.rechargeType, "rechargeTypeName", b.rechargeTypeName, "amountFee", 0.0, "num", 0,
						"soonExpireAmountFee", 0.0);
				target.add(rec);
			}
			rec.put("amountFee", rec.getDoubleValue("amountFee") + b.amount);
			rec.put("num", rec.getIntValue("num") + 1);
			if (!expire.isAfter(today.plusDays(7))) {
				rec.put("soonExpireAmountFee", rec.getDoubleValue("soonExpireAmountFee") + b.amount);
			}
		}
		return ok(json("hasPrivilege", !active.isEmpty(), "activeBonusRecords", active, "unactiveBonusRecords", unactive));
	}

	/**
	 * SubmitOrderRequest {trainNumber, startDate, fromStationName, toStationName, contactMobile, needInvoice,
	 * invoicePerson, invoicePhone, invoiceAddress, isLogin (1 member, 2 guest), uid (card number or device id),
	 * wrapperId, passengers[] {name, certType, certNumber, seatCode, passengerType, needInsurance, insuranceType}}:
	 * sells the seats and keeps an unpaid order; SubmitOrderResponse {orderId, gorderId, token, notifyUrl}.
	 */
	static JSONObject submitOrder(Call c) {
		Timetable tt = Timetable.get();
		String number = c.str("trainNumber");
		String from = c.str("fromStationName");
		Timetable.Leg leg = tt.leg(number, from, c.str("toStationName"));
		if (leg == null) {
			throw new ApiError("车次信息有误，请重新查询");
		}
		LocalDate day = date(c.str("startDate"));
		if (!onSale(day)) {
			throw new ApiError("该日期的车票不在预售期内");
		}
		if (stopped(leg, day)) {
			throw new ApiError("距开车时间不足" + STOP_SALE_MINUTES + "分钟，已停止售票");
		}
		String mobile = c.str("contactMobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new ApiError("请输入正确的联系人手机号");
		}
		boolean invoice = "1".equals(c.str("needInvoice"));
		if (invoice && (c.str("invoiceAddress") == null || c.str("invoicePerson") == null)) {
			throw new ApiError("请填写行程单邮寄地址");
		}
		boolean member = "1".equals(c.str("isLogin"));
		String owner;
		if (member) {
			State.User u = c.requireUser();
			owner = String.valueOf(u.cardNo);
		} else {
			owner = c.str("uid");
			if (owner == null) {
				throw new ApiError("缺少设备信息");
			}
		}
		JSONArray list = c.req.getJSONArray("passengers");
		if (list == null || list.isEmpty()) {
			throw new ApiError("请至少添加一位乘客");
		}
		if (list.size() > 5) {
			throw new ApiError("每个订单最多5位乘客");
		}

		OrderStore.Order o = new OrderStore.Order();
		Timetable.Insurance insurance = null;
		Set<String> certs = new HashSet<String>();
		Map<String, Integer> seats = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			JSONObject p = list.getJSONObject(i);
			OrderStore.Ticket t = new OrderStore.Ticket();
			t.name = p.getString("name");
			t.certType = p.getString("certType");
			t.certNo = p.getString("certNumber");
			t.passengerType = p.getString("passengerType") == null ? "1" : p.getString("passengerType");
			t.birthday = p.getString("birthday");
			t.seatCode = p.getString("seatCode");
			if (t.name == null || t.name.trim().isEmpty() || t.certNo == null || t.certNo.trim().isEmpty()) {
				throw new ApiError("请填写乘客的姓名和证件号码");
			}
			if (!"1".equals(t.certType) && !"C".equals(t.certType) && !"B".equals(t.certType) && !"G".equals(t.certType)) {
				throw new ApiError("乘客" + t.name + "的证件类型不支持购票");
			}
			if (!certs.add(t.certType + t.certNo.toUpperCase())) {
				throw new ApiError("乘客" + t.name + "重复，请修改");
			}
			Timetable.SeatClass seat = leg.train.seat(t.seatCode);
			if (seat == null) {
				throw new ApiError("所选座席不存在");
			}
			t.seatTypeName = seat.name;
			t.ticketPrice = leg.price(seat);
			if ("1".equals(p.getString("needInsurance"))) {
				insurance = tt.insurance(p.getString("insuranceType"));
				if (insurance == null) {
					throw new ApiError("所选保险不存在");
				}
				t.insured = true;
				t.insurancePrice = insurance.price;
			}
			seats.merge(t.seatCode, 1, Integer::sum);
			o.tickets.add(t);
		}
		Map<String, Integer> sold = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, Integer> e : seats.entrySet()) {
			if (!tt.sell(number, from, day.toString(), e.getKey(), e.getValue())) {
				for (Map.Entry<String, Integer> back : sold.entrySet()) {
					tt.release(number, from, day.toString(), back.getKey(), back.getValue());
				}
				throw new ApiError(leg.train.seat(e.getKey()).name + "余票不足");
			}
			sold.put(e.getKey(), e.getValue());
		}

		o.owner = owner;
		o.member = member;
		o.wrapperId = c.str("wrapperId");
		o.trainNo = leg.train.number;
		o.fromStation = leg.from.station;
		o.toStation = leg.to.station;
		o.departDate = day.toString();
		o.departTime = leg.from.depart;
		o.arriveTime = leg.to.arrive;
		o.arriveDays = leg.arriveDays();
		o.minutes = leg.minutes();
		o.contactMobile = mobile;
		o.needInvoice = invoice;
		o.invoicePerson = invoice ? c.str("invoicePerson") : "";
		o.invoicePhone = invoice ? c.str("invoicePhone") : "";
		o.invoiceAddress = invoice ? c.str("invoiceAddress") : "";
		o.insuranceName = insurance == null ? null : insurance.name;
		o.insuranceUnitPrice = insurance == null ? 0 : insurance.price;
		o.token = UUID.randomUUID().toString().replace("-", "");
		o.notifyUrl = c.baseUrl() + "omsTrain/payNotify";
		o.created = Timetable.now();
		OrderStore.add(o);
		return ok(json("orderId", o.orderId, "gorderId", o.gorderId, "token", o.token, "notifyUrl", o.notifyUrl,
				"wrapperId", o.wrapperId, "totalPrice", money(o.totalPrice())));
	}

	/** RepayLinkRequest {orderId, payChannel (5 Alipay client, 2 Alipay web)}: repayAddress of an unpaid order. */
	static JSONObject repayLink(Call c) {
		OrderStore.Order o = OrderStore.find(c.str("orderId"));
		if (o == null) {
			throw new ApiError("订单不存在");
		}
		if (o.status != OrderStore.UNPAID) {
			throw new ApiError("订单" + OrderStore.statusName(o.status) + "，无需支付");
		}
		String channel = c.str("payChannel") == null ? "5" : c.str("payChannel");
		return ok(json("orderId", o.orderId, "repayAddress", alipayUrl(c, o, channel)));
	}

	/** The address of the Alipay stand-in that pays the order (channel 5 Alipay client, 2 Alipay web). */
	static String alipayUrl(Call c, OrderStore.Order o, String channel) {
		return c.baseUrl() + "mytrain/alipay?orderId=" + o.gorderId + "&payChannel=" + channel;
	}

	/**
	 * The Alipay stand-in a repayAddress opens: charges what is due on the order (PaymentApi.due) through Billing and answers
	 * as Alipay does, the client's result string (channel 5) or a page (channel 2).
	 */
	static String alipayPage(Call c) {
		OrderStore.Order o = OrderStore.find(c.param("orderId"));
		boolean paid = PaymentApi.chargeDue(o, "alipay");
		String memo = paid ? "支付成功" : o == null ? "订单不存在" : o.status != OrderStore.UNPAID ? "订单" + OrderStore.statusName(o.status)
				: "支付未完成";
		if ("2".equals(c.param("payChannel"))) {
			// a paid page returns to the app (the pay request's return_url)
			String back = paid ? "<meta http-equiv=\"refresh\" content=\"1;url=alipay:back\">" : "";
			return "<html><head><meta charset=\"utf-8\"><title>支付宝</title>" + back + "</head><body><h3>" + memo + "</h3></body></html>";
		}
		return "resultStatus={" + (paid ? "9000" : "4006") + "};memo={" + memo + "};result={" + (paid ? "out_trade_no=\"" + o.gorderId
				+ "\"&success=\"true\"" : "") + "}";
	}

	/** SyncPayed {orderId}: code "0" once the order is paid, otherwise another code and desc. */
	static JSONObject syncPayed(Call c) {
		OrderStore.Order o = OrderStore.find(c.str("orderId"));
		if (o == null) {
			return ok(json("code", "2", "desc", "订单不存在"));
		}
		if (o.status == OrderStore.UNPAID) {
			return ok(json("code", "1", "desc", "订单尚未支付成功，请重新支付"));
		}
		if (o.status == OrderStore.CLOSED) {
			return ok(json("code", "3", "desc", "订单已关闭：" + o.closeReason));
		}
		return ok(json("code", "0", "desc", OrderStore.statusName(o.status), "orderId", o.orderId));
	}
}
