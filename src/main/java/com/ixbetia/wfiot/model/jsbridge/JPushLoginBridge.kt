/*
 * Logs the user into PushManager with the userId the page supplies on "JPushLogin" and echoes the
 * id back under "jpush_userId".
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.PushManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.utils.json.Json
import org.json.JSONObject

@JsBridgeApi
class JPushLoginBridge(mView: IWebViewActivity) : JsBridge(mView) {
    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val act: MainActivity = mView.activity as MainActivity
        if (!act.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val obj = Json.parseObject(data.toString())
        val userId: String? = obj.getString(KEY_USERID)

        // A missing or empty userId skips the login and gets an empty JSONObject in reply, unlike
        // the privacy check above, which replies null.
        if (userId != null && userId.length > 0) {
            PushManager.getInstance().login(userId)
            val map = HashMap<String, String>()
            map.put(KEY_JPUSH_USERID, userId)
            callback.invoke(JSONObject(map))
        } else {
            callback.invoke(JSONObject())
        }
    }

    override fun getApiName(): String {
        return "JPushLogin"
    }

    companion object {
        /**
         * The incoming key and the reply key differ: the page sends userId and gets jpush_userId
         * back.
         */
        val KEY_USERID = "userId"
        val KEY_JPUSH_USERID = "jpush_userId"
    }
}
