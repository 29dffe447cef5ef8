/*
 * A BaseResponse subtype that adds lists of active and inactive bonus records and a privilege
 * flag. It overrides the error code, message and isError accessors so they use the fields declared
 * in this class.
 */
package com.velralio.entity;

import com.velralio.base.BaseResponse;

import java.util.List;

public class HongbaoEntity extends BaseResponse {
	private static final long serialVersionUID = 1L;

	public List<ActiveBonusRecord> getActiveBonusRecords() {
		return activeBonusRecords;
	}

	/**
	 * The overridden error accessors read and write ErrorCode, ErrorMessage and IsError declared
	 * below. Values set through them are stored in this object's own fields.
	 */
	@Override
	public String getErrorCode() {
		return ErrorCode;
	}

	@Override
	public String getErrorMessage() {
		return ErrorMessage;
	}

	public boolean getHasPrivilege() {
		return hasPrivilege;
	}

	public boolean getIsError() {
		return IsError;
	}

	public List<UnactiveBonusRecord> getUnactiveBonusRecords() {
		return unactiveBonusRecords;
	}

	public void setActiveBonusRecords(List<ActiveBonusRecord> activeBonusRecords) {
		this.activeBonusRecords = activeBonusRecords;
	}

	@Override
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	@Override
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public void setHasPrivilege(boolean hasPrivilege) {
		this.hasPrivilege = hasPrivilege;
	}

	@Override
	public void setIsError(boolean isError) {
		IsError = isError;
	}

	public void setUnactiveBonusRecords(
			List<UnactiveBonusRecord> unactiveBonusRecords) {
		this.unactiveBonusRecords = unactiveBonusRecords;
	}

	/**
	 * The fields are declared after the accessors, which makes no difference in Java. Both lists
	 * stay null until set, so callers must check them before iterating.
	 */
	private List<ActiveBonusRecord> activeBonusRecords;
	private String ErrorCode;
	private String ErrorMessage;
	private boolean hasPrivilege;

	private boolean IsError;

	private List<UnactiveBonusRecord> unactiveBonusRecords;

}
