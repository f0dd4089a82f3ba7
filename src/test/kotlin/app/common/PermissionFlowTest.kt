/*
 * Drives CameraActivity and PermissionUtils through permission requests under Robolectric,
 * standing in for the system. A fake location fix comes from the amap.location system property,
 * and answer plays the system's reply to the last request. Each test builds a camera with
 * camera(), clicks views, answers and idles the main looper so posted work runs. It then checks
 * dialogs, preferences, started intents and toasts.
 */
package app.common

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.location.tracking.LocationService
import app.location.tracking.Prefs
import com.garvanix.iuyeeyxs.RegionInfo
import com.garvanix.iuyeeyxs.TitledItem
import com.yx.camera.tiantian.R
import com.zalvanix.oueyeyxs.camera.CameraActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The permission flow, the one-shot location into the camera's template, and its special cases. */
@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Camera access is granted before each test, while location and storage are left for each
        // test to request and answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowEnvironment.addExternalDir("sdcard")
    }

    @After
    fun tearDown() {
        // Clears the fake location, so a test that sets none, like the failure case, finds none.
        System.clearProperty("amap.location")
        stopKoin()
    }

    private fun camera(): CameraActivity {
        val intent = Intent(app, CameraActivity::class.java).putExtra("UEHYETXOR", TitledItem(1, false, "考勤打卡"))
        // setup takes the activity through create, start and resume, and idling then runs what
        // those steps posted to the main looper.
        return Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /** The system's answer to the pending request, as the permission screen gives it. */
    private fun answer(activity: CameraActivity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // Grants before delivering the result, so anything that checks the permission during the
        // callback sees it held.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // One result per requested permission: all granted or all denied.
        val results = IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // as the framework does on delivering an answer, which lets the next request through
        org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    @Test
    fun grantedLocationFillsTheTemplatesPlace() {
        // Pipe-separated fields, where the sixth is the landmark and the last is the district
        // code, as the cases below vary them.
        System.setProperty("amap.location", "39.9163|116.3972|北京市|北京市|东城区|故宫博物院|110101")
        val camera = camera()
        camera.findViewById<View>(R.id.ll_weizhi).performClick()
        val explanation = ShadowDialog.getLatestDialog()
        assertEquals("位置权限使用说明", explanation.findViewById<TextView>(R.id.tv_title).text.toString())
        answer(camera, granted = true)
        ShadowLooper.idleMainLooper()
        // The explanation dialog is expected to close once the answer arrives.
        assertFalse(explanation.isShowing)
        assertEquals("故宫博物院", Prefs.getString("location_city_aoiname"))
        val mark = camera.findViewById<FrameLayout>(R.id.home_camera_mark).getChildAt(0)
        assertEquals("故宫博物院", mark.findViewById<TextView>(R.id.remark).text.toString())

        // with no landmark the city stands on the mark
        System.setProperty("amap.location", "39.9163|116.3972|北京市|北京市|东城区||110101")
        // The permission was granted by the first answer, so this click needs no answer.
        camera.findViewById<View>(R.id.ll_weizhi).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("北京市", camera.findViewById<FrameLayout>(R.id.home_camera_mark).getChildAt(0).findViewById<TextView>(R.id.remark).text.toString())
    }

    @Test
    fun deniedPermissionExplainsAndLeadsToSettings() {
        val camera = camera()
        var runs = 0
        PermissionUtils.requestPermission(camera, PermissionUtils.getStoragePermissions(), 4) { runs++ }
        answer(camera, granted = false)
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("无法使用存储权限", tip.findViewById<TextView>(R.id.permission_tip_wm_title).text.toString())
        tip.findViewById<View>(R.id.bt_cancle).performClick()
        // The tip's bt_cancle button is expected to open the app's details settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(camera).nextStartedActivity.action)
        assertEquals(0, runs)

        // granted, the guarded block runs once for both storage permissions
        PermissionUtils.requestPermission(camera, PermissionUtils.getStoragePermissions(), 4) { runs++ }
        answer(camera, granted = true)
        assertEquals(1, runs)
    }

    @Test
    fun withoutAllFilesAccessTheRequestLeadsToItsSettingsPage() {
        val camera = camera()
        // Setting MODE_ERRORED for the manage-external-storage op is how the test withholds
        // all-files access.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        var runs = 0
        PermissionUtils.requestPermissions(camera, PermissionUtils.getStoragePermissions(), 1) { runs++ }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_setting).performClick()
        // The settings page is started for a result, not as a plain start.
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(camera).nextStartedActivityForResult.intent.action)
        assertEquals(0, runs)
    }

    @Test
    fun welcomeClosesItselfUsageAnimatesAndQuittingTheEnhancePageAsksFirst() {
        val welcome = Robolectric.buildActivity(com.yx.camera.tiantian.ui.splash.WelcomeActivity::class.java).setup().get()
        // Advancing the main looper by one second runs delayed work posted by the welcome screen.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(welcome.isFinishing)
        val usage = Robolectric.buildActivity(com.example.app.ui.UsageDialogActivity::class.java).setup().get()
        // setup alone is expected to start the animation.
        assertTrue(usage.animDrawable!!.isRunning)

        val enhance = Robolectric.buildActivity(com.zalvanix.oueyeyxs.camera.ImageEnhanceActivity::class.java).setup().get()
        enhance.findViewById<View>(R.id.iv_close).performClick()
        // Cancelling the quit dialog keeps the page open, and the second close, with bt_quit,
        // finishes it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_cancle).performClick()
        assertFalse(enhance.isFinishing)
        enhance.findViewById<View>(R.id.iv_close).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_quit).performClick()
        assertTrue(enhance.isFinishing)
    }

    @Test
    fun locationSpecialCasesAndFailure() {
        val results = mutableListOf<String>()
        val collect = object : LocationService.LocationCallback {
            override fun onLocation(regionInfo: RegionInfo) {
                // state 1 is treated as a successful fix, and anything else is logged as failed.
                results.add(if (regionInfo.state == 1) "${regionInfo.city} ${regionInfo.code}" else "failed")
            }
        }
        val hongKong = "22.2793|114.1628|香港特别行政区|香港特别行政区|中西区|中环|"
        // Three runs: Hong Kong with an empty code, the same with 810001, and no property at all.
        for (setting in listOf(hongKong, hongKong + "810001", null)) {
            if (setting == null) System.clearProperty("amap.location") else System.setProperty("amap.location", setting)
            LocationService.instance().onLocation(collect)
            // Idled per run, so each callback lands before the next setting is applied.
            ShadowLooper.idleMainLooper()
        }
        // no district code fails; Hong Kong takes its fixed code; no location fails
        assertEquals(listOf("failed", "香港特别行政区 810000", "failed"), results)

        // the camera tells of a failed location
        val camera = camera()
        // Location permissions are granted beforehand, so the click goes straight to locating,
        // which fails with no property set.
        shadowOf(app).grantPermissions(*PermissionUtils.getLocationPermissions())
        camera.findViewById<View>(R.id.ll_weizhi).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("定位失败，请稍后重试", ShadowToast.getTextOfLatestToast())
    }
}
