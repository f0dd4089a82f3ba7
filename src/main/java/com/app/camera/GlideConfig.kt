/*
 * Sets Glide's app-wide default request options. Low-RAM devices decode to RGB_565 and others to
 * ARGB_8888, and hardware bitmaps are disallowed either way. Manifest module parsing is turned
 * off.
 */
package com.app.camera

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class GlideConfig : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options = RequestOptions()
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1000 image takes about
        // 2 MB instead of 4 MB.
        val format = if ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice) {
            DecodeFormat.PREFER_RGB_565 // 低配机
        } else {
            DecodeFormat.PREFER_ARGB_8888 // 高配置
        }
        options.applyFormat(format, builder)
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.applyFormat(format: DecodeFormat,builder: GlideBuilder) {
        format(format)
        disallowHardwareConfig()
        builder.setDefaultRequestOptions(this);
    }

    /**
     * Returning false stops Glide from scanning the manifest for module declarations.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
