package com.velralio.test.debug;

import java.io.Serializable;

/**
 * A single timestamped step of a request. The time is epoch milliseconds.
 */
public class RequestEvent implements Serializable {

	public String eventName;
	public long time;
	public String extraMsg;
	public String psMsg;
	
}
