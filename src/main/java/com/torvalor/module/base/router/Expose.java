/*
 * Method marker annotation that is kept only in source and discarded at compile time.
 */
package com.torvalor.module.base.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface Expose {
}
