/*
 * Shows a payment web page in a WebView on a plain AppCompatActivity, registered with
 * ActivityStack while the activity is alive. onCreate sets the layout, reads the "url" extra,
 * configures the WebView and loads the page. The title bar follows the page's own title through
 * the chrome client. Every link navigation is taken over: WeChat Pay links open an external app
 * through ACTION_VIEW, and any other URL is loaded again in this WebView. Unlike WebActivity, it
 * uses default caching and has no resume URL.
 */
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
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.location.tracking.ActivityStack
import app.location.tracking.StatusBarHelper
import com.yx.camera.tiantian.R

@Suppress("DEPRECATION")
class WebPayActivity : AppCompatActivity() {

    /**
     * Null when there are no extras and empty when the key is absent; it is loaded only when
     * non-empty.
     */
    @JvmField
    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_pay)

        // The extras are read before initViews because initViews loads url.
        val b: Bundle? = intent.extras
        b?.let { readExtras(it) }

        initViews()

        // Added only after the views are set up; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this)
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
        // Any exception from clearing or destroying the WebView is ignored, so onDestroy still
        // completes.
        try {
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen instead of going back in the WebView history; the key is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers resumes JavaScript timers for every WebView in the process.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    fun initViews() {
        // Passes true here, where WebActivity passes false.
        StatusBarHelper.setLightStatusBar(this, true)

        setupWebView()

        if (!TextUtils.isEmpty(url)) {
            findViewById<WebView>(R.id.webView).loadUrl(url.toString())
        }

        bindBackButton()
    }

    fun readExtras(b: Bundle) {
        url = b.getString("url", "")
        b.getString("title", "")
    }

    @SuppressLint("JavascriptInterface")
    fun setupWebView() {
        val s = findViewById<WebView>(R.id.webView).settings
        s.javaScriptEnabled = true
        s.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        s.javaScriptCanOpenWindowsAutomatically = true
        // The cache is used only as the HTTP headers allow, so expired payment pages are fetched
        // again.
        s.cacheMode = WebSettings.LOAD_DEFAULT
        s.setSupportZoom(true)
        s.useWideViewPort = true
        s.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        s.displayZoomControls = true
        s.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        }
        findViewById<WebView>(R.id.webView).addJavascriptInterface(
            this,
            "android",
        )
    }

    fun bindBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    @JvmField
    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null title gives an empty title bar.
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    @JvmField
    val webViewClient: WebViewClient = object : WebViewClient() {

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?,
        ) {
            // Any certificate error cancels the load, so the page is not shown.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                // WeChat Pay links go to the system, everything else stays in this WebView
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                } else {
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
            } catch (_: Exception) {
                // Reached when no app handles the link or loading throws. The WebView steps back
                // one history entry, and true is still returned.
                findViewById<WebView>(R.id.webView).goBack()
            }
            return true
        }
    }
}
