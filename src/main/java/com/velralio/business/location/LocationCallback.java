package com.velralio.business.location;

/**
 * Told of each location result the manager receives.
 */
public interface LocationCallback {

    void onLocationReceived(LocationSnapshot snapshot);

}
