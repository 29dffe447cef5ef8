/*
 * Request fields for adding a customer: card number, record id, identity document, name, sex and
 * phone.
 */
package com.velralio.entity.railway.request;

import com.velralio.framework.net.call.RequestOption;

public class AddCustomerRequest extends RequestOption {
    public long CardNo;
    public long Id;
    public String IdNumber;
    public String IdTypeName;
    public int idType;
    public String Name;
    public String Sex ;
    public String PhoneNo;
}
