/*
 * Displays a progress dialog with a chosen message. showProgress stores the message and
 * cancelability, then, under lock, adds the fragment by tag and sets isShowingProgress. dismiss
 * clears that flag under the same lock, and onViewCreated reads the stored message once the view
 * is inflated.
 */
package com.app.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.yx.camera.tiantian.R

class ProgressDialogFragment : DialogFragment() {
    /**
     * True from a successful add until a successful dismiss; every assignment happens while
     * holding lock.
     */
    private var isShowingProgress = false
    private val lock = Any()
    private var messageRes: Int? = null

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }

    override fun dismiss() {
        synchronized(lock) {
            // The flag stays set when the dialog could not be dismissed
            isShowingProgress = try {
                super.dismissAllowingStateLoss()
                false
            } catch (e: Exception) {
                true
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_progress_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to R.string.waiting when showProgress never set a message.
        requireView().findViewById<TextView>(R.id.tvMessage).text =
            getString(messageRes ?: R.string.waiting)
    }

    fun showProgress(
        fragmentManager: FragmentManager,
        @StringRes msgRes: Int,
        cancelable: Boolean
    ) {
        // Set before the add so that onViewCreated, which runs afterwards, reads this message.
        this.messageRes = msgRes
        setCancelable(cancelable)
        synchronized(lock) {
            // Unless it is showing, any earlier attachment is removed first so the add below starts
            // from a detached fragment; allowing state loss keeps this from throwing after
            // onSaveInstanceState.
            if (!isShowingProgress) fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (!isShowingProgress) {
                try {
                    // Commits are asynchronous, so the fragment may still count as added here;
                    // dismiss detaches it before the fresh add.
                    if (isAdded) dismiss()
                    if (!isAdded) {
                        val ft = fragmentManager.beginTransaction()
                        ft.add(this, "progressDialogFragment")
                        ft.commitAllowingStateLoss()
                        isShowingProgress = true
                    }
                } catch (e: Exception) {
                    isShowingProgress = false
                }
            }
        }
    }
}
