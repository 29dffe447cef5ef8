/*
 * Response that carries raw response text instead of parsed fields; it always validates and
 * reports no error code or message.
 */
package com.velralio.base;

import com.velralio.utils.inject.InjectEvent;

public final class StringResponse implements IResponse {

	private String respContent;

	@InjectEvent(eventName = "setRespContent")
	public final void setRespContent(String respContent) {
		this.respContent = respContent;
	}

	public final String getRespContent() {
		return respContent;
	}

	@Override
	public final boolean validate() {
		// Never fails, so any text passes validation.
		return true;
	}

	@Override
	public final String getErrorCode() {
		return null;
	}

	@Override
	public final String getErrorMessage() {
		return null;
	}
	
}
