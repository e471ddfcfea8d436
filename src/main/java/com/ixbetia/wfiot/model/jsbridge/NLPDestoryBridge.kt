/*
 * Tears down the NLP agent on request from the page and returns the boolean outcome of destory as
 * flag, with msg "ok" on true and "unregister" on false.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

/**
 * 反注册nlp
 */
@JsBridgeApi
class NLPDestoryBridge (mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        // Without privacy consent the agent is left untouched and the callback receives null
        // instead of a JSON reply.
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val destoryResult = NLPIFlyAgentManager.getInstance().destory()
        val resultMessage = if (destoryResult) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", destoryResult)
        res.put("msg", resultMessage)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpUnregister"
}
