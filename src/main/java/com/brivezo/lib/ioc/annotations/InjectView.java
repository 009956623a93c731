/*
 * Marks a field that ViewUtils.inject fills with the view whose id is value. Runtime retention
 * lets it be read by reflection.
 */
package com.brivezo.lib.ioc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 由ViewUtils注入id为value的View */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	int value();
}
