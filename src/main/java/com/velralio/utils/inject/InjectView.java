/*
 * Marks a field to receive the view with viewId: optional tolerates a missing view, and clickable
 * attaches ViewInjector's shared click listener.
 */
package com.velralio.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectView {
	int viewId();

	boolean optional() default false;

	boolean clickable() default false;
}
