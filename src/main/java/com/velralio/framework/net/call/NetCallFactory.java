/*
 * Builds a call from a RequestOption through the driver held by the ELNetManager singleton and
 * starts it with execute() before returning it, so callers get a call that is already under way.
 */
package com.velralio.framework.net.call;

import com.velralio.framework.net.call.listener.ResponseListener;
import com.velralio.framework.net.driver.ELNetManager;

/**
 * 请求工厂，通过配置生成具体的请求实例
 * 
 */
public final class NetCallFactory {

	public static <T> NetCall<T> newCall(RequestOption requestOption, ResponseListener<T> responseListener) {
		if (requestOption == null) {
			throw new IllegalArgumentException("requestOption can not be null.");
		}

		NetCall<T> call = ELNetManager.getInstance().getDriver().newCall(requestOption, responseListener);
		call.execute();
		return call;
	}
}
