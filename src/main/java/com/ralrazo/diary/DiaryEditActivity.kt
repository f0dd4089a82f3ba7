/*
 * Turns a DayItem, passed in as JSON, into an editable screen and writes it back. The weather,
 * mood, picture and more dialogs each change one field of the shared item and then call
 * showChoices to redraw it. save or a confirmed delete updates DiaryStore and goes through done,
 * which tells the caller and closes. The caller's callback cannot travel in the Intent, so launch
 * stores it in the companion before the activity starts, and done clears it afterwards.
 */
package com.ralrazo.diary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.data.cache.callback.ActionCallback
import app.core.data.cache.model.AgreementDialog
import app.core.data.cache.model.AgreementOpener
import app.core.data.cache.model.CardItem
import app.core.data.cache.model.DayItem
import app.dialog.popup.sheet.option.ConfirmDialog
import app.dialog.popup.sheet.option.FeelDialog
import app.dialog.popup.sheet.option.ImagePickDialog
import app.dialog.popup.sheet.option.StringUtil
import app.dialog.popup.sheet.option.WeatherDialog
import app.location.tracking.DefaultValues
import app.location.tracking.StatusBarHelper
import app.location.tracking.ToastUtil
import app.ui.dialog.photo.store.DiaryStore
import com.google.gson.Gson
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R
import java.lang.ref.WeakReference

/**
 * Writes or edits one diary entry: title, text, weather, mood and picture. Save keeps it in
 * DiaryStore; the more button offers editing the text or deleting the entry. Either way the
 * caller's callback hears of the change.
 */
class DiaryEditActivity : BaseDialogActivity() {
    /**
     * Filled only from the launch extra in initView, and every handler below relies on that line
     * having run first.
     */
    private lateinit var item: DayItem

    override fun getLayoutId(): Int = R.layout.activity_diary_edit

    override fun initView(savedInstanceState: Bundle?) {
        // The JSON comes from launch(); fields the dialogs never touch keep the values the caller
        // sent.
        item = Gson().fromJson(intent.getStringExtra(EXTRA_ITEM), DayItem::class.java)
        StatusBarHelper.setupTopBar(this, findViewById<RelativeLayout>(R.id.rl_diary_edit_top))
        StatusBarHelper.setLightStatusBar(this, true)
        // A missing date becomes an empty array, so fewer than three parts leave the date text as
        // the layout has it. For example, [2024, 5, 20] shows "2024年5月20日" followed by the weekday
        // from DefaultValues.
        val date = item.date ?: intArrayOf()
        if (date.size >= 3) {
            findViewById<TextView>(R.id.tv_diary_date).text =
                "${date[0]}年${date[1]}月${date[2]}日 ${DefaultValues.weekdayOf(date[0], date[1], date[2])}"
        }
        findViewById<EditText>(R.id.et_diary_title).setText(item.title)
        findViewById<EditText>(R.id.et_diary_content).setText(item.subtitle)
        // Shows the choices already saved on the item before the user changes any of them.
        showChoices()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
        findViewById<TextView>(R.id.tv_diary_weather).setOnClickListener {
            WeatherDialog(this).apply {
                setActionCallback(object : WeatherDialog.ActionCallback {
                    override fun onSelect(item: CardItem) {
                        // The callback's parameter is also named item and shadows the field, so
                        // the activity has to be named explicitly here.
                        this@DiaryEditActivity.item.card = item
                        showChoices()
                    }
                })
            }.show()
        }
        findViewById<TextView>(R.id.tv_diary_mood).setOnClickListener {
            FeelDialog(this).apply {
                setActionCallback(object : FeelDialog.ActionCallback {
                    override fun onSelect(item: AgreementOpener) {
                        this@DiaryEditActivity.item.textIcon = item
                        showChoices()
                    }
                })
            }.show()
        }
        findViewById<ImageView>(R.id.iv_diary_image).setOnClickListener {
            ImagePickDialog(this).apply {
                listener = object : ImagePickDialog.ActionCallback {
                    override fun onSelect(icon: AgreementDialog) {
                        // Here the parameter is named icon, so plain item still reaches the
                        // activity's field.
                        item.iconItem = icon
                        showChoices()
                    }
                }
            }.show()
        }
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            StringUtil(this).apply {
                listener = object : StringUtil.ActionCallback {
                    override fun onEdit() {
                        // Only moves the focus to the text field; nothing else changes.
                        findViewById<EditText>(R.id.et_diary_content).requestFocus()
                    }

                    // Deleting is never immediate; it waits for the confirmation dialog.
                    override fun onDelete() = confirmDelete()
                }
            }.show()
        }
    }

    /** Shows the chosen weather, mood and picture, or the prompts to choose them. */
    private fun showChoices() {
        findViewById<TextView>(R.id.tv_diary_weather).apply {
            text = item.card?.text ?: "添加天气"
            // Drawable id 0 clears the left icon, so an unset choice shows only the prompt text.
            setCompoundDrawablesWithIntrinsicBounds(item.card?.icon ?: 0, 0, 0, 0)
        }
        findViewById<TextView>(R.id.tv_diary_mood).apply {
            text = item.textIcon?.text ?: "添加心情"
            setCompoundDrawablesWithIntrinsicBounds(item.textIcon?.icon ?: 0, 0, 0, 0)
        }
        // Falls back to R.mipmap.img when no picture has been chosen.
        findViewById<ImageView>(R.id.iv_diary_image).setImageResource(item.iconItem?.icon ?: R.mipmap.img)
    }

    private fun save() {
        val title = findViewById<EditText>(R.id.et_diary_title).text.toString().trim()
        // The title is trimmed first, so a title of only spaces counts as empty and nothing is
        // stored.
        if (title.isEmpty()) {
            ToastUtil.show("请输入标题")
            return
        }
        item.title = title
        item.subtitle = findViewById<EditText>(R.id.et_diary_content).text.toString().trim()
        // An id of 0 marks a new entry, which gets a fresh id; an edited entry keeps its own id.
        if (item.id == 0) item.id = DefaultValues.defaultId()
        DiaryStore.addItem(item)
        done("save")
    }

    private fun confirmDelete() {
        ConfirmDialog(this).apply {
            setActionCallback(object : ConfirmDialog.ActionCallback {
                override fun onSelect() {
                    DiaryStore.removeItem(item)
                    done("delete")
                }
            })
        }.show()
    }

    private fun done(status: String) {
        // The reference is weak, so if the caller is already gone nobody is told. Clearing it
        // means this entry is reported at most once.
        callback?.get()?.onStatusChanged(status)
        callback = null
        finish()
    }

    companion object {
        private const val EXTRA_ITEM = "diary_item"
        /**
         * A single static slot: each launch replaces the previous callback, and the weak reference
         * keeps this static from holding the caller alive.
         */
        private var callback: WeakReference<ActionCallback>? = null

        /** Opens the editor on the entry; [callback] hears "save" or "delete" once it is done. */
        fun launch(activity: Activity, item: DayItem, callback: ActionCallback? = null) {
            // Set before the activity starts, so it is in place whenever done runs; passing no
            // callback stores null.
            this.callback = callback?.let { WeakReference(it) }
            activity.startActivity(Intent(activity, DiaryEditActivity::class.java).putExtra(EXTRA_ITEM, Gson().toJson(item)))
        }
    }
}
