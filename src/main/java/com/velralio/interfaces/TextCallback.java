/*
 * Single-method callback that receives one string value from its caller.
 */
package com.velralio.interfaces;

public interface TextCallback {
    void accept(String text);
}
