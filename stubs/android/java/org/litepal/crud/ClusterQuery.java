/* Part of the stand-in for LitePal: the query that DataSupport.where(...) returns; find(Class)
 * reads the matching rows, in insertion order, into new model objects. */
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        // Rows always come back sorted by id in this stub, whereas LitePal's find applies no
        // ordering unless order(...) was called.
        try (Cursor c = LitePalDatabase.get().query(LitePalDatabase.table(modelClass), null,
                LitePalDatabase.where(conditions), LitePalDatabase.args(conditions), null, null, "id")) {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            int id = c.getColumnIndexOrThrow("id");
            while (c.moveToNext()) {
                T row = ctor.newInstance();
                LitePalDatabase.fill(row, c);
                ((DataSupport) row).setBaseObjId(c.getLong(id));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return rows;
    }
}
