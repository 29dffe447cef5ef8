package com.velralio.interfaces;

public interface Refreshable {
    /**
     * A single no-argument hook; each implementation decides what refreshing covers.
     */
    void refresh();
}
