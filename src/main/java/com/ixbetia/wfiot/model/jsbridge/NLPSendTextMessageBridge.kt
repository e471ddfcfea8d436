/*
 * Sends a text sentence from the page to the NLP agent together with params and replies with
 * whether sendTextMessage succeeded.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.utils.json.Json
import org.json.JSONObject

/**
 * 发送文字消息
 * data说明
 * {
 * "message": "xxxxxxx"   //要发送的消息
 * "params": "xxxxxxxx" //消息的条件
 * }
 */
@JsBridgeApi
class NLPSendTextMessageBridge(mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        // message and params are read as strings and handed to sendTextMessage unchanged, in that
        // order.
        val sendTextMessageJson = Json.parseObject(data.toString())
        val sentence = sendTextMessageJson.getString("message")
        val params = sendTextMessageJson.getString("params")

        val sendTextResult =
            NLPIFlyAgentManager.getInstance().sendTextMessage(sentence, params)
        // A true result yields {"flag":true,"msg":"ok"}, and any false result yields msg
        // "unregister".
        val resultMessage = if (sendTextResult) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", sendTextResult)
        res.put("msg", resultMessage)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpSendTextMessage"
}
