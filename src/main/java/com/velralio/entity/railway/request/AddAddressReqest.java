/*
 * Request fields for adding an address: card number, password, device, channel, operator and the
 * address details, with no logic.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class AddAddressReqest extends RequestOption {
    public long CardNo;
    public String Pwd;
    public String DeviceId;
    public String ChannelId;
    public String OperatorIP;
    public String OperatorName;
    public long Id;
    public String Name;
    public String PhoneNo;
    public String PostCode;
    public String Address;
}
