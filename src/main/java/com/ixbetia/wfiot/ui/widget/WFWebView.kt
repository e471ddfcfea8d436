/*
 * Web view that wires its own client in three places: as the page client, as the JavaScript object
 * WFJsBridge through which pages reach callNative, and through getWFWebViewClient for bridge
 * registration. Its chrome client sends file chooser requests to FileManager.
 */
package com.ixbetia.wfiot.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixbetia.wfiot.persenter.FileManager

/**
 * The shell's web view: JavaScript on, the bridge's native side added as the JS interface
 * WFJsBridge, and file requests handed to FileManager.
 */
class WFWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    private val mWebViewClient = WFWebViewClient(this)

    init {
        settings.javaScriptEnabled = true
        webViewClient = mWebViewClient
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                // The web view is told whether a chooser opened; on false it does not wait for
                // filePathCallback.
                return FileManager.getInstance().openFileChooser(filePathCallback, fileChooserParams)
            }
        }
        // Only methods marked @JavascriptInterface are exposed, so callNative is the page's single
        // entry point.
        addJavascriptInterface(mWebViewClient, "WFJsBridge")
    }

    fun getWFWebViewClient(): WFWebViewClient {
        return mWebViewClient
    }
}
