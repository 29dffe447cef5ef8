package com.velralio.infrastructure.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A view array field that AnnotationInjector fills with the views of these ids, in order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindArray {
	int[] value();

	/** When true, a missing view leaves a null slot instead of failing. */
	boolean nullable() default false;
}
