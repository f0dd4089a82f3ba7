/*
 * A WebViewClient with no overrides, so every callback keeps its default behavior.
 */
package com.zalvanix.oueyeyxs.agreement

import android.webkit.WebViewClient

class AgreementWebViewClient : WebViewClient()
