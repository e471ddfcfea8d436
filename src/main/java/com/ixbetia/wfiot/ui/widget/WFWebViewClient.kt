/*
 * Routes page calls to registered JsBridge objects and carries native messages back into the page.
 * callNative looks up the bridge by api name on the UI thread and sends its result tagged with the
 * page's callback id. callJavaScriptFunction sends a handler name and data the same way. Both go
 * through sendToPage, while executeJavascript runs raw script and unquotes string results.
 */
package com.ixbetia.wfiot.ui.widget

import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixbetia.wfiot.model.jsbridge.JsBridge
import com.ixbetia.wfiot.utils.log.Logger
import org.json.JSONObject

/**
 * Native side of the JS bridge. Every message to the page goes through
 * window.WebViewJavascriptBridge._handleMessageFromNative(message).
 */
class WFWebViewClient(private val mWebView: WebView) : WebViewClient() {
    /**
     * A later registration under the same name replaces the earlier bridge.
     */
    private val mHandlers = HashMap<String, JsBridge>()

    fun registerHandler(apiName: String, bridge: JsBridge) {
        mHandlers[apiName] = bridge
    }

    /**
     * Called by the page (on a JavaScript thread); the bridge runs on the UI thread and its result
     * comes back as {"responseId": callbackId, "responseData": result}.
     */
    @JavascriptInterface
    fun callNative(apiName: String, data: String?, callbackId: String?) {
        // post moves the work off the JavaScript thread onto the UI thread, where WebView methods
        // must be called.
        mWebView.post {
            val bridge = mHandlers[apiName]
            if (bridge == null) {
                // An unknown api name only logs, and the page's callback is never answered.
                Logger.d("no bridge registered for $apiName")
            } else {
                bridge.invoke(data ?: "{}") { result ->
                    val message = JSONObject()
                    message.put("responseId", callbackId)
                    // wrap turns maps, collections and arrays into JSON and keeps primitives, and
                    // a null result becomes JSON null. A null callbackId removes the responseId
                    // key.
                    message.put("responseData", JSONObject.wrap(result))
                    sendToPage(message, null)
                }
            }
        }
    }

    fun callJavaScriptFunction(functionName: String, params: Any?) {
        callJavaScriptFunction(functionName, params, null)
    }

    fun callJavaScriptFunction(functionName: String, params: Any?, callback: ((Boolean) -> Unit)?) {
        val message = JSONObject()
        message.put("handlerName", functionName)
        message.put("data", JSONObject.wrap(params))
        // The page's answer arrives as JSON text, and only the exact text "true" counts as
        // success.
        sendToPage(message, callback?.let { ValueCallback<String> { value -> it("true" == value) } })
    }

    private fun sendToPage(message: JSONObject, callback: ValueCallback<String>?) {
        // A JSONObject prints as a JSON literal, which is valid JavaScript, so the message is
        // spliced in without quoting.
        mWebView.evaluateJavascript("window.WebViewJavascriptBridge._handleMessageFromNative($message)", callback)
    }

    /**
     * evaluateJavascript answers JSON: a string result arrives quoted and is handed on without
     * its quotes; null arrives as "null".
     */
    fun executeJavascript(script: String, callback: (String) -> Unit) {
        mWebView.evaluateJavascript(script) { value ->
            if (value != null && value.length >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                callback(value.substring(1, value.length - 1))
            } else {
                callback(value ?: "null")
            }
        }
    }
}
