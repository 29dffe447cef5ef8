package com.velralio.infrastructure.entity;

import java.io.Serializable;

/**
 * Marks the app's data entities; they travel between screens as intent extras.
 */
public interface ElongTravelEntity extends Serializable {
}
