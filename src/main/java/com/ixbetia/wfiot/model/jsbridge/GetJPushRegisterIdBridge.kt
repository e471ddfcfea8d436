/*
 * Returns the push registration id from PushManager under the key "registerId" when the page calls
 * "getJPushRegisterId", or null when MainActivity's privacy flag is off.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.PushManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

@JsBridgeApi
class GetJPushRegisterIdBridge(mView: IWebViewActivity) : JsBridge(mView) {
    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val act: MainActivity = mView.activity as MainActivity
        if (!act.userPrivacyState) {
            callback.invoke(null)
            return
        }

        // A one-entry map becomes the JSONObject the page receives, so the reply has exactly one
        // key.
        val map = HashMap<String, String>()
        map.put(KEY_REGISTER_ID, PushManager.getInstance().getJPushRegisterId())
        callback.invoke(JSONObject(map))
    }

    override fun getApiName(): String {
        return "getJPushRegisterId"
    }

    companion object {
        const val KEY_REGISTER_ID = "registerId"
    }
}
