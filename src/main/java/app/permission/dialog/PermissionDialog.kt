/*
 * Shows a notice explaining why a permission is wanted, choosing title, text and icon by type: 1
 * storage, 2 camera, 3 location, 4 album. onCreate sets the layout and shapes the window into a
 * full-width, content-height strip pinned to the top. show() fills in the content once the views
 * exist. Any other type leaves the layout's own text and image as they are.
 */
package app.permission.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yx.camera.tiantian.R

/**
 * type is fixed at construction, so every show of one instance displays the same notice.
 */
class PermissionDialog(mContext: Context, private val type: Int) : Dialog(mContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        // Both background calls act on the same window. The later ColorDrawable(0) replaces this
        // semi-transparent one, so the final window background is fully transparent.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        // MATCH_PARENT width with WRAP_CONTENT height and TOP gravity keep the notice at the top
        // edge instead of centred.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.TOP)
        window!!.setBackgroundDrawable(ColorDrawable(0))

    }

    override fun show() {
        // super.show() must come first: on the first show it runs onCreate, which sets the content
        // view, so the findViewById calls below find their views only after it.
        super.show()
        // The content is applied again on every show, keyed only by type. The when has no else
        // branch.
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).setText("存储权限使用说明")
                findViewById<TextView>(R.id.tv_content)
                    .setText("用于读取和写入相册内容，请开启权限")
                findViewById<ImageView>(R.id.im_image)
                    .setImageResource(R.mipmap.ic_permission_storage)
            }

            2 -> {
                findViewById<TextView>(R.id.tv_title).setText("相机权限使用说明")
                findViewById<TextView>(R.id.tv_content)
                    .setText("用于拍摄图片和视频，请开启权限，方便您继续使用功能")
                findViewById<ImageView>(R.id.im_image)
                    .setImageResource(R.mipmap.ic_permission_camera)
            }

            3 -> {
                findViewById<TextView>(R.id.tv_title).setText("位置权限使用说明")
                findViewById<TextView>(R.id.tv_content)
                    .setText("基于您的位置信息提供打卡水印设置，请开启权限")
                findViewById<ImageView>(R.id.im_image)
                    .setImageResource(R.mipmap.ic_permission_location)
            }

            4 -> {
                findViewById<TextView>(R.id.tv_title).setText("相册权限使用说明")
                findViewById<TextView>(R.id.tv_content)
                    .setText("用于读取相册内容，请开启权限")
                findViewById<ImageView>(R.id.im_image)
                    .setImageResource(R.mipmap.ic_permission_album)
            }

        }

    }


}
