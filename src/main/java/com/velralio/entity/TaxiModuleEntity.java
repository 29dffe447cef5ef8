/*
 * Public-field holder for a taxi service state with a code, a description and a message.
 */
package com.velralio.entity;

public class TaxiModuleEntity {

	public String state; // 服务状态

	public String code;

	public String desc;

	public String message;

}
