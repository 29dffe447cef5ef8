// Stand-in for the Countly analytics SDK the app bundles under its own package: no analytics server exists here, so events are kept in memory.
package com.velralio.countly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Countly {
	private static final Countly instance = new Countly();

	/** The recorded events: key, segmentation and count of each. */
	public final List<Object[]> events = new ArrayList<Object[]>();

	public static Countly sharedInstance() {
		return instance;
	}

	public synchronized void recordEvent(String key, Map<String, ?> segmentation, int count) {
		events.add(new Object[] { key, new HashMap<String, Object>(segmentation), count });
	}

	public void recordClickEvent(Map<String, ?> segmentation) {
		recordEvent("click", segmentation, 1);
	}

	public void recordShowEvent(Map<String, ?> segmentation) {
		recordEvent("show", segmentation, 1);
	}
}
