// Stand-in for xUtils 2's Selector (xUtils is not served by any registry): written from this project's callers.
// A query on the table of one entity class with one "column op value" condition, run by DbUtils.findFirst.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private String whereClause;
    private String[] whereArgs;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        if (value == null) {
            // SQL里和NULL比较要用IS / IS NOT
            whereClause = "\"" + columnName + "\" " + ("=".equals(op) ? "IS NULL" : "IS NOT NULL");
            whereArgs = null;
        } else {
            whereClause = "\"" + columnName + "\" " + op + " ?";
            whereArgs = new String[]{value.toString()};
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** 条件子句（可为null），参数用 ? 占位 */
    public String getWhereClause() {
        return whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }
}
