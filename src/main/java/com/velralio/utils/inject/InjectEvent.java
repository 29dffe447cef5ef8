/*
 * Method annotation with a required eventName, kept at runtime so reflection can read it while the
 * app runs.
 */
package com.velralio.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于方法的注解
 *
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface InjectEvent {
	String eventName();
}
