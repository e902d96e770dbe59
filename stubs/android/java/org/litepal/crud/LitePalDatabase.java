/* Part of the stand-in for LitePal (not a class of the real library): the SQLite database behind
 * DataSupport. Name, version and mapped classes come from assets/litepal.xml; each mapped class gets
 * a table of its simple name with an "id" key and one column per declared non-static field of a
 * supported type (String, int, long, boolean and their boxed forms: the types the mapped beans use).
 * The app's litepal.xml stays at version 1, so there are no upgrades to make. */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class LitePalDatabase {

    private static Context context;
    private static SQLiteOpenHelper helper;

    private LitePalDatabase() {
    }

    /** Called by LitePal.initialize; a later call (a new Application) starts over with its context. */
    public static synchronized void init(Context c) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    static synchronized SQLiteDatabase get() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (helper == null) {
            helper = open(context);
        }
        return helper.getWritableDatabase();
    }

    private static SQLiteOpenHelper open(Context c) {
        String name = null;
        int version = 1;
        final List<Class<?>> mapped = new ArrayList<>();
        try (InputStream in = c.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(p.getName())) name = p.getAttributeValue(null, "value");
                else if ("version".equals(p.getName())) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                else if ("mapping".equals(p.getName())) mapped.add(Class.forName(p.getAttributeValue(null, "class")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (name == null) throw new IllegalStateException("assets/litepal.xml names no dbname");
        if (!name.endsWith(".db")) name += ".db";
        return new SQLiteOpenHelper(c, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> m : mapped) createTable(db, m);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Creates the table of a model class. */
    private static void createTable(SQLiteDatabase db, Class<?> model) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table(model) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(model)) {
            sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
    }

    static String table(Class<?> model) {
        return model.getSimpleName();
    }

    /** The persisted fields of a model class and of its superclasses below DataSupport. */
    static List<Field> columns(Class<?> model) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = model; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || !supported(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean supported(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class;
    }

    static ContentValues values(Object row) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : columns(row.getClass())) {
            Object o = f.get(row);
            String k = f.getName();
            if (o == null) v.putNull(k);
            else if (o instanceof String) v.put(k, (String) o);
            else if (o instanceof Integer) v.put(k, (Integer) o);
            else if (o instanceof Long) v.put(k, (Long) o);
            else v.put(k, (Boolean) o);
        }
        return v;
    }

    /** Sets the fields of a row from the cursor's current row; NULL leaves a primitive field as it is. */
    static void fill(Object row, Cursor c) throws IllegalAccessException {
        for (Field f : columns(row.getClass())) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0) continue;
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) f.set(row, null);
            } else if (t == String.class) f.set(row, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
            else f.set(row, c.getInt(i) != 0);
        }
    }

    /** Splits LitePal's conditions (a where clause followed by its values) for SQLiteDatabase. */
    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }
}
