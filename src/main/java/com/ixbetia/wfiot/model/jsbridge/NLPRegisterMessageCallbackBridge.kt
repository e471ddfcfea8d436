/*
 * Subscribes the page to results from the NLP agent. After the privacy check, a callback is
 * registered with NLPIFlyAgentManager that forwards each result object to the page's JavaScript
 * function nlpMessageDidCallback. The immediate reply only confirms the registration.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

/**
 * 监听nlp sdk返回结果，返回结果通道为nlpMessageDidCallback方法
 */
@JsBridgeApi
class NLPRegisterMessageCallbackBridge (mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        // A new callback object is built on each invocation, and the result object is passed to
        // the page as received, with no conversion here.
        val registerCallback = object : NLPIFlyAgentManager.NlpResultEventCallback {
            override fun callResponse(jsonObject: Any?) {
                mView.callJavaScriptFunction(
                    "nlpMessageDidCallback",
                    jsonObject
                )
            }
        }
        NLPIFlyAgentManager.getInstance().registerCallback(registerCallback)

        val res = JSONObject()
        res.put("flag", true)
        res.put("msg", "ok")
        callback.invoke(res)
    }

    override fun getApiName(): String = "registerNlpMessageCallback"
}
