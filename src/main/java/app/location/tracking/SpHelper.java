/*
 * Hands out one SpHelper per preferences file name, cached in a concurrent map, and offers boolean
 * and string reads and writes on that file. Writes use apply by default, or commit when asked.
 */
package app.location.tracking;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.app.camera.AppEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("ApplySharedPref")
public final class SpHelper {

  public static final Map<String, SpHelper> instances = new ConcurrentHashMap<>();

  public SharedPreferences prefs;

  public SpHelper(String xmlName, int mode) {
    prefs = AppEntry.instance.getContext().getSharedPreferences(xmlName, mode);
  }

  public static SpHelper getInstance(String xmlName, int mode) {
    // Null or whitespace-only names all share one fixed default file.
    if (isBlank(xmlName)) {
      xmlName = "UEHYETXTD";
    }
    SpHelper instance = instances.get(xmlName);

    // The map is checked a second time under the class lock so two threads cannot create two
    // helpers for one name. The mode only takes effect on the first call for a given name.
    if (instance == null) {
      synchronized (SpHelper.class) {
        instance = instances.get(xmlName);
        if (instance == null) {
          instance = new SpHelper(xmlName, mode);

          instances.put(xmlName, instance);
        }
      }
    }
    return instance;
  }

  public static SpHelper getDefault() {
    // Mode 0 is Context.MODE_PRIVATE.
    return getInstance("", 0);
  }

  public static SpHelper getInstanceByName(String xmlName) {
    return getInstance(xmlName, 0);
  }

  /**
   * Returns false at the first non-whitespace character, so " a" stops at index 1. Null or
   * all-whitespace input returns true.
   */
  public static boolean isBlank(String str) {
    if (str == null) {
      return true;
    }
    int length = str.length();
    for (int i = 0; i < length; i++) {
      if (!Character.isWhitespace(str.charAt(i))) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * put boolean
   */
  public void putBoolean(@NonNull String key, boolean value) {
    putBooleanWithCommit(key, value,false);
  }

  public void putBooleanWithCommit(@NonNull String key, boolean value, boolean commit) {
    // commit blocks until the write finishes, while apply returns at once and writes in the
    // background.
    if(commit){
      prefs.edit().putBoolean(key, value).commit();
    }else{
      prefs.edit().putBoolean(key, value).apply();
    }
  }
  public void putStringWithCommit(@NonNull String key, String value,boolean commit) {
    if(commit){
      prefs.edit().putString(key, value).commit();
    }else{
      prefs.edit().putString(key, value).apply();
    }
  }

  /**
   * get boolean
   */
  public boolean getBoolean(@NonNull String key, boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  public String getString(@NonNull String key, String defaultValue) {
    return prefs.getString(key, defaultValue);
  }
  public void putString(@NonNull String key, String value) {
    putStringWithCommit(key, value, false);
  }
}
