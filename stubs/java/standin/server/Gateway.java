// Part of the stand-in for the app's backend server: the billing gateway behind card, Alipay and WeChat Pay.
package standin.server;

public interface Gateway {

	/** Whether the amount was charged; method names the way ("card", "alipay", "weixin", ...). */
	boolean charge(String method, String orderId, double amount);
}
