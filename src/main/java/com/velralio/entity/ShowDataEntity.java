/*
 * Serializable holder pairing a title string with a list of ImageInfoEntity; both start null and
 * the setters store the given values by reference, with no copying or checks.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowDataEntity implements ElongTravelEntity, Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<ImageInfoEntity> showData;

    private String showTitle;

    public ArrayList<ImageInfoEntity> getShowData() {
        return showData;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowData(ArrayList<ImageInfoEntity> showData) {
        this.showData = showData;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
