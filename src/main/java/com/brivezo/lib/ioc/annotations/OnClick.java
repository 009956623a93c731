/*
 * Field annotation read by ViewUtils at runtime. Each listed method runs in order on click and
 * takes either nothing or the clicked View.
 */
package com.brivezo.lib.ioc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 点击该View时，调用所注入对象中名为value的方法 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	String[] value();
}
