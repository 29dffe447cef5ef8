/*
 * Request options carrying a corrected name, address and phone for one hotel id, plus the
 * reporter's mobile number and user name; all start null.
 */
package com.velralio.test.bean;

import com.velralio.framework.net.call.RequestOption;

public class HotelReportErrorReq extends RequestOption {
    public String CorrectHotelAddress;
    public String CorrectHotelName;
    public String CorrectHotelPhone;
    public String HotelId;
    public String MobileNo;
    public String UserName;
}
