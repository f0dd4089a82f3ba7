/*
 * Wraps the private CACHE preferences file in a lazily created shared instance. Scalar values are
 * read and written by dispatching on the boxed type's simple name. Lists are stored as Gson JSON
 * strings under a key, so getList reads back what putList wrote.
 */
package app.location.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.camera.AppEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PrefsCache {
	public SharedPreferences prefs;
	public static PrefsCache instance;
	public PrefsCache(Context ctx) {
		prefs = ctx.getSharedPreferences("CACHE", Context.MODE_PRIVATE);
	}

	/**
	 * Built on the first call from the AppEntry application context and reused after that.
	 */
	public static PrefsCache getInstance(){
		if(instance == null){
			instance = new PrefsCache(AppEntry.instance.getContext().getApplicationContext());
		}
		return instance;
	}
	
	public Object get(String key, Object defaultValue) {
		String type;
		Object value = null;
		
		// defaultValue must be non-null, and its runtime type picks the getter: get("n", 5)
		// autoboxes to Integer and calls getInt. Any other type leaves value null.
		type = defaultValue.getClass().getSimpleName();
		
		if ("String".equals(type)) {
			value = prefs.getString(key, (String) defaultValue);
		} else if ("Integer".equals(type)) {
			value = prefs.getInt(key, (Integer) defaultValue);
		} else if ("Boolean".equals(type)) {
			Boolean b = (Boolean) defaultValue;
			value = prefs.getBoolean(key, b);
		} else if ("Float".equals(type)) {
			value = prefs.getFloat(key, (Float) defaultValue);
		} else if ("Long".equals(type)) {
			value = prefs.getLong(key, (Long) defaultValue);
		}
		
		return value;
	}
	
	/**
	 * Returns an empty list when the key has never been written. The elements are read back as
	 * type, which the erased T cannot tell Gson.
	 */
	public <T>List<T> getList(String key, Class<T> type){
		List<T> list = new ArrayList<T>();
		String json = prefs.getString(key, null);
		
		if(json == null){
			return list;
		}
		
		Gson gson = new Gson();
		
		list = gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
		
		return list;
	}

	public void put(String key, Object value) {
		// Uses the same dispatch as get. A value of any other type writes nothing, though commit
		// still runs.
		String type = value.getClass().getSimpleName();
		
		SharedPreferences.Editor editor = prefs.edit();
		
		if ("String".equals(type)) {
			editor.putString(key, (String) value);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) value);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) value);
		}
		
		// commit writes synchronously before put returns.
		editor.commit();
	}
	
	public void clear(){
		SharedPreferences.Editor editor = prefs.edit();
		// Removes every key in the CACHE file, both lists and scalars.
		editor.clear();
		editor.commit();
	}
	
	public <T>void putList(String key, List<T> data) {
		Gson gson = new Gson();
		String json;
		SharedPreferences.Editor editor;
		
		// The whole list becomes one JSON string stored with putString.
		json = gson.toJson(data);
		
		editor = prefs.edit();
		editor.putString(key, json);
		
		editor.commit();
	}
}
