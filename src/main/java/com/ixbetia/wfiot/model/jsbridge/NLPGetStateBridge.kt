/*
 * Reports the NLP agent's state number to the page, along with a flag that is true for any nonzero
 * state.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

/**
 * 获取nlp sdk初始化状态结果
 */
@JsBridgeApi
class NLPGetStateBridge(mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val nlpManager = NLPIFlyAgentManager.getInstance()
        val state = nlpManager.state
        // Only zero counts as not set up. State 0 gives
        // {"flag":false,"msg":"unregister","state":0}, while any other value, positive or
        // negative, gives flag true and msg "ok".
        val flag = state != 0
        val message = if (state != 0) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", flag)
        res.put("msg", message)
        res.put("state", state)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpGetState"
}
