package com.velralio.entity;

import java.util.List;

/**
 * One page of the member's red packets (myelong/getBonusRecords).
 */
public class BonusRecordsEntity {
	public List<BonusRecord> BonusRecords;

	public List<BonusRecord> getBonusRecords() {
		return BonusRecords;
	}
}
