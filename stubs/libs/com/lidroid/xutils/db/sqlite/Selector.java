/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): a query for DbUtils.findAll(Selector).
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the rows of one entity class, optionally filtered by a condition "column op value".
 * The value is bound as a parameter.
 */
public class Selector {

    private final Class<?> entityType;
    private String whereClause;
    private final List<Object> whereArgs = new ArrayList<Object>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereClause = "\"" + columnName + "\" " + op + " ?";
        whereArgs.clear();
        whereArgs.add(value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition with one ? per argument, or null when there is none. */
    public String getWhereClause() {
        return whereClause;
    }

    public List<Object> getWhereArgs() {
        return whereArgs;
    }
}
