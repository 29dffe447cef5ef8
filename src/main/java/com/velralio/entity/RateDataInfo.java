/*
 * Serializable record pairing a name, a short name, a group label and an integer drawing id with a
 * numeric rate. toString prints only the name, rate and short name, leaving out drawId and group.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

public class RateDataInfo implements ElongTravelEntity, Serializable {
    private int drawId;
    private String name;
    /**
     * A boxed Double, so it is null until set and unboxing it before then throws
     * NullPointerException.
     */
    private Double rate;
    private String simplyName;
    private String group;

    public int getDrawId() {
        return drawId;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public Double getRate() {
        return rate;
    }

    public String getSimplyName() {
        return simplyName;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setSimplyName(String simplyName) {
        this.simplyName = simplyName;
    }

    @Override
    public String toString() {
        // Prints "null" for any field not yet set, for example "RateDataInfo [name=null,
        // rate=null, simplyName=null]" on a fresh object.
        return "RateDataInfo [name=" + name + ", rate=" + rate + ", simplyName=" + simplyName + "]";
    }

}
