/*
 * Adds no fields to RequestOption, so it carries only what that class holds.
 */
package com.velralio.bean.req;

import com.velralio.framework.net.call.RequestOption;

public class GetCheckCodeReq extends RequestOption {

}
