/*
 * Gathers permission checks and small view helpers for screens. checkPermissions either runs the
 * caller's block at once or shows a dialog and asks the system, running the block only once every
 * permission is granted. With request code 1 on Android 11+, it tests all-files access instead and
 * can open that settings screen. hasPermissions reads grant state through the application context,
 * and checkStorageAccess gates a block on all-files access. PermissionUtils exposes these
 * functions under further names.
 */
package app.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.app.camera.AppEntry
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.regex.Pattern
import app.location.tracking.ToastUtil
import app.permission.dialog.PermissionDialog
import app.permission.dialog.PermissionRequestDialog
import app.permission.dialog.PermissionTipDialog

/**
 * Read and write are grouped so that hasPermissions passes only when both are granted.
 */
val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)

/**
 * The listener only receives the view it was set on, so casting it to T matches the receiver type,
 * and the block gets the typed view.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        block.invoke(it as T)
    }
}

fun Activity.prepareView(view: ViewGroup, mode: Int = 0) {
}

/**
 * Runs the block when one is given; null is ignored.
 */
fun Activity.runIfNotNull(block: (() -> Unit)?) {
    if (block != null) {
        block.invoke()
    }
}

@SuppressLint("CheckResult")
fun FragmentActivity.checkPermissions(permissions: Array<String>, requestCode: Int, block: (() -> Unit)?) {
    // Request code 1 asks for all-files access on Android 11+
    if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            // Without all-files access, this dialog's cancel callback opens the system settings
            // page. The block is not run on this path, and the settings screen reports back under
            // manageStorageRequestCode.
            val dialog = PermissionRequestDialog(this, requestCode)
            dialog.listener = object : PermissionRequestDialog.ActionCallback {
                override fun cancel() {
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    this@checkPermissions.startActivityForResult(intent, manageStorageRequestCode)
                }

            }
            dialog.show()
        } else {
            block?.invoke()
        }
        // Returning here keeps request code 1 on Android 11+ away from the runtime request below,
        // whatever permissions were passed.
        return
    }
    // Already granted: no dialog is shown and the block runs synchronously within this call.
    if (hasPermissions(*permissions)) {
        block?.invoke()
    } else {
        // This dialog stays up during the system prompt. It is dismissed on a grant, or by the tip
        // dialog's cancel on a denial.
        val dialog = PermissionDialog(this, requestCode)
        dialog.show()
        // request emits once, granted only when every permission is, so block runs at most once.
        RxPermissions(this).request(*permissions).subscribe { granted ->
            if (granted) {
                dialog.dismiss()
                block?.invoke()
            } else {
                // On denial the block is never run for this request.
                val tipDialog = PermissionTipDialog(this, requestCode)
                tipDialog.show()
                tipDialog.listener = object : PermissionTipDialog.ActionCallback {
                    override fun cancel() {
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}

fun Activity.runOrSkip(block: (() -> Unit)?) {
    if (block != null) {
        block.invoke()
    }
}

/**
 * Resolves attr against the theme into this TypedValue, following references, and returns the
 * resource id it ends on.
 */
fun TypedValue.resolveResourceId(attr: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attr, this, true)
    return this.resourceId
}

fun Context.contextColor(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun View.viewColor(colorRes: Int): Int {
    return context.contextColor(colorRes)
}

/**
 * Request code for the all-files settings screen that checkPermissions launches.
 */
val manageStorageRequestCode = 1111
/**
 * A null receiver makes the matcher throw, and the catch turns that into false. Example:
 * 13912345678 has 11 digits and a second digit of 9, so it matches. 12912345678 fails on the
 * second digit, and 1391234567 fails on length.
 */
fun String?.isPhoneNumber(): Boolean {
    return try {
        val phoneRegex = "^1[3-9]\\d{9}$" // 11 digits, starting with 1 and a digit between 3 and 9, followed by 9 digits
        val pattern = Pattern.compile(phoneRegex)
        val matcher = pattern.matcher(this)
        matcher.matches()
    } catch (e: Exception) {
        false
    }
}

/**
 * Below API 23, every permission counts as granted.
 */
fun String.isPermissionGranted(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ContextCompat.checkSelfPermission(AppEntry.context, this) == PackageManager.PERMISSION_GRANTED else true
/**
 * Stops at the first missing permission; an empty argument list returns true.
 */
fun hasPermissions(vararg permissions: String): Boolean {
    for (it in permissions) {
        if (!it.isPermissionGranted()) {
            return false
        }
    }
    return true
}

/**
 * On Android 11+ the block runs only with all-files access, and a toast is shown otherwise;
 * earlier versions run it unchecked.
 */
fun checkStorageAccess(block: (() -> Unit)?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (!Environment.isExternalStorageManager()) {
            ToastUtil.show("无法使用文件权限")
        } else {
            block?.invoke()
        }
    } else {
        block?.invoke()
    }
}

/**
 * The calls above under the names that screens use for them.
 */
object PermissionUtils {
    fun runIfNotNull(activity: Activity, block: (() -> Unit)?) = activity.runIfNotNull(block)
    fun showConfirm(activity: Activity, block: (() -> Unit)?) = activity.runIfNotNull(block)
    fun check(activity: Activity, block: (() -> Unit)?) = activity.runIfNotNull(block)
    fun runChecked(activity: Activity, block: (() -> Unit)?) = activity.runIfNotNull(block)
    fun requireAgreement(activity: Activity, block: (() -> Unit)?) = activity.runIfNotNull(block)
    fun runIfPermitted(activity: Activity, block: (() -> Unit)?) = activity.runOrSkip(block)
    fun runGuarded(activity: Activity, block: (() -> Unit)?) = activity.runOrSkip(block)
    fun requestPermission(activity: Activity, block: (() -> Unit)?) = activity.runOrSkip(block)

    fun requestPermission(activity: FragmentActivity, permissions: Array<String>, requestCode: Int, block: (() -> Unit)?) =
        activity.checkPermissions(permissions, requestCode, block)
    fun requestPermissions(activity: FragmentActivity, permissions: Array<String>, requestCode: Int, block: (() -> Unit)?) =
        activity.checkPermissions(permissions, requestCode, block)

    /**
     * These return the shared arrays themselves, so writing into one changes what every caller
     * requests.
     */
    fun getStoragePermissions() = storagePermissions
    fun storagePermissions() = storagePermissions
    fun cameraPermissions() = cameraPermissions
    fun getLocationPermissions() = locationPermissions
    fun storageRequestCode() = manageStorageRequestCode
    /**
     * Both names gate on all-files access through checkStorageAccess, not on runtime permissions.
     */
    fun onGranted(block: (() -> Unit)?) = checkStorageAccess(block)
    fun onAgreed(block: (() -> Unit)?) = checkStorageAccess(block)
    fun isValidPhone(text: String?) = text.isPhoneNumber()

    fun <T : View> setClick(view: T, block: (T) -> Unit) = view.click(block)
    fun <T : View> bindClick(view: T, block: (T) -> Unit) = view.click(block)

    fun applyLayout(activity: Activity, view: ViewGroup, mode: Int = 0) = activity.prepareView(view, mode)
    fun applyPermissionLayout(activity: Activity, view: ViewGroup, mode: Int = 0) = activity.prepareView(view, mode)
    fun setupLayout(activity: Activity, view: ViewGroup, mode: Int = 0) = activity.prepareView(view, mode)
    fun bindLayout(activity: Activity, view: ViewGroup, mode: Int = 0) = activity.prepareView(view, mode)
    fun loadAd(activity: Activity, view: ViewGroup, mode: Int = 0) = activity.prepareView(view, mode)
    fun showPopup(activity: Activity, view: ViewGroup, mode: Int = 0) = activity.prepareView(view, mode)
    fun showEditBar(activity: Activity, view: ViewGroup, mode: Int = 0) = activity.prepareView(view, mode)
    fun initAgreement(activity: Activity, view: ViewGroup, mode: Int = 0) = activity.prepareView(view, mode)
}
