// Part of the stand-in for the app's backend server: stations, trains, seats and prices (timetable.json) and tickets sold.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every train runs every day. Seats are counted per train run (the day it leaves its first
 * station) and seat class, whatever the leg: seats left = capacity - sold.
 */
public final class Timetable {

	public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	public static final class Station {
		public String name, py, pys, city;
	}

	public static final class SeatClass {
		public String code, name, types;
		public double rate;
		public int capacity, hongbao;
	}

	public static final class Stop {
		public String station;
		/** "HH:mm", null at the first (arrival) or last (departure) stop. */
		public String arrive, depart;
		public int day, km;

		/** Minutes from midnight of the train's first day. */
		int arriveAt() {
			return day * 1440 + minutes(arrive);
		}

		int departAt() {
			return day * 1440 + minutes(depart);
		}
	}

	public static final class Train {
		public String number;
		public List<Stop> stops = new ArrayList<Stop>();
		public List<SeatClass> seats = new ArrayList<SeatClass>();

		public int indexOf(String station) {
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).station.equals(station)) {
					return i;
				}
			}
			return -1;
		}

		public SeatClass seat(String code) {
			for (SeatClass s : seats) {
				if (s.code.equals(code)) {
					return s;
				}
			}
			return null;
		}
	}

	/** A train between two of its stops. */
	public static final class Leg {
		public final Train train;
		public final Stop from, to;
		public final boolean first, last;

		Leg(Train train, int i, int j) {
			this.train = train;
			this.from = train.stops.get(i);
			this.to = train.stops.get(j);
			this.first = i == 0;
			this.last = j == train.stops.size() - 1;
		}

		public int minutes() {
			return to.arriveAt() - from.departAt();
		}

		/** Days from the departure day to the arrival day. */
		public int arriveDays() {
			return to.day - from.day;
		}

		/** Whole yuan: km of the leg times the class's rate, at least 1. */
		public int price(SeatClass s) {
			return (int) Math.max(1, Math.round((to.km - from.km) * s.rate));
		}

		/** The day the train leaves its first station, for a departure from this leg's station on date. */
		public LocalDate runDate(LocalDate date) {
			return date.minusDays(from.day);
		}
	}

	public static final class Insurance {
		public String typeCode, name, quota, isDefault;
		public double price;
	}

	private static Timetable instance;

	public final String version;
	public final List<JSONObject> cities = new ArrayList<JSONObject>();
	public final List<Station> stations = new ArrayList<Station>();
	public final List<Train> trains = new ArrayList<Train>();
	public final List<Insurance> insurance = new ArrayList<Insurance>();
	public final String insuranceExplain;
	/** Gift cards sold: number to [password, value]. */
	public final JSONObject giftCards;
	private final Map<String, Integer> sold = new HashMap<String, Integer>();

	private Timetable(JSONObject data) {
		version = data.getString("version");
		insuranceExplain = data.getString("insuranceExplain");
		giftCards = data.getJSONObject("giftCards");
		for (int i = 0; i < data.getJSONArray("cities").size(); i++) {
			cities.add(data.getJSONArray("cities").getJSONObject(i));
		}
		stations.addAll(data.getJSONArray("stations").toJavaList(Station.class));
		insurance.addAll(data.getJSONArray("insurance").toJavaList(Insurance.class));
		JSONObject classes = data.getJSONObject("seatClasses");
		JSONArray list = data.getJSONArray("trains");
		for (int i = 0; i < list.size(); i++) {
			JSONObject t = list.getJSONObject(i);
			Train train = new Train();
			train.number = t.getString("number");
			train.seats.addAll(classes.getJSONArray(t.getString("class")).toJavaList(SeatClass.class));
			JSONArray stops = t.getJSONArray("stops");
			for (int j = 0; j < stops.size(); j++) {
				JSONArray a = stops.getJSONArray(j);
				Stop s = new Stop();
				s.station = a.getString(0);
				s.arrive = a.getString(1);
				s.depart = a.getString(2);
				s.day = a.getIntValue(3);
				s.km = a.getIntValue(4);
				train.stops.add(s);
			}
			trains.add(train);
		}
		State.onReset(this::clearSales);
	}

	public static synchronized Timetable get() {
		if (instance == null) {
			try (InputStream in = Timetable.class.getResourceAsStream("/standin/server/timetable.json")) {
				if (in == null) {
					throw new IllegalStateException("standin/server/timetable.json is not on the classpath");
				}
				instance = new Timetable(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	// ---- stations

	public Station station(String name) {
		for (Station s : stations) {
			if (s.name.equals(name)) {
				return s;
			}
		}
		return null;
	}

	public boolean isCity(String name) {
		for (JSONObject c : cities) {
			if (c.getString("name").equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The city of a station or city name, or null. */
	public String cityOf(String name) {
		if (isCity(name)) {
			return name;
		}
		Station s = station(name);
		return s == null ? null : s.city;
	}

	/** The stations a searched name stands for: all stations of a city ("上海" includes 上海虹桥), else the one station. */
	public Set<String> stationsOf(String name) {
		Set<String> set = new LinkedHashSet<String>();
		if (name == null) {
			return set;
		}
		name = name.trim();
		if (isCity(name)) {
			for (Station s : stations) {
				if (s.city.equals(name)) {
					set.add(s.name);
				}
			}
		} else if (station(name) != null) {
			set.add(name);
		}
		return set;
	}

	// ---- trains

	public Train train(String number) {
		for (Train t : trains) {
			if (t.number.equalsIgnoreCase(number)) {
				return t;
			}
		}
		return null;
	}

	/** The train between two stations, or null when it does not run from one to the other. */
	public Leg leg(String number, String from, String to) {
		Train t = train(number);
		if (t == null) {
			return null;
		}
		int i = t.indexOf(from);
		int j = t.indexOf(to);
		return i >= 0 && j > i ? new Leg(t, i, j) : null;
	}

	/** Trains from any of the named station(s) to any of the other, by departure time. */
	public List<Leg> search(String from, String to) {
		Set<String> fromSet = stationsOf(from);
		Set<String> toSet = stationsOf(to);
		List<Leg> legs = new ArrayList<Leg>();
		for (Train t : trains) {
			for (int i = 0; i < t.stops.size(); i++) {
				if (fromSet.contains(t.stops.get(i).station)) {
					int j = i + 1;
					while (j < t.stops.size() && !toSet.contains(t.stops.get(j).station)) {
						j++;
					}
					if (j < t.stops.size()) {
						legs.add(new Leg(t, i, j));
					}
					break;
				}
			}
		}
		legs.sort((a, b) -> minutes(a.from.depart) - minutes(b.from.depart));
		return legs;
	}

	// ---- seats

	private static String key(Leg leg, LocalDate date, String code) {
		return leg.train.number + "|" + leg.runDate(date) + "|" + code;
	}

	/** Seats of the class left on the run that leaves the leg's station on date. */
	public synchronized int remaining(Leg leg, LocalDate date, String code) {
		SeatClass s = leg.train.seat(code);
		if (s == null) {
			return 0;
		}
		Integer n = sold.get(key(leg, date, code));
		return Math.max(0, s.capacity - (n == null ? 0 : n));
	}

	/**
	 * Records n tickets of the class sold on the train leaving fromStation on date (yyyy-MM-dd);
	 * false (nothing sold) when the train, station or class is unknown or fewer seats are left.
	 */
	public synchronized boolean sell(String number, String fromStation, String date, String code, int n) {
		Leg leg = run(number, fromStation, code);
		if (leg == null) {
			return false;
		}
		LocalDate d = LocalDate.parse(date);
		if (remaining(leg, d, code) < n) {
			return false;
		}
		sold.merge(key(leg, d, code), n, Integer::sum);
		return true;
	}

	/** Gives back n tickets sold with sell(...) (a refund or a cancelled order). */
	public synchronized void release(String number, String fromStation, String date, String code, int n) {
		String k = runKey(number, fromStation, date, code);
		Integer had = k == null ? null : sold.get(k);
		if (had != null) {
			sold.put(k, Math.max(0, had - n));
		}
	}

	/**
	 * The key of the class's seats on the run of the train that leaves fromStation on date (yyyy-MM-dd),
	 * the run being named by the day it leaves its first station; null when the train, station or class
	 * is unknown.
	 */
	public String runKey(String number, String fromStation, String date, String code) {
		Leg leg = run(number, fromStation, code);
		return leg == null ? null : key(leg, LocalDate.parse(date), code);
	}

	/** The train from the station to its last stop, or null when the train, station (not the last) or class is unknown. */
	private Leg run(String number, String fromStation, String code) {
		Train t = train(number);
		int i = t == null ? -1 : t.indexOf(fromStation);
		return i < 0 || i == t.stops.size() - 1 || t.seat(code) == null ? null : new Leg(t, i, t.stops.size() - 1);
	}

	public Insurance insurance(String typeCode) {
		for (Insurance i : insurance) {
			if (i.typeCode.equals(typeCode)) {
				return i;
			}
		}
		return null;
	}

	synchronized void clearSales() {
		sold.clear();
	}

	// ---- time

	public static LocalDate today() {
		return LocalDate.now(ZONE);
	}

	public static LocalDateTime now() {
		return LocalDateTime.now(ZONE);
	}

	/** "HH:mm" as minutes of the day, 0 for null. */
	public static int minutes(String hhmm) {
		if (hhmm == null || !hhmm.contains(":")) {
			return 0;
		}
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
	}
}
