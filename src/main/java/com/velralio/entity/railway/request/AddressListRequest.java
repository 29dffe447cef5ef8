/*
 * Paged address-list query fields; wrapperId is inherited from BaseTrainRequest.
 */
package com.velralio.entity.railway.request;

public class AddressListRequest extends BaseTrainRequest {
    public String ChannelId ;
    public String DeviceId ;
    public int PageIndex ;
    public int PageSize ;
    public long CardNo ;
    public String Pwd ;
}
