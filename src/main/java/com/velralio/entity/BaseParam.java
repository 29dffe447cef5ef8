package com.velralio.entity;

import java.io.Serializable;

/**
 * Base of the entities that are passed between screens.
 */
public class BaseParam implements Serializable {
	private static final long serialVersionUID = 1L;
}
