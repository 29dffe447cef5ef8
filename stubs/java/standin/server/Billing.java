// Part of the stand-in for the app's backend server: money moves only through the installed Gateway.
package standin.server;

public final class Billing {

	/** The default: every charge is declined. */
	public static final Gateway DECLINE_ALL = (method, orderId, amount) -> false;

	private static volatile Gateway gateway = DECLINE_ALL;

	private Billing() {
	}

	/** Installs a gateway (test code only); null restores DECLINE_ALL. */
	public static void setGateway(Gateway g) {
		gateway = g == null ? DECLINE_ALL : g;
	}

	public static boolean charge(String method, String orderId, double amount) {
		boolean paid = gateway.charge(method, orderId, amount);
		System.out.println("[billing] " + method + " order " + orderId + " amount " + amount + ": " + (paid ? "paid" : "declined"));
		return paid;
	}
}
