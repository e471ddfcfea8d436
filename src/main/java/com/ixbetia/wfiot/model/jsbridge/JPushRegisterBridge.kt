/*
 * Returns the push registration id from PushManager to the web page as a JSON object under the key
 * registerId, once the privacy state on MainActivity allows it.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.PushManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

@JsBridgeApi
class JPushRegisterBridge(mView: IWebViewActivity) : JsBridge(mView) {
    companion object {
        const val KEY_REGISTER_ID = "registerId"
    }

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        // The cast throws ClassCastException if the view's activity is not a MainActivity.
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val res = HashMap<String, Any?>()
        res[KEY_REGISTER_ID] = PushManager.getInstance().jPushRegisterId
        callback.invoke(JSONObject(res))
    }

    override fun getApiName(): String = "JPushRegister"
}
