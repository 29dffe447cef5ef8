package com.velralio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Groups Info entries under one key. Both fields stay null until set, and the list is stored as
 * passed, not copied.
 */
public class Page implements Serializable {
    private List<Info> infos;
    private String key;

    public List<Info> getInfos() {
        return infos;
    }

    public String getKey() {
        return key;
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
