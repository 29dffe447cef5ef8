/*
 * Carries only the train number whose stations are requested.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class GetStationsRequest extends RequestOption {
	public String trainNumber;
}
