package app.location.tracking

import com.app.camera.AppEntry

/** The app's version and the user's personalisation choice. */
object AppInfo {
    fun versionName(): String = AppEntry.context.run { packageManager.getPackageInfo(packageName, 0).versionName ?: "" }

    fun getAppVersionName(): String = versionName()

    /** The personalised-content switch, shared with Settings' "person_p". */
    fun setPersonChecked(checked: Boolean) = Prefs.put("person_p", checked)
}
