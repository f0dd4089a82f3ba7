package app.permission.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.yx.camera.tiantian.R

/**
 * Offers a newer version: its number and notes, and an update button that opens the download
 * link. When the update is required (mustUpdate "1") the dialog can't be closed without it.
 */
class DownloadDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: String
) : BaseDialog(context) {

    private val required get() = mustUpdate == "1"

    override fun getLayoutId(): Int = R.layout.dialog_download

    override fun initView() {
        setCancelable(!required)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (required) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            hostContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!required) dismiss()
        }
    }
}
