/*
 * Maps annotated model objects to rows of SQLite tables by reflection and back. Fields marked with
 * Column are read from and written to columns by a numeric type code, and the Table annotation on
 * the class gives the table name and whether fields come from the superclass. Instance methods
 * share the single db handle, which query and save close and clear after each use, holding the
 * model's monitor throughout. save first calls query with the same where clause to choose between
 * insert and update.
 */
package app.cache.page;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbManager {
	/**
	 * Stays null if creating the helper threw in the constructor; later opens then fail inside
	 * their catch blocks and return a null db.
	 */
	public DbHelper helper;

	public SQLiteDatabase db;

	public Model model;

	/**
	 * A failure building the helper is only printed, so construction never throws for that reason.
	 */
	public DbManager(Context context, Model model) {
		try {
			this.helper = new DbHelper(context.getApplicationContext(),
					model.getDbName(), model);
		} catch (Throwable e) {			
			e.printStackTrace();
		}

		this.model = model;

	}

	public static <T> Table getTable(Class<T> clazz) {
		return clazz.getAnnotation(Table.class);
	}

	/**
	 * Builds one instance per current cursor row through the class's no-arg constructor, even a
	 * private one, then fills each Column field by its type code; for a field with type 2 named
	 * "x", the value is cursor.getInt at the index of column "x".
	 */
	public static <T> T cursorToObject(Cursor cursor, Class<T> clazz,
			Table anno) throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		Field[] fields = getFields(clazz, anno.useSuperclass());
		Constructor<T> ctor = clazz.getDeclaredConstructor();
		ctor.setAccessible(true);
		T t = ctor.newInstance();
		for (Field field : fields) {
			field.setAccessible(true);
			Column fAnno = field.getAnnotation(Column.class);
			if (fAnno == null) {
				continue;
			}
			Object value = null;
			int logicType = fAnno.type();
			// getColumnIndex returns -1 when the cursor has no column of that name.
			int colIndex = cursor.getColumnIndex(fAnno.name());
			switch (logicType) {
			case 7: // blob
				value = cursor.getBlob(colIndex);
				field.set(t, value);
				break;
			case 4: // double
				value = cursor.getDouble(colIndex);
				break;
			case 3: // float
				value = cursor.getFloat(colIndex);
				break;
			case 2: // int
				value = cursor.getInt(colIndex);
				break;
			case 5: // long
				value = cursor.getLong(colIndex);
				break;
			case 1: // short
				value = cursor.getShort(colIndex);
				break;
			case 6: // string
				value = cursor.getString(colIndex);
				break;
			default:
				// unknown column types leave the field untouched
				continue;
			}
			// Blob values were already assigned inside their case, so only the other types are set
			// here.
			if (logicType != 7) {
				field.set(t, value);
			}

		}
		return t;
	}

	/**
	 * With useSuper set, only the direct superclass's declared fields are returned, not the
	 * class's own.
	 */
	public static Field[] getFields(Class<?> clazz, boolean useSuper) {
		if (clazz == null) {
			return null;
		}
		Class<?> cls = clazz;
		if (useSuper) {
			cls = cls.getSuperclass();
		}
		return cls.getDeclaredFields();
	}

	// one cached model instance per model class
	public static Map<Class<? extends Model>, Model> instances = new HashMap<>();

	/**
	 * Creates each model class once through its accessible no-arg constructor and hands back the
	 * same object afterwards; the class-level lock keeps two threads from creating two instances.
	 */
	public static synchronized Model getInstance(Class<? extends Model> clazz)
			throws IllegalAccessException, InstantiationException {
		if (instances.get(clazz) == null) {
			instances.put(clazz, clazz.newInstance());
		}
		return instances.get(clazz);
	}

	/**
	 * Fields without Column, or with a type code outside 1 to 7, add nothing to values.
	 */
	public static void putField(Object o, Field field, ContentValues values) {
		Column fAnno = field.getAnnotation(Column.class);
		if (fAnno == null) {
			return;
		}
		int type = fAnno.type();
		String key = null;
		Object value = null;
		try {
			switch (type) {
			case 7: // blob
				value = (byte[]) field.get(o);
				key = fAnno.name();
				values.put(key, (byte[]) value);
				break;
			case 4: // double
				value = field.getDouble(o);
				key = fAnno.name();
				values.put(key, (Double) value);
				break;
			case 3: // float
				value = field.getFloat(o);
				key = fAnno.name();
				values.put(key, (Float) value);
				break;
			case 2: // int
				value = field.getInt(o);
				key = fAnno.name();
				values.put(key, (Integer) value);
				break;
			case 5: // long
				value = field.getLong(o);
				key = fAnno.name();
				values.put(key, (Long) value);
				break;
			case 1: // short
				value = field.getShort(o);
				key = fAnno.name();
				values.put(key, (Short) value);
				break;
			case 6: // string
				value = (String) field.get(o);
				key = fAnno.name();
				values.put(key, (String) value);
				break;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Produces one entry per Column field, keyed by the column name, for use by insert and update.
	 */
	public static ContentValues toContentValues(Object o, Table anno) {
		ContentValues ret = new ContentValues();
		Field[] fields = getFields(o.getClass(), anno.useSuperclass());
		for (Field field : fields) {
			field.setAccessible(true);
			putField(o, field, ret);
		}
		return ret;
	}

	public static <T> String getTableName(Table column) {
		if (column == null) {
			return null;
		}
		return column.name();
	}

	/**
	 * A handle that is open but read-only is closed and replaced, so callers get a writable one
	 * where possible.
	 */
	public final SQLiteDatabase getWritableDb() {
		try {
			if (db == null || db.isReadOnly()) {
				if (db != null) {
					db.close();
				}
				db = helper.getWritableDatabase();
			}
		} catch (Throwable e) {
			DbLog.log(e, "dbs", "gwd");
		}
		return db;
	}

	public final SQLiteDatabase getReadableDb() {
		try {
			if (db == null) {
				db = helper.getReadableDatabase();
			}
		} catch (Throwable e) {
			DbLog.log(e, "dbs", "grd");
		}
		return db;
	}

	/**
	 * Selection null or a class without a Table name yields an empty list without querying; any
	 * failure while reading rows is logged and the rows read so far are returned.
	 */
	public final <T> List<T> query(final String selection, Class<T> clazz) {
		synchronized (model) {
			List<T> ret = new ArrayList<T>();
			Table anno = getTable(clazz);
			String tableName = getTableName(anno);

			if (db == null) {
				db = getReadableDb();
			}
			if (db != null && !TextUtils.isEmpty(tableName)
					&& selection != null) {
				Cursor cursor = null;
				try {
					cursor = db.query(tableName, null, selection, null, null,
							null, null);
					if (cursor == null) {
						db.close();
						db = null;
						return ret;
					}
					while (cursor.moveToNext()) {
						T t = cursorToObject(cursor, clazz, anno);
						ret.add(t);
					}
				} catch (Throwable e) {
					DbLog.log(e, "dbs", "sld");
				} finally {
					try {
						if (cursor != null) {
							cursor.close();
						}
					} catch (Throwable e) {
						DbLog.log(e, "dbs", "sld");
					}
					// Closing here means the next call on this manager opens a fresh database
					// handle.
					try {
						if (db != null) {
							db.close();
							db = null;
						}
					} catch (Throwable e) {
						DbLog.log(e, "dbs", "sld");
					}
				}
			}
			return ret;
		}
	}

	/**
	 * Inserts value when no row matches whereClause, otherwise overwrites every matching row with
	 * all its Column fields. A null whereClause makes query return empty, so it always inserts.
	 */
	public final void save(final Object value, final String whereClause) {
		synchronized (model) {
			List<?> list = query(whereClause, value.getClass());
			if (list.size() == 0) {
				// Re-entering the monitor already held above is allowed, since Java locks are
				// reentrant.
				synchronized (model) {
					db = getWritableDb();
					if (db != null) {
						try {
							Table anno = getTable(value.getClass());
							String tableName = getTableName(anno);

							if (!TextUtils.isEmpty(tableName) && db != null) {
								db.insert(tableName, null,
										toContentValues(value, anno));
							}
						} catch (Throwable e) {
							DbLog.log(e, "dbs", "itd");
						} finally {
							if (db != null) {
								db.close();
								db = null;
							}
						}
					}
				}
			} else {
				synchronized (model) {
					Table anno = getTable(value.getClass());
					String tableName = getTableName(anno);
					if (!TextUtils.isEmpty(tableName)) {
						ContentValues values = toContentValues(value, anno);
						db = getWritableDb();
						if (db != null) {
							try {
								db.update(tableName, values, whereClause, null);
							} catch (Throwable e) {
								DbLog.log(e, "dbs", "udd");
							} finally {
								if (db != null) {
									db.close();
									db = null;
								}
							}
						}
					}
				}
			}
		}
	}

}
