/*
 * Passes received page titles straight to WebChromeClient's default handling, adding nothing.
 */
package com.zalvanix.oueyeyxs.agreement

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebActivityChromeClient : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }
}
