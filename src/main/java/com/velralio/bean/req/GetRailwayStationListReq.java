/*
 * Carries a wrapper id and a city flag, both as strings.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class GetRailwayStationListReq extends RequestOption {

	public String wrapperId;
	
	public String isCityNeed;
}
