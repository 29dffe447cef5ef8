/*
 * Train search between two stations on a date, filtered by trainType and carrying the inherited
 * wrapperId.
 */
package com.velralio.entity.railway.request;

public class SeachTrainRequst extends BaseTrainRequest {

	/**  0全部  1 高铁/城际  2 动车   */
	public int trainType;
	public String startStation;
	public String endStation;
	/**  出发日期 */
	public String startDate;

}
