/* Stand-in for LitePal's org.litepal.crud.DataSupport: model classes extend it and are kept in
 * SQLite (see LitePalDatabase). Conditions are LitePal's form: a where clause with "?" placeholders
 * followed by the values, which are bound as parameters. */
package org.litepal.crud;

import android.content.ContentValues;

public class DataSupport {

    /** Row id once the object was saved or found; 0 for a new object. */
    private transient long baseObjId;

    public DataSupport() {
    }

    /** Inserts a new row, or updates the row this object was saved as or found from. */
    public boolean save() {
        try {
            String table = LitePalDatabase.table(getClass());
            ContentValues values = LitePalDatabase.values(this);
            if (baseObjId > 0 && LitePalDatabase.get().update(table, values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = LitePalDatabase.get().insert(table, null, values);
            if (id == -1) return false;
            baseObjId = id;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Sets the given columns on every row that matches; returns how many rows changed. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePalDatabase.get().update(LitePalDatabase.table(modelClass), values,
                LitePalDatabase.where(conditions), LitePalDatabase.args(conditions));
    }

    /** Deletes every row that matches; returns how many rows were deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDatabase.get().delete(LitePalDatabase.table(modelClass),
                LitePalDatabase.where(conditions), LitePalDatabase.args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }
}
