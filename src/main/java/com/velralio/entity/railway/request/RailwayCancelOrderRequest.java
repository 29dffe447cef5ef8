/*
 * Cancel-order request: order id, wrapperId and uid, with no defaults.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class RailwayCancelOrderRequest extends RequestOption{
    public String orderId;
    public String wrapperId;
    public String uid;
}
