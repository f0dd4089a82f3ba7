/*
 * Drives the first start under Robolectric with native graphics. SplashActivity shows the consent
 * dialog until agreement is recorded in AgreementState, and after a delay it starts MainActivity,
 * whose tabs swap fragments in frame_layout. BackendServer is started before each test, since the
 * agreement page addresses stored in Prefs come from it. The first test also draws the main window
 * at 1080 by 1920 into target/start-screen.png.
 */
package com.yx.camera.tiantian

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.app.NotificationManager
import android.text.Spanned
import android.text.style.ClickableSpan
import app.location.tracking.AgreementState
import app.location.tracking.Prefs
import com.zalvanix.oueyeyxs.cookbook.CookbookFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import com.app.main.MainActivity
import com.yx.camera.tiantian.ui.splash.SplashActivity
import backend.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The start: consent dialog, splash, then the three tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Before
    fun setUp() {
        BackendServer.start()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun agreeingShowsTheSplashThenTheMainTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // the two links open the agreement pages
        val text = dialog.findViewById<TextView>(R.id.tv_agreement)
        // Collects every ClickableSpan in the agreement text, in order; the privacy link must come
        // first, then the user agreement.
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each click is followed at once by nextStartedActivity, which removes that launch, so the
        // keys line up with the spans.
        val keys = links.map { it.onClick(text); shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("url") }
        assertEquals(listOf("privacy_agreement", "user_agreement"), keys)
        dialog.findViewById<ImageView>(R.id.iv_agree).performClick()
        // agreeing sets up the app's notification channel and posts its notification
        val notifications = shadowOf(splash.getSystemService(NotificationManager::class.java))
        // Agreeing leaves exactly one channel, with the id Notifa, and exactly one posted
        // notification.
        assertEquals("Notifa", notifications.notificationChannels.single().id)
        assertEquals(1, notifications.allNotifications.size)
        // Three seconds of looper time runs the splash's delayed start of the main screen.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // the agreement pages' addresses come from the backend
        assertEquals(System.getProperty("api.host") + "page/privacy.html", Prefs.getString("privacy_agreement"))
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        println("Started activity: ${main.javaClass.name}")
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        // Measured exactly at 1080 by 1920, so the layout fills the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        // Declining finishes the splash without recording agreement.
        assertFalse(AgreementState.isAgreed())
    }

    @Test
    fun aLaterStartSkipsTheDialogAndTabsSwitchAndBackTwiceLeaves() {
        AgreementState.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With agreement already stored, the splash creates no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        main.findViewById<View>(R.id.ll_two).performClick()
        ShadowLooper.idleMainLooper()
        // Only the visible fragments in frame_layout are counted, so the other tabs must be hidden
        // and the cookbook fragment left shown.
        val shown = main.supportFragmentManager.fragments.filter { !it.isHidden && it.id == R.id.frame_layout }.map { it.javaClass }
        assertEquals(listOf(CookbookFragment::class.java), shown)
        // The chosen tab's label takes the select colour and the first tab's label loses it.
        assertEquals(main.getColor(R.color.select), main.findViewById<TextView>(R.id.tv_two).currentTextColor)
        assertTrue(main.findViewById<TextView>(R.id.tv_one).currentTextColor != main.getColor(R.color.select))
        // The first back press does not finish the activity; only the second does.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
