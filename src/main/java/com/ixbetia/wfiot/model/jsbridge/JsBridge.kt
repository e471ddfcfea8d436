/*
 * Base of the native jobs a page can call; each subclass gets the page it serves and answers
 * through callback.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.ui.IWebViewActivity

/**
 * One native job that a page calls by its api name; invoke answers the page through callback.
 */
abstract class JsBridge(protected val mView: IWebViewActivity) {
    /**
     * data is the page's raw JSON text, or "{}" when it sent none; callback's argument becomes
     * responseData.
     */
    abstract fun invoke(data: Any, callback: (Any?) -> Unit)

    abstract fun getApiName(): String
}
