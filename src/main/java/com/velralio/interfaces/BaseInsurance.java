/*
 * Marker type for serializable objects; it declares no members beyond Serializable.
 */
package com.velralio.interfaces;

import java.io.Serializable;

public interface BaseInsurance extends Serializable {
}
