/*
 * Starts voice recording in the NLP agent using the params string sent by the page and reports
 * whether recording started.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.utils.json.Json
import org.json.JSONObject

/**
 * 开始录音
 * data说明
 * {
 * "params": "xxxxxxxx" //录音的条件
 * }
 */
@JsBridgeApi
class NLPStartRecordBridge (mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }
        // startRecordResult stays false unless startRecord runs, so a request without params never
        // reaches the manager.
        var startRecordResult = false
        val startRecordJson = Json.parseObject(data.toString())
        val params = startRecordJson.getString("params")
        // For example, data {} gives params null and the reply {"flag":false,"msg":"unregister"},
        // the same reply as a refused start.
        if (params != null) {
            startRecordResult = NLPIFlyAgentManager.getInstance().startRecord(params)
        }
        val resultMessage = if (startRecordResult) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", startRecordResult)
        res.put("msg", resultMessage)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpStartRecord"
}
