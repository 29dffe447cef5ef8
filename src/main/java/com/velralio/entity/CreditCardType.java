/*
 * Holds one credit card type: its Cvv and IdentityCard ints, Id and Name. The annotated getters
 * fix the JSON key names, and CreditCardInfo reads Name when converting.
 */
package com.velralio.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CreditCardType extends BaseParam {

    private static final long serialVersionUID = 1L;

    public int Cvv;

    public String Id;

    public int IdentityCard;

    public String Name;

    @JSONField(name = "Cvv")
    public int getCvv() {
        return Cvv;
    }

    @JSONField(name = "Id")
    public String getId() {
        return Id;
    }

    @JSONField(name = "IdentityCard")
    public int getIdentityCard() {
        return IdentityCard;
    }

    @JSONField(name = "Name")
    public String getName() {
        return Name;
    }

}
