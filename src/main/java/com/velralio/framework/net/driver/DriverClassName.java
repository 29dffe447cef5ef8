/*
 * Holds HttpRequestFactory's fully qualified name, which ELNetManager loads by reflection as its
 * driver.
 */
package com.velralio.framework.net.driver;

import com.velralio.framework.net.queue.HttpRequestFactory;

public final class DriverClassName {
    public static final String className = HttpRequestFactory.class.getName();
}
