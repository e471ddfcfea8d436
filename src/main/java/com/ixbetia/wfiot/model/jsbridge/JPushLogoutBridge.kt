/*
 * Lets the web page log out of push messaging through PushManager and answers with an empty JSON
 * object on success.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.PushManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

@JsBridgeApi
class JPushLogoutBridge(mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        // Until userPrivacyState is true, nothing is called and the page gets null.
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }


        PushManager.getInstance().logout()
        callback.invoke(JSONObject())
    }

    override fun getApiName(): String = "JPushLogout"
}
