/*
 * Callback taking an index and any number of arguments; implementations decide what both mean.
 */
package com.velralio.interfaces;

public interface IndexedArgsCallback {
    void dispatch(int index, Object... args);
}
