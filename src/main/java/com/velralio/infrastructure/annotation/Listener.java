package com.velralio.infrastructure.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The listeners AnnotationInjector sets on the views of a Find or FindArray field; the source
 * object must implement each one asked for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Listener {
	boolean click() default false;

	boolean longClick() default false;

	boolean itemClick() default false;

	boolean itemLongClick() default false;
}
