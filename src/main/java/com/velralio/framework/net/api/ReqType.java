/*
 * Lists the six request styles that each Husky entry is tagged with.
 */
package com.velralio.framework.net.api;

public enum ReqType {

    DOTNET_POST, JAVA_GET, JAVA_PUT, JAVA_POST_BODY, JAVA_POST_URL,JAVA_DELETE;
}
