// Stand-in for the Countly analytics SDK the app bundles under its own package: no analytics server exists here, so events are dropped.
package com.velralio.countly;

import java.util.Map;

public class Countly {
	private static final Countly instance = new Countly();

	public static Countly sharedInstance() {
		return instance;
	}

	public void recordEvent(String key, Map<String, ?> segmentation, int count) {
	}

	public void recordClickEvent(Map<String, ?> segmentation) {
		recordEvent("click", segmentation, 1);
	}

	public void recordShowEvent(Map<String, ?> segmentation) {
		recordEvent("show", segmentation, 1);
	}
}
