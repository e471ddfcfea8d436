/*
 * Sets up the NLP agent with the application context when the page asks and returns whether setup
 * succeeded.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

/**
 * 注册nlp
 */
@JsBridgeApi
class NLPRegisterBridge(mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val nlpManager = NLPIFlyAgentManager.getInstance()
        // The singleton manager is handed the application context rather than the activity itself.
        val setupResult = nlpManager.setup(mView.applicationContext)
        // A failed setup is reported with msg "unregister", the same text the other NLP bridges
        // use for any false result.
        val resultMessage = if (setupResult) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", setupResult)
        res.put("msg", resultMessage)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpRegister"
}
