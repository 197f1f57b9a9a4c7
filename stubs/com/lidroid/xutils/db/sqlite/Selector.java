// Stand-in for the xUtils library's query builder (not served by any registry): which rows of a
// bean's table DbUtils reads. Values are kept apart from the SQL and bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final List<String[]> conditions = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String orderBy;
    private boolean desc;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    /** Rows of the table of the given bean class. */
    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** First condition: column op value, op one of =, !=, <>, <, <=, >, >=, like. */
    public Selector where(String column, String op, Object value) {
        conditions.clear();
        values.clear();
        return and(column, op, value);
    }

    /** A further condition that must hold as well. */
    public Selector and(String column, String op, Object value) {
        conditions.add(new String[]{column, op.trim().toLowerCase()});
        values.add(value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        this.orderBy = column;
        this.desc = desc;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** Each condition as {column, operator}. */
    public List<String[]> getConditions() {
        return conditions;
    }

    /** The value of each condition, in the same order. */
    public List<Object> getValues() {
        return values;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public boolean isDesc() {
        return desc;
    }

    public int getLimit() {
        return limit;
    }
}
