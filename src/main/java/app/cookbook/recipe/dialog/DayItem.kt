/*
 * A bottom-anchored dialog that cannot be cancelled by back or outside taps, used to create a new
 * cookbook entry or edit a given one, with a title and an editable list of ingredients. onCreate
 * sets the layout and window, then setupViews connects the ingredient adapter, the title counter,
 * the row actions and save. Save checks the input, builds a fresh CookbookEntry, and either
 * updates or adds it in CookbookStore. It then fires the callback and dismisses. New entries are
 * numbered from a counter kept in Prefs under "cookbook_id".
 */
package app.cookbook.recipe.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvanix.oueyeyxs.cookbook.TextEditAdapter
import com.yx.camera.tiantian.R

import app.location.tracking.ToastUtil
import app.location.tracking.ClickBinder as ViewClicks
import app.location.tracking.Prefs
import app.location.tracking.DefaultValues
import app.common.PermissionUtils
import app.cookbook.recipe.CookbookEntry
import app.cookbook.recipe.CookbookStore
import app.cookbook.recipe.Ingredient

/**
 * 新增菜谱弹窗Dialog
 */
class DayItem(
    private val activity: Activity,
    val entry: CookbookEntry? = null
) : Dialog(activity, R.style.CommDialogTheme) {
    /**
     * Holds the ingredient rows; save reads its data as the entry's ingredient list.
     */
    private var adapter: TextEditAdapter? = null
    /**
     * Fired on close and after a successful save; when null, nobody is notified.
     */
    private var callback: ActionCallback? = null
    /**
     * Set in setupViews: the next counter value for a new entry, or the entry's own number when
     * editing.
     */
    private var cookbookId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_dialog_cookbook)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // The window is asserted non-null here; bottom gravity with full width makes the dialog a
        // bottom sheet.
        window!!.attributes.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        setupViews()
    }

    /**
     * Calls findViewById throughout, so it must run after setContentView, as onCreate does.
     */
    fun setupViews() {
        findViewById<RecyclerView>(R.id.rv_cookbook).layoutManager = LinearLayoutManager(activity)
        adapter = TextEditAdapter(activity).also {
            findViewById<RecyclerView>(R.id.rv_cookbook).adapter = it
        }
        // Example: with an empty store the id is 1; with saved entries and a stored counter of 4
        // it becomes 5. A new entry starts with one blank ingredient row.
        if (entry == null) {
            // A new cookbook continues numbering from the last saved id
           cookbookId = if(CookbookStore.load().isEmpty()) 1 else savedCookbookId() + 1
        adapter?.addData(Ingredient())
        } else{
            cookbookId = entry.cookbookId
            entry.id.toString()
            findViewById<EditText>(R.id.edt_title).setText(entry.title)
            // Shows the title length against 12, e.g. "Soup" gives "4/12".
            findViewById<TextView>(R.id.tv_title_count).text =
                "${findViewById<EditText>(R.id.edt_title).text.toString().length}/12"
            adapter?.setNewData(entry.ingredients?.toMutableList())
        }

        // Closing notifies the callback without saving anything.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            callback?.onAction()
            dismiss()
        }


        findViewById<EditText>(R.id.edt_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                findViewById<TextView>(R.id.tv_title_count).text =
                    "${findViewById<EditText>(R.id.edt_title).text.toString().length}/12"
            }
        })

        // The blank row is appended straight after the permission request call, not inside its
        // callback.
        ViewClicks.inject(findViewById(R.id.iv_add)) {
            PermissionUtils.requestPermission(activity) {
            }
            adapter?.addData(Ingredient())
        }

        // checkView flips the row's isChecked and redraws that position; delete_btn removes that
        // ingredient object from the list.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val ingredient = adapter.getItem(position) as Ingredient
            when (view.id) {
                R.id.checkView -> {
                    PermissionUtils.requestPermission(activity) {
                    }
                    ingredient.isChecked = !ingredient.isChecked
                    this.adapter?.setData(position, ingredient)
                }

                R.id.delete_btn -> {
                    PermissionUtils.requestPermission(activity) {
                    }
                    this.adapter?.remove(ingredient)
                }
            }
        }

        ViewClicks.inject(findViewById<TextView>(R.id.tv_save)) {
            // Checks run in order: a blank or whitespace-only title, then an empty list, then each
            // row. The first failure shows a toast and stops the save.
            if (findViewById<EditText>(R.id.edt_title).text.toString().trim().isEmpty()) {
                ToastUtil.show("请输入标题")
                return@inject
            }
            // The entry gets its own list object, but the Ingredient items are the same ones the
            // adapter holds.
            val ingredients = mutableListOf<Ingredient>()
            ingredients.addAll(adapter!!.data)
            if (ingredients.isEmpty()) {
                ToastUtil.show("请完整输入内容")
                return@inject
            }
            for(item in ingredients) {
                // Only empty strings fail here; whitespace-only names or amounts pass because they
                // are not trimmed.
                if(item.name.isEmpty() || item.amount.isEmpty()) {
                    ToastUtil.show("请完整输入内容")
                    return@inject
                }
            }

            // A fresh object is built, so an edited entry is not changed in place. It keeps the
            // old id, and a new entry gets DefaultValues.defaultId().
            val entry1 = CookbookEntry()
            // Only a new entry moves the stored counter on; an edit keeps its own number.
            if (entry == null) saveCookbookId(cookbookId)
            entry1.cookbookId = cookbookId
            if(entry != null) {
                entry1.id = entry.id
            } else {
                entry1.id = DefaultValues.defaultId()
            }
            entry1.title = findViewById<EditText>(R.id.edt_title).text.toString().trim()
            entry1.ingredients = ingredients

            // An existing entry is updated in the store; a new one is added.
            if(entry != null) {
                CookbookStore.update(entry1)
            } else {
                CookbookStore.add(entry1)
            }

            PermissionUtils.runIfNotNull(activity) {
                        callback?.onAction()
                        dismiss()
                    }
        }
    }

    fun setCallback(callback: ActionCallback?) {
        this.callback = callback
    }

    /**
     * Stores the counter that savedCookbookId reads back for the next new entry.
     */
    fun saveCookbookId(cookbookId: Int) {
        Prefs.putInt("cookbook_id", cookbookId)
    }

    fun savedCookbookId(): Int {
        return Prefs.getInt("cookbook_id")
    }

    fun interface ActionCallback {
        fun onAction()
    }
}
