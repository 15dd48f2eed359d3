/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): the click binding annotation.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking one View that {@link com.lidroid.xutils.ViewUtils#inject} sets as the
 * click handler of each view whose id is listed.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
