package com.velralio.entity;

/**
 * Unlike the neighbouring entities, this class is not Serializable. Its ints default to 0 and
 * ActionName to null.
 */
public class NewOrderStatusActionEntity {
	private int ActionId;
	private String ActionName;
	private int Position;
	/**
	 * @return the actionId
	 */
	public int getActionId() {
		return ActionId;
	}
	/**
	 * @return the actionName
	 */
	public String getActionName() {
		return ActionName;
	}
	/**
	 * @return the position
	 */
	public int getPosition() {
		return Position;
	}
	/**
	 * @param actionId the actionId to set
	 */
	public void setActionId(int actionId) {
		ActionId = actionId;
	}
	/**
	 * @param actionName the actionName to set
	 */
	public void setActionName(String actionName) {
		ActionName = actionName;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		Position = position;
	}

}
