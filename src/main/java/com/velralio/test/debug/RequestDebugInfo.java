/*
 * Debug record for one request: its id, the request option and its ordered lifecycle events.
 */
package com.velralio.test.debug;

import com.velralio.framework.net.call.RequestOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestDebugInfo implements Serializable {

	public int id;
	public List<RequestEvent> eventList = new ArrayList<RequestEvent>(12);
	public RequestOption option;
	
}
