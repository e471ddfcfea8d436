/*
 * Wakes the NLP agent when the page asks and returns whether wakeupAgent succeeded, as flag with
 * msg "ok" or "unregister".
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

/**
 * 唤醒智能体
 */
@JsBridgeApi
class NLPWakeupBridge(mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        // The privacy check comes before any call on the manager, so without consent the agent is
        // not woken and the reply is null.
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val wakeupResult = NLPIFlyAgentManager.getInstance().wakeupAgent()
        val resultMessage = if (wakeupResult) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", wakeupResult)
        res.put("msg", resultMessage)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpWakeup"
}
