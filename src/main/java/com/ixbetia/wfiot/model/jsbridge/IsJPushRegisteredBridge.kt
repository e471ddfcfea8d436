/*
 * Tells the page, on "isJPushRegistered", whether PushManager reports registration, as a
 * JSONObject with the single boolean key "register"; it replies null instead when MainActivity's
 * privacy flag is off.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.PushManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

@JsBridgeApi
class IsJPushRegisteredBridge(mView: IWebViewActivity) : JsBridge(mView) {
    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        // The cast throws if the host activity is not a MainActivity.
        val act: MainActivity = mView.activity as MainActivity
        if (!act.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val map = HashMap<String, Boolean>()
        map.put("register", PushManager.getInstance().isJPushRegistered)
        callback.invoke(JSONObject(map))
    }

    override fun getApiName(): String {
        return "isJPushRegistered"
    }
}
