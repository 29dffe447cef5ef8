/*
 * Location listener that ignores every location result handed to it.
 */
package com.velralio.interfaces;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class EmptyLocationListener implements BDLocationListener {
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// empty
	}
}
