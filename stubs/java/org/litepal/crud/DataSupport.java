/*
 * Stand-in for LitePal's DataSupport, written for this project: a small ORM on android.database.sqlite.
 * Each subclass is a table named after the class; each non-static, non-transient field of type String,
 * boolean, int or long is a column (booleans stored as "true"/"false"). Only the members the app calls.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

public class DataSupport {

	private static SQLiteDatabase db;
	private static Context dbContext;
	private static final Set<String> tables = new HashSet<String>();


	private long baseObjId;

	/** Updates this object's row when it was saved or found before and is still there, else inserts a new row. */
	public boolean save() {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(getClass())) {
				Object v = f.get(this);
				values.put(f.getName(), v == null ? null : String.valueOf(v));
			}
		} catch (IllegalAccessException e) {
			return false;
		}
		if (baseObjId > 0 && table(getClass()).update(getClass().getSimpleName(), values, "id = ?", new String[] { String.valueOf(baseObjId) }) == 1) {
			return true;
		}
		baseObjId = table(getClass()).insert(getClass().getSimpleName(), null, values);
		return baseObjId != -1;
	}

	public static <T extends DataSupport> void saveAll(Collection<T> list) {
		for (T t : list) {
			t.save();
		}
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return where().find(modelClass);
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		String where = conditions.length == 0 ? null : conditions[0];
		String[] args = conditions.length <= 1 ? null : copyArgs(conditions);
		return table(modelClass).delete(modelClass.getSimpleName(), where, args);
	}

	static String[] copyArgs(String[] conditions) {
		String[] args = new String[conditions.length - 1];
		System.arraycopy(conditions, 1, args, 0, args.length);
		return args;
	}

	static List<Field> columns(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				Class<?> t = f.getType();
				// Only these four field types become columns here; LitePal also maps float,
				// double, short, char, Date and other types.
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && (t == String.class || t == boolean.class || t == int.class || t == long.class)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	static synchronized SQLiteDatabase table(Class<?> c) {
		String name = c.getSimpleName();
		if (dbContext != LitePalApplication.getContext()) {
			if (db != null) {
				db.close();
			}
			dbContext = LitePalApplication.getContext();
			// The file name is fixed here, unlike LitePal, which takes the database name and
			// version from litepal.xml.
			File file = dbContext.getDatabasePath("litepal.db");
			file.getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
			tables.clear();
		}
		if (!tables.contains(name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : columns(c)) {
				// Every column is TEXT here; LitePal gives int, long and boolean fields INTEGER
				// columns and float or double fields REAL ones.
				sql.append(", ").append(f.getName()).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
			tables.add(name);
		}
		return db;
	}

	static void fill(DataSupport o, Cursor cursor) throws IllegalAccessException {
		o.baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
		for (Field f : columns(o.getClass())) {
			String v = cursor.getString(cursor.getColumnIndexOrThrow(f.getName()));
			Class<?> t = f.getType();
			if (t == String.class) {
				f.set(o, v);
			} else if (v != null) {
				f.set(o, t == boolean.class ? (Object) Boolean.valueOf(v) : t == int.class ? (Object) Integer.valueOf(v) : (Object) Long.valueOf(v));
			}
		}
	}
}
