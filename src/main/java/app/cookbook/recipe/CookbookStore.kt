/*
 * Stores all recipes as one Gson JSON string in Prefs. add, remove and update each load the whole
 * list, change it by matching id, and save it all back, so every call rewrites the stored value.
 */
package app.cookbook.recipe

import android.text.TextUtils
import app.location.tracking.Prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Keeps the cookbook entries as one JSON list under the "cookbook" preference key. */
object CookbookStore {
    @JvmStatic
    fun load(): ArrayList<CookbookEntry> {
        val json = Prefs.getString("cookbook")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        // The cast relies on Gson building an ArrayList when asked for a List type.
        return Gson().fromJson(json, object : TypeToken<List<CookbookEntry>>() {}.type) as ArrayList<CookbookEntry>
    }

    fun save(list: List<CookbookEntry>) {
        // An empty list is saved as an empty string, which load reads back as a new empty
        // ArrayList.
        if (list.isEmpty()) {
            Prefs.putString("cookbook", "")
            return
        }
        Prefs.putString("cookbook", Gson().toJson(list))
    }

    fun add(item: CookbookEntry) {
        val list = load()
        // Every entry with the same id is dropped first, so exactly one entry with item.id
        // remains, at the end: ids [1,2,3] plus id 2 give [1,3,2].
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val old = iterator.next()
            if (old.id == item.id) {
                iterator.remove()
            }
        }
        list.add(item)
        save(list)
    }

    fun remove(item: CookbookEntry) {
        val list = load()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val old = iterator.next()
            if (old.id == item.id) {
                iterator.remove()
            }
        }
        save(list)
    }

    fun update(item: CookbookEntry) {
        val list = load()
        // Matching entries are replaced in place, keeping order. An unknown id leaves the list
        // unchanged and does not add the item.
        for (i in list.indices) {
            val old = list[i]
            if (old.id == item.id) {
                list[i] = item
            }
        }
        save(list)
    }
}
