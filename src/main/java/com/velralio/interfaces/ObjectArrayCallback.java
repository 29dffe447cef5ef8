/*
 * Callback taking any number of untyped arguments, including none at all.
 */
package com.velralio.interfaces;

public interface ObjectArrayCallback {
    void invoke(Object... args);
}
