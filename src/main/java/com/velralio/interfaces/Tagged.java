/*
 * Marker interface with no members, usable only as a type to check or accept.
 */
package com.velralio.interfaces;

public interface Tagged {
}
