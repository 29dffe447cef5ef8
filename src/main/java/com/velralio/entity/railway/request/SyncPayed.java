/*
 * Carries only the id of the order to sync as paid.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class SyncPayed extends RequestOption {
    public String orderId;
}
