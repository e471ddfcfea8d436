/*
 * Reports whether MapManager's permission check passes when the page calls "hadLocationAuth",
 * replying with a JSONObject that holds that flag, or null when MainActivity's privacy flag is
 * off.
 */
package com.ixbetia.wfiot.model.jsbridge

import android.util.Log
import com.ixbetia.libmap.MapManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.utils.json.Json
import org.json.JSONObject

@JsBridgeApi
class HadLocationAuthBridge(mView: IWebViewActivity) : JsBridge(mView) {
    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val act: MainActivity = mView.activity as MainActivity
        if (!act.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val auth: Boolean = MapManager.getInstance().checkPermission()
        Log.e("mapauth",auth.toString())
        val obj = AuthBean(auth)
        // AuthBean is serialized with Json and parsed back into an org.json JSONObject that holds
        // its auth value.
        callback.invoke(JSONObject(Json.toJSONString(obj)))
    }

    override fun getApiName(): String {
        return "hadLocationAuth"
    }

    companion object {
        class AuthBean(auth: Boolean){
            var auth = auth
        }
    }
}
