/*
 * Runs one server-side image effect on a picture given by URI, then hands the saved result to a
 * follow-up screen. initView reads the effect type and the URI from the intent and starts a Lottie
 * animation over the preview, and initData then compresses that URI through ActionCallback. The
 * compressed file is Base64-encoded, sent with the stored login token to one of five request
 * methods chosen by type, and each decodes the returned image, saves it to savePath and reveals
 * the result controls. Every failure shows a toast and closes the screen, and the unlock view only
 * navigates once savePath is set.
 */
package com.zalvanix.oueyeyxs.camera

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.client.ImageApiClient
import app.location.tracking.Base64Util
import app.location.tracking.ImageUtil
import app.location.tracking.StatusBarHelper
import app.location.tracking.Prefs as SpUtil
import app.location.tracking.ToastUtil
import app.location.tracking.ClickBinder as ViewClicks
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.garvanix.iuyeeyxs.ImageLog
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R
import compress.engine.action.ActionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.net.UnknownHostException

/**
 * Shared state between the request coroutines and the click handlers lives in the fields below,
 * all touched on the main thread.
 */
class ImageEffectActivity : BaseDialogActivity() {
    /**
     * Chooses both the request in initData and the next screen in openNextPage: 1 selfieAnime, 2
     * colourize, 3 txwsfd, 4 styleTransfer, 5 dehaze; defaults to 1 when the intent has no extra.
     */
    var type: Int = 1
    var imageUri: String? = null
    private val handler = Handler()
    /**
     * Stays null until a request saves its result, which keeps the unlock click inert while the
     * effect is still running or after it failed.
     */
    var savePath: String? = null
    /**
     * Holds only the latest launched request, so onDestroy can cancel it; the scope itself is not
     * bound to the activity lifecycle.
     */
    private var job: Job? = null
    /**
     * The decoded server response; its image field is Base64 text and log_id decides whether
     * anything is saved.
     */
    var imageLog: ImageLog? = null

    /**
     * Type 2 request; same flow as the other four: call the service, decode and save the image,
     * then show the result, or finish.
     */
    fun colourize(params: MutableMap<String, Any>) {
        // Runs on the main dispatcher because the result handling writes views and calls finish
        // directly inside the coroutine.
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                imageLog = ImageApiClient(3).service.colourize(params)
                // a log id of 18 gives no result image, the page just closes
                if (imageLog!!.log_id != 18L) {
                    savePath = ImageUtil.saveBitmap(
                        ImageUtil.toBitmap(Base64Util.decode(imageLog!!.image)),
                        this@ImageEffectActivity
                    )
                    showResultView()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtil.show("\u8bf7\u68c0\u67e5\u7f51\u7edc")
                finish()
            } catch (e: Exception) {
                ToastUtil.show("\u56fe\u50cf\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247")
                finish()
            }
        }
    }

    /**
     * Called only after savePath is written, so the revealed controls can rely on a saved file;
     * hides the progress animation and its tip and shows the top bar.
     */
    fun showResultView() {
        findViewById<LottieAnimationView>(R.id.iv_composition).pauseAnimation()
        findViewById<LottieAnimationView>(R.id.iv_composition).visibility = View.GONE
        findViewById<TextView>(R.id.tv_composition_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_title_top).visibility = View.VISIBLE
    }

    /**
     * Type 3 request, sent to the imageQualityEnhance endpoint of the same client.
     */
    fun txwsfd(params: MutableMap<String, Any>) {
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                imageLog = ImageApiClient(3).service.imageQualityEnhance(params)
                // a log id of 18 gives no result image, the page just closes
                if (imageLog!!.log_id != 18L) {
                    savePath = ImageUtil.saveBitmap(
                        ImageUtil.toBitmap(Base64Util.decode(imageLog!!.image)),
                        this@ImageEffectActivity
                    )
                    showResultView()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtil.show("\u8bf7\u68c0\u67e5\u7f51\u7edc")
                finish()
            } catch (e: Exception) {
                ToastUtil.show("\u56fe\u50cf\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247")
                finish()
            }
        }
    }

    /**
     * Shows the source picture with Glide and starts the looping progress animation that
     * showResultView later pauses and hides.
     */
    fun loadPicture(imageUrl: String) {
        Glide.with(this).load(imageUrl).into(findViewById<ImageView>(R.id.iv_picture) as ImageView)
        findViewById<LottieAnimationView>(R.id.iv_composition).setAnimation("xjsm.json")
        findViewById<LottieAnimationView>(R.id.iv_composition).playAnimation()
    }

    /**
     * Type 4 request; initData adds option "cartoon" to its parameters before calling it.
     */
    fun styleTransfer(params: MutableMap<String, Any>) {
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                imageLog = ImageApiClient(3).service.styleTrans(params)
                // a log id of 18 gives no result image, the page just closes
                if (imageLog!!.log_id != 18L) {
                    savePath = ImageUtil.saveBitmap(
                        ImageUtil.toBitmap(Base64Util.decode(imageLog!!.image)),
                        this@ImageEffectActivity
                    )
                    showResultView()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtil.show("\u8bf7\u68c0\u67e5\u7f51\u7edc")
                finish()
            } catch (e: Exception) {
                ToastUtil.show("\u56fe\u50cf\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247")
                finish()
            }
        }
    }

    /**
     * Type 1 request, the default when no type extra is given.
     */
    fun selfieAnime(params: MutableMap<String, Any>) {
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                imageLog = ImageApiClient(3).service.selfieAnime(params)
                // a log id of 18 gives no result image, the page just closes
                if (imageLog!!.log_id != 18L) {
                    savePath = ImageUtil.saveBitmap(
                        ImageUtil.toBitmap(Base64Util.decode(imageLog!!.image)),
                        this@ImageEffectActivity
                    )
                    showResultView()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtil.show("\u8bf7\u68c0\u67e5\u7f51\u7edc")
                finish()
            } catch (e: Exception) {
                ToastUtil.show("\u56fe\u50cf\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247")
                finish()
            }
        }
    }

    /**
     * For example type 5 with savePath set starts ImageEnhanceActivity with both savePath and
     * firstImage set to the original imageUri, so the next screen gets the before and after
     * images; types 1 to 4 pass only savePath.
     */
    private fun openNextPage() {
        savePath?.let {
            when (type) {
                1, 2, 3, 4 -> startActivity(Intent(this, SavePictureActivity::class.java)
                    .putExtra("savePath", it))
                5 -> startActivity(
                    Intent(
                        this,
                        ImageEnhanceActivity::class.java
                    ).putExtra("savePath", it).putExtra("firstImage", imageUri)
                )
            }
            // Inside let, so the activity only closes after a result exists; with a type outside 1
            // to 5 it would close without opening anything.
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.invoke(this, findViewById<LinearLayout>(R.id.ll_bg))
        // Type must be read here because initData and openNextPage both branch on it.
        type = intent.getIntExtra("type", 1)
        // Kept in a field because initData parses it for compression and openNextPage forwards it
        // for type 5.
        imageUri = intent?.getStringExtra("imageUri")
        intent?.getStringExtra("imageUri")?.let {
            loadPicture(it)
        }
        // The unlock view is the only path forward; iv_close below always just finishes.
        ViewClicks.invoke(findViewById<LinearLayout>(R.id.ly_view_unlock_video), object : ViewClicks.OnClickListener {
            override fun onClick() {
                openNextPage()
            }
        })
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
    }

    /**
     * Stops the animation, cancels the pending request job and clears the handler's queue when the
     * screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<LottieAnimationView>(R.id.iv_composition).cancelAnimation()
        job?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData() {
        // Builds the compression action from the URI initView stored, so initView must have run
        // first; the argument to invoke is passed through unchanged.
        val actionCallback = ActionCallback.create(this, ImageUtil.parseUri(imageUri))
        actionCallback.invoke(4)
        actionCallback.initData(object : ActionCallback.ActionCallbackListener {
            override fun onStart() {
            }

            // A compression failure ends the screen the same way a failed request does.
            override fun onError(params: Throwable) {
                handleError()
            }

            // Receives the compressed file; its path is read and Base64-encoded before any request
            // is built.
            override fun invoke(file: File?) {
                val base64 = Base64Util.encode(ImageUtil.readFile(file?.absolutePath))
                // Every branch asserts the encoding is non-null and adds the login token from
                // preferences; a type outside 1 to 5 sends nothing and leaves the animation
                // running.
                when (type) {
                    1 -> {
                        val params = mutableMapOf<String, Any>()
                        params["image"] = base64!!
                        params["access_token"] = SpUtil.getString("login_token")
                        selfieAnime(params)
                    }

                    2 -> {
                        val params = mutableMapOf<String, Any>()
                        params["image"] = base64!!
                        params["access_token"] = SpUtil.getString("login_token")
                        colourize(params)
                    }

                    3 -> {
                        val params = mutableMapOf<String, Any>()
                        params["image"] = base64!!
                        params["access_token"] = SpUtil.getString("login_token")
                        txwsfd(params)
                    }

                    4 -> {
                        val params = mutableMapOf<String, Any>()
                        params["image"] = base64!!
                        // Only styleTransfer gets this extra option; the other requests send just
                        // image and token.
                        params["option"] = "cartoon"
                        params["access_token"] = SpUtil.getString("login_token")
                        styleTransfer(params)
                    }

                    5 -> {
                        val params = mutableMapOf<String, Any>()
                        params["image"] = base64!!
                        params["access_token"] = SpUtil.getString("login_token")
                        dehaze(params)
                    }
                }
            }
        })
    }

    /**
     * Type 5 request; its success path leads openNextPage to ImageEnhanceActivity rather than
     * SavePictureActivity.
     */
    fun dehaze(params: MutableMap<String, Any>) {
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                imageLog = ImageApiClient(3).service.dehaze(params)
                // a log id of 18 gives no result image, the page just closes
                if (imageLog!!.log_id != 18L) {
                    savePath = ImageUtil.saveBitmap(
                        ImageUtil.toBitmap(Base64Util.decode(imageLog!!.image)),
                        this@ImageEffectActivity
                    )
                    showResultView()
                } else {
                    finish()
                }
            } catch (e: UnknownHostException) {
                ToastUtil.show("\u8bf7\u68c0\u67e5\u7f51\u7edc")
                finish()
            } catch (e: Exception) {
                ToastUtil.show("\u56fe\u50cf\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247")
                finish()
            }
        }
    }

    /** The picture could not be compressed: same message and exit as a failed request. */
    private fun handleError() {
        // Uses the same toast text as the generic request failure branches.
        ToastUtil.show("\u56fe\u50cf\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247")
        finish()
    }

    // layout resource of this screen
    override fun getLayoutId(): Int {
        return R.layout.activity_image_effect
    }

}
