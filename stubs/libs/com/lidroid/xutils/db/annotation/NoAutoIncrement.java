/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): a DbUtils mapping annotation.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On an integer @Id: the caller supplies the key instead of the database generating it.
 * Keys of other types are always supplied by the caller.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoAutoIncrement {
}
