package com.eastwood.common.autoinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an {@link IAutoBowArrow} that the {@link AutoTarget} method of the same name shoots.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AutoBowArrow {

    String target();

    int priority() default 0;
}
