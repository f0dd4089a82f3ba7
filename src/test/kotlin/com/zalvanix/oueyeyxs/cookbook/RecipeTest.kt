/*
 * Robolectric tests that drive HomeActivity's recipe list and its DayItem sheet as a user would,
 * checking both the views and what CookbookStore.load() returns, so each step is seen on screen
 * and in storage. The long test runs add, edit, tick, restart, recreate and delete in that order,
 * each step working on the state the one before it saved. The second test checks that saving a
 * sheet with a blank title or an empty amount keeps it open and the store empty. Koin is stopped
 * after each test.
 */
package com.zalvanix.oueyeyxs.cookbook

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cookbook.recipe.CookbookStore
import app.cookbook.recipe.dialog.DayItem
import com.yx.camera.tiantian.R
import com.yx.camera.tiantian.laidOut
import com.yx.camera.tiantian.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The recipe tab: add, edit, tick and delete a recipe; the list survives a restart. */
@RunWith(RobolectricTestRunner::class)
class RecipeTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Each call builds a new HomeActivity through setup(), which is also how the restart is done.
     */
    private fun open() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun list(activity: HomeActivity) = activity.findViewById<RecyclerView>(R.id.rv_cookbook).laidOut()

    /** Lays out the sheet's rows and types into the row's two fields. */
    private fun fillRow(sheet: DayItem, row: Int, name: String, amount: String) {
        val view = sheet.findViewById<RecyclerView>(R.id.rv_cookbook).row(row)
        for ((id, text) in listOf(R.id.ingredient to name, R.id.amount to amount)) {
            val field = view.findViewById<EditText>(id)
            // Each field gets focus before its text is set, as on a device.
            field.requestFocus()
            field.setText(text)
        }
    }

    @Test
    fun recipeIsAddedEditedTickedDeletedAndKept() {
        var home = open()
        // The store starts empty, so the empty view shows.
        assertEquals(View.VISIBLE, home.findViewById<LinearLayout>(R.id.ll_empty).visibility)

        home.findViewById<View>(R.id.iv_add).performClick()
        var sheet = ShadowDialog.getLatestDialog() as DayItem
        sheet.findViewById<EditText>(R.id.edt_title).setText("番茄炒蛋")
        // The counter shows the title's length against 12: the four characters give 4/12.
        assertEquals("4/12", sheet.findViewById<TextView>(R.id.tv_title_count).text.toString())
        fillRow(sheet, 0, "番茄", "2个")
        // The sheet's own add button adds row 1.
        sheet.findViewById<View>(R.id.iv_add).performClick()
        fillRow(sheet, 1, "鸡蛋", "3个")
        sheet.findViewById<View>(R.id.tv_save).performClick()
        ShadowLooper.idleMainLooper()
        // Saving closes the sheet.
        assertFalse(sheet.isShowing)
        var cards = list(home)
        assertEquals(1, cards.adapter!!.itemCount)
        val saved = CookbookStore.load().single()
        assertEquals(listOf("番茄" to "2个", "鸡蛋" to "3个"), saved.ingredients!!.map { it.name to it.amount })
        // The first recipe gets cookbookId 1.
        assertEquals(1, saved.cookbookId)

        // edit: the sheet opens with the recipe, the title changes, the first row is deleted
        cards.row(0).findViewById<View>(2131231043).performClick()
        sheet = ShadowDialog.getLatestDialog() as DayItem
        assertEquals("番茄炒蛋", sheet.findViewById<EditText>(R.id.edt_title).text.toString())
        sheet.findViewById<EditText>(R.id.edt_title).setText("炒鸡蛋")
        fillRow(sheet, 0, "番茄", "2个")
        sheet.findViewById<RecyclerView>(R.id.rv_cookbook).row(0).findViewById<View>(R.id.delete_btn).performClick()
        sheet.findViewById<View>(R.id.tv_save).performClick()
        ShadowLooper.idleMainLooper()
        val edited = CookbookStore.load().single()
        // The edited recipe keeps its id, and single() would fail on two recipes, so the save
        // replaced the recipe rather than adding one.
        assertEquals(saved.id, edited.id)
        assertEquals("炒鸡蛋", edited.title)
        assertEquals(listOf("鸡蛋"), edited.ingredients!!.map { it.name })

        // tick the ingredient on the card
        cards = list(home)
        cards.row(0).findViewById<RecyclerView>(R.id.ingredient_group_recycler).row(0).performClick()
        // Ticking the card's only ingredient is written to the store at once.
        assertTrue(CookbookStore.load().single().ingredients!!.single().isChecked)

        // a restart shows what was saved
        home.finish()
        // A new activity reads the recipe back from the store.
        home = open()
        cards = list(home)
        assertEquals(1, cards.adapter!!.itemCount)
        assertEquals("炒鸡蛋", cards.row(0).findViewById<TextView>(R.id.title).text.toString())
        // a rotation shows the list once
        val turned = Robolectric.buildActivity(HomeActivity::class.java).setup().recreate().get()
        assertEquals(1, turned.supportFragmentManager.fragments.count { it.id == R.id.fr_content })

        // delete after the confirm dialog
        cards.row(0).findViewById<View>(2131231040).performClick()
        // Only the confirm in the dialog removes the recipe and brings back the empty view on
        // home.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(CookbookStore.load().isEmpty())
        assertEquals(View.VISIBLE, home.findViewById<LinearLayout>(R.id.ll_empty).visibility)
    }

    @Test
    fun sheetRefusesAnEmptyTitleOrAnUnfilledRow() {
        val home = open()
        // each case on a new sheet, as a save click counts once every two seconds
        for ((title, amount) in listOf("  " to "1碗", "汤" to "")) {
            val sheet = DayItem(home).apply { show() }
            sheet.findViewById<EditText>(R.id.edt_title).setText(title)
            fillRow(sheet, 0, "水", amount)
            sheet.findViewById<View>(R.id.tv_save).performClick()
            assertTrue(sheet.isShowing)
        }
        // Neither attempt reached the store.
        assertTrue(CookbookStore.load().isEmpty())
    }
}
