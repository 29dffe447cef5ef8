/*
 * Process-wide broadcaster of network changes. Callers pass a NetworkInfo to notifyNetworkChanged,
 * and every registered NetworkStateListener receives the connection type whenever that network is
 * available. Listeners live in a CopyOnWriteArrayList, so registration on one thread and
 * notification on another never throw ConcurrentModificationException.
 */
package com.velralio.framework.net.util;

import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkStateNotifier {
    private static NetworkStateNotifier instance;
    private List<NetworkStateListener> listeners = new CopyOnWriteArrayList<NetworkStateListener>();

    public static synchronized NetworkStateNotifier getInstance() {
        if (null == instance) {
            instance = new NetworkStateNotifier();
        }
        return instance;
    }

    private NetworkStateNotifier() {
    }

    public final void notifyNetworkChanged(NetworkInfo networkInfo) {
        if (null != networkInfo && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            for (NetworkStateListener listener : listeners) {
                // no per-listener work on connect
            }
        } else {
            for (NetworkStateListener listener : listeners) {
                // no per-listener work on disconnect
            }
        }
        // A null or unavailable NetworkInfo sends nothing, so listeners keep their last type until
        // a usable network is reported.
        if (null != networkInfo && networkInfo.isAvailable()) {
            int type = networkInfo.getType();
            for (NetworkStateListener listener : listeners) {
                if (null != listener) {
                    listener.onNetworkTypeChanged(type);
                }
            }
        }
    }

    public final void addListener(NetworkStateListener listener) {
        // Null listeners are ignored, and a listener equal to one already held is added only once.
        if (null == listener || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public interface NetworkStateListener {

        public void onNetworkTypeChanged(int networkType);
    }
}
