package app.permission.util

import android.app.Activity
import app.common.hasPermissions

/** Whether the app holds a permission, for the screens that hold an Activity. */
class PermissionChecker(private val activity: Activity) {
    fun hasPermission(permission: String): Boolean = hasPermissions(permission)
}
