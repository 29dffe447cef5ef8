package com.velralio.business.location;

/**
 * Declares no methods; it only marks objects held in the listener list.
 */
public interface LocationCallback {

}
