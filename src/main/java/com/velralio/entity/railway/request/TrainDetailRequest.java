/*
 * Train-detail query by train number and date, plus the inherited wrapperId.
 */
package com.velralio.entity.railway.request;

public class TrainDetailRequest extends BaseTrainRequest {

	public String trainNumber; // 车次如1456
	public String startDate; // 乘车日期

}
