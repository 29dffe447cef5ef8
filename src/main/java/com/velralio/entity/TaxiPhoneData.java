/*
 * Holds the user's phone number and whether it has been verified. isVerifyed starts false and
 * phone starts null.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

public class TaxiPhoneData implements ElongTravelEntity , Serializable {
    private static final long serialVersionUID = 1L;

    public String phone = null;//手机号码
    
    public boolean isVerifyed = false;//是否已验证
}
