/*
 * Shows a legal page in a full-screen WebView, using either an address given directly or one
 * looked up in Prefs by key. openAgreement packs url, title and type into the Intent. onCreate
 * locks portrait, registers with ActivityStack and runs initData, which reads the extras and calls
 * initView. initView sets up the WebView, then either loads a cached Prefs address or fetches the
 * protocol list, stores each address in Prefs and calls reloadUrl to resolve the key again. The
 * toolbar title follows the loaded page's title, and onDestroy unregisters and destroys the
 * WebView.
 */
package com.zalvanix.oueyeyxs.agreement

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.api.client.ImageApiClient
import app.location.tracking.ActivityStack
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import com.gyf.immersionbar.ImmersionBar
import com.yx.camera.tiantian.R
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AgreementActivity : AppCompatActivity() {
    companion object {
        /**
         * Opens the legal page for a Prefs key ("privacy_agreement", "user_agreement",
         * "sdk_list_agreement", "detailed_list_agreement"; type 0 fetches the URLs again first)
         * or any other URL as given.
         */
        fun openAgreement(context: Context, url: String, title: String, type: Int = 0) {
            // A non-Activity context such as an Application needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws; an Activity context opens the page in its own task.
            context.startActivity(Intent(context, AgreementActivity::class.java)
                .putExtra("url", url).putExtra("title", title).putExtra("type", type)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }

    /**
     * Holds either one of the four Prefs keys or a literal address; it stays null when the Intent
     * has no extras.
     */
    private var url: String? = null

    /**
     * 0 means refetch the protocol list before loading; any other value tries the cached Prefs
     * address first.
     */
    private var type = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        try {
            // Exceptions from locking portrait are swallowed so the page still opens.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ignored: Exception) {
        }
        Prefs.put("isFirst", true)
        Prefs.put("isFirst4", true)
        // Paired with removeActivity in onDestroy, so the stack holds this screen only while it is
        // alive.
        ActivityStack.getInstance().addActivity(this)
        initImmersionBar()
        initData()
    }


    public override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
        try {
            // The WebView drops its child views before being destroyed; errors are ignored because
            // the screen is already closing.
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (ignore: Exception) {
        }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen rather than stepping back through the WebView's
            // history.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onResume() {
        super.onResume()
        // resumeTimers is process-wide, so it restarts JavaScript timers for every WebView in the
        // app, not only this one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = chromeClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Turning the cache off and clearing cache, form data, history and cookies makes each
        // opening fetch the page fresh with no earlier session state.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.webView).clearCache(true)
        findViewById<WebView>(R.id.webView).clearFormData()
        findViewById<WebView>(R.id.webView).clearHistory()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is on only when the manifest marks the app
            // debuggable.
            WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page scripts reach this activity under the name android, and only on API 17 and
            // later.
            findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
        }
    }
    private fun fetchAgreementList() {
        // Tied to this screen, so closing it cancels a pending request, and the cancel loads
        // nothing.
        lifecycleScope.launch {
            try {
                val response = ImageApiClient(1).service.getConfig()
                // Only a 200 reply with data rewrites Prefs; any other reply leaves the earlier
                // addresses for reloadUrl to use.
                if (response.code == 200 && response.data != null) {
                    // protocol types: 1 privacy, 2 user, 7 SDK list, 8 detailed list
                    response.data.forEach{
                        // Null entries and unknown types are skipped; if a type appears twice, the
                        // later entry's address wins.
                        if( it?.protocolType == 1){
                            Prefs.put("privacy_agreement", it.protocolUrl)
                        }
                        if( it?.protocolType == 2){
                            Prefs.put("user_agreement", it.protocolUrl)
                        }
                        if( it?.protocolType == 7){
                            Prefs.put("sdk_list_agreement", it.protocolUrl)
                        }
                        if( it?.protocolType == 8){
                            Prefs.put("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
                // Runs whether or not Prefs changed, so a bad reply still shows the cached address
                // or the error address.
                reloadUrl()
            } catch (e: Exception) {
                // Errors other than the cancel fall back the same way, to whatever Prefs holds.
                if (isActive) reloadUrl()
            }
        }
    }
    private fun setBackClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{   onBackClick(it)}
    }

    protected fun initView() {
        // Pads the top bar below the status bar, then makes the status bar transparent over it.
        StatusBarHelper.applyStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setTransparent(this, true)
        initWebView()
        // Type 0 always refetches, even when Prefs already holds the address.
        if (type == 0) {
            fetchAgreementList()
        } else {
            // Each key follows the same rule: an empty cached address triggers a fetch, and a
            // non-empty one loads at once without contacting the server.
            when (url) {
                "privacy_agreement" -> {
                    if (TextUtils.isEmpty(Prefs.getString("privacy_agreement"))) {
                        fetchAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(Prefs.getString("privacy_agreement"))
                    }
                }
                "sdk_list_agreement" -> {
                    if (TextUtils.isEmpty(Prefs.getString("sdk_list_agreement"))) fetchAgreementList() else findViewById<WebView>(
                        R.id.webView
                    )?.loadUrl(Prefs.getString("sdk_list_agreement"))
                }
                "detailed_list_agreement" -> {
                    if (TextUtils.isEmpty(Prefs.getString("detailed_list_agreement"))) fetchAgreementList() else findViewById<WebView>(
                        R.id.webView
                    )?.loadUrl(Prefs.getString("detailed_list_agreement"))
                }
                "user_agreement" -> {
                    if (TextUtils.isEmpty(Prefs.getString("user_agreement"))) fetchAgreementList() else findViewById<WebView>(
                        R.id.webView
                    )?.loadUrl(Prefs.getString("user_agreement"))
                }
                else -> {
                    // A null or empty url loads the error address. Anything else, for example a
                    // full https address, is loaded exactly as given.
                    if (TextUtils.isEmpty(url))
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    else
                        findViewById<WebView>(R.id.webView)?.loadUrl(url!!)

                }
            }
        }
        setBackClick()
    }

    protected val layoutId: Int
        protected get() = R.layout.activity_agreement

    protected fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white)
            .init()
    }

    /**
     * The toolbar title comes from each page's HTML title as it arrives, not from the title extra.
     */
    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        public override fun onReceivedTitle(view: WebView?, title: String) {
            super.onReceivedTitle(view, title)
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

/**
 * Setting any WebViewClient keeps link clicks inside this WebView instead of handing them to an
 * external browser.
 */
private val webViewClient: WebViewClient = AgreementWebViewClient()

    /**
     * Resolves url again after a fetch. Only the four keys map to addresses, so any other value,
     * including a plain address opened with type 0, lands on the error address.
     */
    protected fun reloadUrl() {
        when (url) {
            "privacy_agreement" -> {
                if (TextUtils.isEmpty(Prefs.getString("privacy_agreement"))) findViewById<WebView>(R.id.webView)?.loadUrl("https://error/") else findViewById<WebView>(
                    R.id.webView
                )?.loadUrl(Prefs.getString("privacy_agreement"))
            }
            "sdk_list_agreement" -> {
                if (TextUtils.isEmpty(Prefs.getString("sdk_list_agreement"))) findViewById<WebView>(R.id.webView)?.loadUrl("https://error/") else findViewById<WebView>(
                    R.id.webView
                )?.loadUrl(Prefs.getString("sdk_list_agreement"))
            }
            "detailed_list_agreement" -> {
                if (TextUtils.isEmpty(Prefs.getString("detailed_list_agreement"))) findViewById<WebView>(R.id.webView)?.loadUrl("https://error/") else findViewById<WebView>(
                    R.id.webView
                )?.loadUrl(Prefs.getString("detailed_list_agreement"))
            }
            "user_agreement" -> {
                if (TextUtils.isEmpty(Prefs.getString("user_agreement"))) findViewById<WebView>(R.id.webView)?.loadUrl("https://error/") else findViewById<WebView>(
                    R.id.webView
                )?.loadUrl(Prefs.getString("user_agreement"))
            }
            else -> {
                findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }
        }
    }

    private fun readExtras(extras: Bundle) {
        // A missing url extra becomes an empty string, which initView and reloadUrl treat the same
        // as null.
        url = extras.getString("url", "")
        extras.getString("title", "")
        // Defaults to 0, so a missing type means fetching first.
        type = extras.getInt("type", 0)
    }

    private fun initData() {
        val extras: Bundle? = intent.extras
        if (extras != null) {
            readExtras(extras)
        }
        // initView runs even without extras, leaving url null and type 0, so it fetches and then
        // shows the error address.
        initView()
    }
}
