// Part of the stand-in for the app's backend server: the members' frequent passengers (myelong/customer[s]).
package standin.server;

import static standin.server.StandInServer.json;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Frequent passengers of each member, in the order added. ID numbers are kept as the app sends
 * them (encrypted with the field key); comparisons use their plain text.
 */
public final class PassengerStore {

	public static final class Passenger {
		public long id;
		public long cardNo;
		public String name;
		public int idType;
		public String idTypeName;
		/** Encrypted as the app sends it (AppUtils.aesEncryptDefault). */
		public String idNumber;
		public String sex;
		public String phone;

		/** The fields of a customer row (Customers[] of myelong/customers). */
		public JSONObject toJson() {
			return json("Id", id, "CardNo", cardNo, "Name", name, "IdType", idType, "IdTypeName", idTypeName, "IdNumber", idNumber,
					"Sex", sex, "PhoneNo", phone, "GuestType", 0);
		}
	}

	private static final Map<Long, List<Passenger>> passengers = new LinkedHashMap<Long, List<Passenger>>();
	private static long nextId = 1;

	static {
		State.onReset(PassengerStore::clear);
	}

	private PassengerStore() {
	}

	static synchronized void clear() {
		passengers.clear();
		nextId = 1;
	}

	public static synchronized List<Passenger> list(long cardNo) {
		List<Passenger> list = passengers.get(cardNo);
		return list == null ? new ArrayList<Passenger>() : new ArrayList<Passenger>(list);
	}

	public static synchronized Passenger get(long cardNo, long id) {
		for (Passenger p : list(cardNo)) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	/** A new passenger; the id number must not be held by another of the member's passengers. */
	public static synchronized Passenger add(long cardNo, String name, int idType, String idTypeName, String idNumber,
			String sex, String phone) {
		Passenger p = new Passenger();
		p.id = nextId++;
		p.cardNo = cardNo;
		update(p, name, idType, idTypeName, idNumber, sex, phone);
		List<Passenger> list = passengers.get(cardNo);
		if (list == null) {
			list = new ArrayList<Passenger>();
			passengers.put(cardNo, list);
		}
		list.add(p);
		return p;
	}

	public static synchronized void update(Passenger p, String name, int idType, String idTypeName, String idNumber,
			String sex, String phone) {
		if (name == null || name.trim().isEmpty()) {
			throw new ApiError("请输入姓名");
		}
		String plain = Wire.decryptField(idNumber);
		if (plain == null || plain.trim().isEmpty()) {
			throw new ApiError("请输入证件号码");
		}
		for (Passenger o : list(p.cardNo)) {
			if (o.id != p.id && o.idType == idType && plain.equalsIgnoreCase(Wire.decryptField(o.idNumber))) {
				throw new ApiError("该证件号码的乘客已存在");
			}
		}
		p.name = name.trim();
		p.idType = idType;
		p.idTypeName = idTypeName;
		p.idNumber = idNumber;
		p.sex = sex;
		p.phone = phone;
	}

	/** Removes the passenger; false if the member has none with this id. */
	public static synchronized boolean remove(long cardNo, long id) {
		List<Passenger> list = passengers.get(cardNo);
		return list != null && list.removeIf(p -> p.id == id);
	}
}
