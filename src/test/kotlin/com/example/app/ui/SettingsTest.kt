/*
 * Drives SettingsActivity, the agreement and web pages, FeedbackActivity and AboutActivity under
 * Robolectric against BackendServer, which each test clears and starts before any activity runs.
 * Replies from the backend come back from another thread, so the tests poll with waitFor rather
 * than checking straight after a click. Dialog steps act on the newest dialog through click(), so
 * the order of taps must follow the order in which the dialogs open. Koin is stopped after every
 * test.
 */
package com.example.app.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.location.tracking.AgreementState
import app.location.tracking.AppInfo
import app.location.tracking.Prefs
import backend.BackendServer
import com.garvanix.iuyeeyxs.VersionUpdate
import com.google.gson.Gson
import com.yx.camera.tiantian.R
import com.yx.camera.tiantian.ui.splash.SplashActivity
import com.yx.camera.tiantian.waitFor
import com.zalvanix.oueyeyxs.agreement.AgreementActivity
import com.zalvanix.oueyeyxs.agreement.WebActivity
import com.zalvanix.oueyeyxs.agreement.WebPayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Settings, About, Feedback and the agreement pages, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() {
        // Feedback and configs are cleared before start(), because the complaint test demands
        // exactly one feedback item and the update test rewrites version_message_info, which it
        // expects to be present again after start().
        BackendServer.feedback.clear()
        BackendServer.configs.clear()
        BackendServer.start()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Works only on the dialog opened last, so a step aimed at an earlier dialog would miss.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun agreementPageLoadsTheAddressTheBackendGives() {
        val settings = settings()
        settings.findViewById<View>(R.id.rl_ys).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        // The settings page passes a key, not an address; AgreementActivity resolves it and loads
        // api.host followed by page/privacy.html.
        assertEquals("privacy_agreement", intent.getStringExtra("url"))
        val page = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.webView))
        // The address is known only once the backend replies, hence the wait before checking it.
        waitFor { web.lastLoadedUrl != null }
        assertEquals(System.getProperty("api.host") + "page/privacy.html", web.lastLoadedUrl)

        // the ICP link is an address, loaded as given
        settings.findViewById<View>(R.id.tv_beian).performClick()
        // The record link's intent carries a full address, which is loaded as it stands with no
        // lookup.
        val record = Robolectric.buildActivity(AgreementActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", shadowOf(record.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun updateCheckOffersOnlyANewerVersion() {
        settings().findViewById<View>(R.id.rl_update).performClick()
        // With the backend's default version info nothing is newer, so the up-to-date toast shows
        // and no dialog opens.
        waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        assertNull(ShadowDialog.getLatestDialog())

        // The next check reads the edited config value, and versionId 1.1.0 is newer than the
        // app's V1.0.0 shown on the About page.
        BackendServer.configs["version_message_info"]!!.configValue = Gson().toJson(VersionUpdate().apply {
            versionId = "1.1.0"; versionBody = "修复问题"; downloadUrl = "http://127.0.0.1/app.apk"; mustUpdate = "1"
        })
        settings().findViewById<View>(R.id.rl_update).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V1.1.0", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // mustUpdate "1" hides the cancel button, so this update cannot be put off.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)

        // without a text or a must-update flag the update is still offered, and may be put off
        BackendServer.configs["version_message_info"]!!.configValue = Gson().toJson(VersionUpdate().apply {
            versionId = "1.2.0"; downloadUrl = "http://127.0.0.1/app.apk"
        })
        settings().findViewById<View>(R.id.rl_update).performClick()
        // Waits for a dialog other than the last one, because the old dialog would satisfy a plain
        // null check at once.
        waitFor { ShadowDialog.getLatestDialog() != dialog }
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).visibility)
    }

    @Test
    fun cancellingTheAccountOrRevokingConsentLogsOutAndAsksAgainAtTheNextStart() {
        // Two routes: cancelling the account needs two confirmations and revoking consent needs
        // one. steps[0] is tapped on the page and the rest in dialogs.
        for (steps in listOf(listOf(R.id.rl_delete, R.id.tv_sure, R.id.tv_sure), listOf(R.id.rl_delete_user, R.id.tv_sure))) {
            AgreementState.setAgreed(true)
            AppInfo.setPersonChecked(true)
            val settings = settings()
            assertTrue(settings.findViewById<CheckBox>(R.id.cb_switch).isChecked)
            settings.findViewById<View>(steps[0]).performClick()
            steps.drop(1).forEach { click(it) }
            // Advancing the main looper by 3 seconds runs the delayed work that finishes the page
            // and clears the flags.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            assertTrue(settings.isFinishing)
            assertFalse(AgreementState.isAgreed())
            assertFalse(Prefs.get("person_p"))
        }
        // Clearing the dialog record means the check below sees only a dialog that the new splash
        // opened itself.
        ShadowDialog.reset()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun complaintIsCheckedAndReachesTheBackendAsAComplaint() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("jubao_type", 11)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        assertEquals("投诉举报", feedback.findViewById<TextView>(R.id.tv_title).text.toString())
        val phone = feedback.findViewById<EditText>(R.id.et_phone)
        val commit = feedback.findViewById<View>(R.id.tv_commit)
        // 12812345678 fails the phone check and 13812345678 passes; the empty content is then
        // refused with its own toast.
        phone.setText("12812345678")
        commit.performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        phone.setText("13812345678")
        commit.performClick()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // The spaces around the content are trimmed before sending, and jubao_type 11 from the
        // intent arrives at the backend as feedbackType 2.
        feedback.findViewById<EditText>(R.id.et_idea).setText("  图片保存失败  ")
        commit.performClick()
        waitFor { feedback.isFinishing }
        val sent = BackendServer.feedback.single()
        assertEquals(listOf<Any?>(2, "图片保存失败", "13812345678"), listOf(sent.feedbackType, sent.content, sent.contactInformation))

        // the contact dialog copies the service number
        val again = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        again.findViewById<View>(R.id.tv_lxkf).performClick()
        click(2131231435)
        val clipboard = again.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("100000000", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun webPagesHandPaymentLinksToTheSystemAndGoMainCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url", "http://127.0.0.1/a.html").putExtra("title", "活动")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.webView)
        assertEquals("http://127.0.0.1/a.html", shadowOf(view).lastLoadedUrl)
        // A payment-scheme link is not loaded in the page: the client returns true and starts an
        // activity whose data is that link.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, "alipays://platformapi/startApp"))
        assertEquals("alipays://platformapi/startApp", shadowOf(web).nextStartedActivity.dataString)
        web.goMain()
        // goMain sets RESULT_OK, which is -1, and finishes the page.
        assertEquals(-1, shadowOf(web).resultCode)
        assertTrue(web.isFinishing)

        val pay = Robolectric.buildActivity(WebPayActivity::class.java, intent).setup().get()
        val payView = pay.findViewById<WebView>(R.id.webView)
        pay.webViewClient.shouldOverrideUrlLoading(payView, "weixin://wap/pay?prepayid=1")
        assertEquals(Intent.ACTION_VIEW, shadowOf(pay).nextStartedActivity.action)
        // A plain http link stays inside the WebView and is loaded there.
        pay.webViewClient.shouldOverrideUrlLoading(payView, "http://127.0.0.1/b.html")
        assertEquals("http://127.0.0.1/b.html", shadowOf(payView).lastLoadedUrl)
    }

    @Test
    fun aboutShowsTheVersion() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }
}
