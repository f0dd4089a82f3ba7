/*
 * Keeps the diary list in Prefs as one Gson JSON string under the "diary" key. Each edit reads the
 * whole list, changes it, and writes all of it back.
 */
package app.ui.dialog.photo.store

import android.text.TextUtils
import app.location.tracking.Prefs
import app.core.data.cache.model.DayItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DiaryStore {
    @JvmStatic
    fun getDiaryList(): ArrayList<DayItem> {
        val json = Prefs.getString("diary")
        // A missing or empty string gives a new empty list instead of being parsed.
        if (TextUtils.isEmpty(json)) return arrayListOf()

        val type = object : TypeToken<List<DayItem>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun saveDiaryList(list: List<DayItem>) {
        // An empty list is stored as an empty string, which getDiaryList reads back as an empty
        // list.
        if (list.isEmpty()) {
            Prefs.putString("diary", "")
        } else {
            val json = Gson().toJson(list)
            Prefs.putString("diary", json)
        }
    }

    // Replaces any stored entry with the same id, then appends the item
    fun addItem(item: DayItem) {
        val list = getDiaryList()
        // With stored ids [1, 2, 3], adding id 2 gives [1, 3, 2]: the replaced entry moves to the
        // end.
        list.removeAll { it.id == item.id }
        list.add(item)
        saveDiaryList(list)
    }

    fun removeItem(item: DayItem) {
        val list = getDiaryList()
        // Drops every entry with a matching id; if none match, the list is saved back unchanged.
        list.removeAll { it.id == item.id }
        saveDiaryList(list)
    }
}
