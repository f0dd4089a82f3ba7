package com.zalvanix.oueyeyxs.agreement

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R

@Suppress("DEPRECATION")
class WebActivity : BaseDialogActivity() {
    /**
     * Set from the "url" extra: null when there are no extras, empty when the key is absent. Only
     * a non-empty value is loaded.
     */
    @JvmField
    var url: String? = null
    /**
     * Written into tv_title only when non-empty; otherwise the layout's text is kept.
     */
    @JvmField
    var pageTitle: String? = null
    /**
     * When non-empty, onResume loads this address on every resume, replacing whatever page is
     * showing.
     */
    @JvmField
    var resumeUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        // Records true under the key "isFirst" through Prefs.
        Prefs.putBoolean("isFirst", true)
    }

    override fun initData() {
        // With no extras, url and pageTitle stay null, so initViews loads nothing and leaves the
        // title alone.
        val b: Bundle? = intent.extras
        b?.let { readExtras(it) }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Callable from page script as android.goMain(). It sets result -1 (Activity.RESULT_OK) with
     * an empty Intent, then closes the screen.
     */
    @JavascriptInterface
    fun goMain() {
        setResult(-1, Intent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from clearing or destroying the WebView is ignored, so onDestroy still
        // completes.
        try {
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen instead of stepping back through the WebView history; the key is
        // still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers resumes JavaScript timers for every WebView in the process, not just this
        // one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        if (!TextUtils.isEmpty(resumeUrl)) {
            resumeUrl?.let {
                findViewById<WebView>(R.id.webView).loadUrl(it)
            }
        }
    }

    override fun initViews() {
        findViewById<RelativeLayout>(R.id.rl_top).let {
            StatusBarHelper.applyStatusBarPadding(this, it)
            StatusBarHelper.setLightStatusBar(this, false)
        }

        // The settings and clients must be in place before loadUrl, so the first page runs with
        // JavaScript, the bridge and the link handling.
        setupWebView()

        // TextUtils.isEmpty treats null as empty, so url is non-null here.
        if (!TextUtils.isEmpty(url)) {
            findViewById<WebView>(R.id.webView).loadUrl(url.toString())
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            findViewById<TextView>(R.id.tv_title).text = pageTitle
        }
        bindBackButton()
    }

    fun readExtras(b: Bundle) {
        // The default makes a missing key give "" rather than null.
        url = b.getString("url", "")
        pageTitle = b.getString("title", "")
    }

    @SuppressLint("JavascriptInterface")
    fun setupWebView() {
        val s = findViewById<WebView>(R.id.webView).settings
        s.javaScriptEnabled = true
        s.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        s.javaScriptCanOpenWindowsAutomatically = true
        // A cached copy is used even when it has expired; the network is used only when there is
        // no cached copy.
        s.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        s.setSupportZoom(true)
        s.useWideViewPort = true
        s.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        s.displayZoomControls = true
        s.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of the page is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        }
        // Exposes this activity to page script as window.android, which is what makes goMain
        // reachable.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    fun bindBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * The title is set from the extra and is not updated from the page.
     */
    @JvmField
    val webChromeClient: WebChromeClient = WebActivityChromeClient()

    @JvmField
    val webViewClient: WebViewClient = object : WebViewClient() {

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?,
        ) {
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                // Payment app links are handed to the system
                if (url.startsWith("weixin://")
                    || url.startsWith("alipays://")
                ) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
            } catch (_: Exception) {
                // The payment app is missing; the page stays as it is.
                return true
            }
            return false
        }
    }
}
