/*
 * Serializable holder for a list of photo records, each a map from string keys to any values; the
 * list is never created here, so it stays null until set, and the getter returns the stored list
 * itself.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotosListEntity implements ElongTravelEntity, Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<HashMap<String, Object>> m_photosData;

    public ArrayList<HashMap<String, Object>> getM_photosData() {
        return m_photosData;
    }

    public void setM_photosData(ArrayList<HashMap<String, Object>> m_photosData) {
        this.m_photosData = m_photosData;
    }

}
