package com.velralio.entity;

/**
 * Bonus totals of one recharge type that still wait for activation.
 */
public class UnactiveBonusRecord extends ActiveBonusRecord {
	private static final long serialVersionUID = 1L;
}
