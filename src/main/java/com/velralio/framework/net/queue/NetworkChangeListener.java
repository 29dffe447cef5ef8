/*
 * Keeps RequestManager queue modes in step with network type changes reported by
 * NetworkStateNotifier. It writes the manager's package-private networkType and resets the modes
 * of queues 0 to 2. Queue 3 is skipped because resolveQueueMode always gives it 0.
 */
package com.velralio.framework.net.queue;

import com.velralio.framework.net.util.NetworkStateNotifier;

final class NetworkChangeListener implements NetworkStateNotifier.NetworkStateListener {
    final RequestManager manager;

    NetworkChangeListener(RequestManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNetworkTypeChanged(int newNetworkType) {
        // An unchanged type skips the mode updates, so repeated notifications do nothing.
        if (manager.networkType != newNetworkType) {
            manager.networkType = newNetworkType;
            manager.queues[0].setMode(RequestManager.resolveQueueMode(newNetworkType, 0));
            manager.queues[1].setMode(RequestManager.resolveQueueMode(newNetworkType, 1));
            manager.queues[2].setMode(RequestManager.resolveQueueMode(newNetworkType, 2));
        }
    }
}
