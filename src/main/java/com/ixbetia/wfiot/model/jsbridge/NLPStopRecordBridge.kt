/*
 * Stops voice recording in the NLP agent on request from the page and returns the outcome as flag
 * with msg "ok" or "unregister".
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject

/**
 * 停止录音
 */
@JsBridgeApi
class NLPStopRecordBridge(mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        // data is ignored here because stopRecord takes no arguments, so any payload from the page
        // has no effect.
        val stopRecordResult = NLPIFlyAgentManager.getInstance().stopRecord()
        val resultMessage = if (stopRecordResult) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", stopRecordResult)
        res.put("msg", resultMessage)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpStopRecord"
}
