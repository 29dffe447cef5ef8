/*
 * Response holding the list of ResourceContent items, plus BaseResponse error fields.
 */
package com.velralio.bean;

import com.velralio.base.BaseResponse;

import java.util.List;

public class ContentResourceResp extends BaseResponse {
	private static final long serialVersionUID = 1L;

	public List<ResourceContent> contentList;
}
