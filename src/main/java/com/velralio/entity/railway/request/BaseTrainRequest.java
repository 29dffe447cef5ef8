/*
 * Base for train requests; every subclass starts with the same default wrapperId.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class BaseTrainRequest extends RequestOption {

	public String wrapperId = "oms0000000";
}
