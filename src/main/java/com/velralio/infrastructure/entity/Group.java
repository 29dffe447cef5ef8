package com.velralio.infrastructure.entity;

import java.util.ArrayList;

/**
 * A list of entities.
 */
public class Group<T> extends ArrayList<T> implements ElongTravelEntity {
	private static final long serialVersionUID = 1L;
}
