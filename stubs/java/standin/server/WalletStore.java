// Part of the stand-in for the app's backend server: the members' cash accounts (balances, payment password, statements).
package standin.server;

import static standin.server.StandInServer.json;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One cash account per member, empty at first. Money enters through credit() (a gift card, or test
 * code) and red-packet activation;
 * spend() and lock() move it out. Every move is a statement record of account 0 (cash); account 3
 * records tell of red packets.
 */
public final class WalletStore {

	public static final int CASH = 0;
	public static final int HONGBAO = 3;

	public static final class Wallet {
		public final long cardNo;
		/** 返现: cash that can be withdrawn. */
		public double backCash;
		public double giftCard;
		/** 定向 / 通用 amounts. */
		public double specified;
		public double universal;
		/** Frozen, e.g. by a withdrawal in progress. */
		public double locked;
		/** Plain payment password, null while none is set. */
		public String payPassword;
		public final List<JSONObject> records = new ArrayList<JSONObject>();

		Wallet(long cardNo) {
			this.cardNo = cardNo;
		}

		/** What can be spent: everything but the frozen part. */
		public synchronized double remaining() {
			return backCash + giftCard + specified + universal;
		}

		/** Adds money of a kind ("backCash", "giftCard", "specified", "universal") and its income record. */
		public synchronized void credit(String kind, double amount, String record, String orderNo) {
			if ("giftCard".equals(kind)) {
				giftCard += amount;
			} else if ("specified".equals(kind)) {
				specified += amount;
			} else if ("universal".equals(kind)) {
				universal += amount;
			} else {
				backCash += amount;
			}
			record(CASH, 1, amount, record, orderNo);
		}

		/** Pays an order from the account: gift card first, then specified, universal and back cash. */
		public synchronized void spend(double amount, String record, String orderNo) {
			if (amount <= 0 || amount > remaining() + 1e-6) {
				throw new ApiError("现金账户余额不足");
			}
			double left = amount;
			double take = Math.min(giftCard, left);
			giftCard -= take;
			left -= take;
			take = Math.min(specified, left);
			specified -= take;
			left -= take;
			take = Math.min(universal, left);
			universal -= take;
			left -= take;
			backCash -= left;
			record(CASH, 2, amount, record, orderNo);
		}

		/** Freezes back cash (a withdrawal being paid out). */
		public synchronized void lock(double amount, String record) {
			if (amount <= 0 || amount > backCash + 1e-6) {
				throw new ApiError("可提现金额不足");
			}
			backCash -= amount;
			locked += amount;
			record(CASH, 2, amount, record, null);
		}

		public synchronized void record(int accountType, int type, double amount, String record, String orderNo) {
			records.add(0, json("accountType", accountType, "type", type, "amount", amount, "record", record, "orderNo",
					orderNo == null ? "" : orderNo, "compaignName", "", "operateTime",
					Timetable.now().format(OrderStore.TIME), "businessType", 0,
					"category", 0, "incomeType", type, "realOperateType", type, "sourceType", 3));
		}

		/** The account's records, newest first; incomeOrExpense 1 keeps income, 2 expenses, else all. */
		public synchronized List<JSONObject> records(int accountType, int incomeOrExpense) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject r : records) {
				if (r.getIntValue("accountType") == accountType
						&& (incomeOrExpense != 1 && incomeOrExpense != 2 || r.getIntValue("type") == incomeOrExpense)) {
					list.add(r);
				}
			}
			return list;
		}
	}

	private static final Map<Long, Wallet> wallets = new LinkedHashMap<Long, Wallet>();

	static {
		State.onReset(WalletStore::clear);
	}

	private WalletStore() {
	}

	static synchronized void clear() {
		wallets.clear();
	}

	/** The member's account, made empty on first use. */
	public static synchronized Wallet wallet(long cardNo) {
		Wallet w = wallets.get(cardNo);
		if (w == null) {
			w = new Wallet(cardNo);
			wallets.put(cardNo, w);
		}
		return w;
	}

	/** Whether the encrypted password the app sends (AppUtils.aesEncryptDefault) is the account's. */
	public static boolean passwordMatches(long cardNo, String encrypted) {
		Wallet w = wallet(cardNo);
		synchronized (w) {
			return w.payPassword != null && w.payPassword.equals(Wire.decryptField(encrypted));
		}
	}
}
