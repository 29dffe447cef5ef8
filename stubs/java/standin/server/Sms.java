// Part of the stand-in for the app's backend server: the SMS gateway (codes go to the server log).
package standin.server;

import java.util.HashMap;
import java.util.Map;

public final class Sms {

	private static final Map<String, String> last = new HashMap<String, String>();

	private Sms() {
	}

	public static synchronized void send(String phone, String code) {
		last.put(phone, code);
		System.out.println("[SMS] to " + phone + ": " + code);
	}

	/** The last code sent to the phone, or null. */
	public static synchronized String last(String phone) {
		return last.get(phone);
	}

	/** A new random code of n digits. */
	public static String newCode(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append((int) (Math.random() * 10));
		}
		return sb.toString();
	}

	static synchronized void reset() {
		last.clear();
	}
}
