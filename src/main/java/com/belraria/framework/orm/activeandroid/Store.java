package com.belraria.framework.orm.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;
import com.quabetix.BeeFramework.BeeFrameworkApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the Model classes in the app's SQLite database: one table per @Table, one column
 * per String, int, long, float, double or boolean field marked @Column; other fields are not
 * stored. A unique column makes a second save of the same value replace the row.
 */
public final class Store {

	/**
	 * db and created belong together: reopening the database empties created, so every table is
	 * checked again with CREATE TABLE IF NOT EXISTS.
	 */
	private static SQLiteDatabase db;
	private static Context dbApp;
	private static final List<Class<?>> created = new ArrayList<Class<?>>();

	private Store() {
	}

	/** Inserts the row of model, or replaces the row with the same value in a unique column. */
	static synchronized void save(Model model) {
		try {
			ContentValues values = new ContentValues();
			for (Field f : columns(model.getClass())) {
				Object value = f.get(model);
				// Every value goes in as text and the column affinity converts numbers. Booleans
				// become "1"/"0" so readAll's getInt(i) != 0 reads them back. A null field becomes
				// NULL, which readAll skips.
				values.put(name(f), value == null ? null : value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
			}
			// REPLACE deletes the row holding the same unique value and inserts a new one, so that
			// row gets a new rowid and moves to the end of readAll's order.
			table(model.getClass()).insertWithOnConflict(tableName(model.getClass()), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Every row of the table of type, in the order saved, read back into new objects. */
	@SuppressWarnings("unchecked")
	public static synchronized <T extends Model> List<T> readAll(Class<? extends Model> type) {
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(type);
		// Ordering by rowid returns rows in insertion order.
		Cursor c = table(type).query(tableName(type), null, null, null, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				T item = (T) type.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(name(f));
					Class<?> t = f.getType();
					// A NULL column leaves the field at the value the constructor gave it.
					if (c.isNull(i)) {
						continue;
					} else if (t == String.class) {
						f.set(item, c.getString(i));
					} else if (t == int.class) {
						f.setInt(item, c.getInt(i));
					} else if (t == long.class) {
						f.setLong(item, c.getLong(i));
					} else if (t == float.class) {
						f.setFloat(item, c.getFloat(i));
					} else if (t == double.class) {
						f.setDouble(item, c.getDouble(i));
					} else {
						// Only boolean is left here, since columns() admits just the six types.
						f.setBoolean(item, c.getInt(i) != 0);
					}
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** The database with the table of type created. */
	private static SQLiteDatabase table(Class<?> type) {
		// getInstance() is null before Application.onCreate, and opening then fails.
		if (db == null || !db.isOpen() || dbApp != BeeFrameworkApp.getInstance()) {
			dbApp = BeeFrameworkApp.getInstance();
			db = dbApp.openOrCreateDatabase("models.db", Context.MODE_PRIVATE, null);
			created.clear();
		}
		// created is per class: a second class with the same @Table name only runs CREATE TABLE IF
		// NOT EXISTS, so the first class's columns stay.
		if (!created.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(type) + "\" (");
			String sep = "";
			for (Field f : columns(type)) {
				Class<?> t = f.getType();
				sql.append(sep).append('"').append(name(f)).append("\" ")
						.append(t == String.class ? "TEXT" : t == float.class || t == double.class ? "REAL" : "INTEGER")
						.append(f.getAnnotation(Column.class).unique() ? " UNIQUE" : "");
				sep = ", ";
			}
			db.execSQL(sql.append(')').toString());
			created.add(type);
		}
		return db;
	}

	private static String tableName(Class<?> type) {
		// Without @Table, getAnnotation returns null and this throws NullPointerException.
		return type.getAnnotation(Table.class).name();
	}

	private static String name(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	/** The stored fields of type and its superclasses. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Fields of superclasses up to Model are stored too, the subclass's own fields first.
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (f.isAnnotationPresent(Column.class) && (t == String.class || t == int.class || t == long.class
						|| t == float.class || t == double.class || t == boolean.class)) {
					// Lets private fields be read and written by save and readAll.
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}
}
