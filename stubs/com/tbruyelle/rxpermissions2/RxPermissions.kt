// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: a headless
// fragment asks the system for the permissions and emits once whether all of them were granted.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Unlike RxPermissions, the system is asked when request is called, not on subscribe, and a second
 * request before the first answer leaves the first observable with no value.
 */
class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val fragment = activity.supportFragmentManager.findFragmentByTag(TAG) as RequestFragment?
            ?: RequestFragment().also { activity.supportFragmentManager.beginTransaction().add(it, TAG).commitNow() }
        val subject = PublishSubject.create<Boolean>()
        fragment.pending = subject
        @Suppress("DEPRECATION")
        fragment.requestPermissions(arrayOf(*permissions), REQUEST_CODE)
        return subject
    }

    class RequestFragment : Fragment() {
        var pending: PublishSubject<Boolean>? = null

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val subject = pending ?: return
            pending = null
            subject.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            subject.onComplete()
        }
    }

    companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
