package com.belraria.framework.orm.activeandroid;

import com.belraria.framework.orm.activeandroid.annotation.Column;
import com.belraria.framework.orm.activeandroid.annotation.Table;
import com.quabetix.BeeFramework.BeeFrameworkApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the Model classes: one JSON file per @Table in the files folder of the running
 * BeeFrameworkApp (plain files, since Robolectric has no native SQLite on every host). Columns
 * are the String, int, long, float, double and boolean fields marked @Column; other fields are
 * not stored.
 */
public final class Store {

	private Store() {
	}

	/** Appends the row of model; a row with the same value in a unique column is replaced. */
	static synchronized void save(Model model) {
		try {
			JSONObject row = new JSONObject();
			List<Field> fields = columns(model.getClass());
			for (Field f : fields) {
				Object value = f.get(model);
				row.put(name(f), value instanceof Double || value instanceof Float ? String.valueOf(value) : value);
			}
			JSONArray rows = read(model.getClass());
			JSONArray kept = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				if (!sameUnique(fields, rows.getJSONObject(i), row)) {
					kept.put(rows.get(i));
				}
			}
			kept.put(row);
			Files.write(file(model.getClass()).toPath(), kept.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Every row of the table of type, oldest first, read back into new objects. */
	@SuppressWarnings("unchecked")
	public static synchronized <T extends Model> List<T> readAll(Class<? extends Model> type) {
		List<T> list = new ArrayList<T>();
		try {
			JSONArray rows = read(type);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				T item = (T) type.newInstance();
				for (Field f : columns(type)) {
					String name = name(f);
					Class<?> t = f.getType();
					if (!row.has(name)) {
						continue;
					} else if (t == String.class) {
						f.set(item, row.getString(name));
					} else if (t == int.class) {
						f.setInt(item, row.getInt(name));
					} else if (t == long.class) {
						f.setLong(item, row.getLong(name));
					} else if (t == float.class) {
						f.setFloat(item, (float) row.getDouble(name));
					} else if (t == double.class) {
						f.setDouble(item, row.getDouble(name));
					} else {
						f.setBoolean(item, row.getBoolean(name));
					}
				}
				list.add(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	private static boolean sameUnique(List<Field> fields, JSONObject a, JSONObject b) {
		for (Field f : fields) {
			if (f.getAnnotation(Column.class).unique() && String.valueOf(a.opt(name(f))).equals(String.valueOf(b.opt(name(f))))) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray read(Class<?> type) throws Exception {
		File file = file(type);
		if (!file.exists()) {
			return new JSONArray();
		}
		return new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	private static File file(Class<?> type) {
		File dir = new File(BeeFrameworkApp.getInstance().getFilesDir(), "models");
		dir.mkdirs();
		return new File(dir, type.getAnnotation(Table.class).name() + ".json");
	}

	private static String name(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	/** The stored fields of type and its superclasses. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (f.isAnnotationPresent(Column.class) && (t == String.class || t == int.class || t == long.class
						|| t == float.class || t == double.class || t == boolean.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}
}
