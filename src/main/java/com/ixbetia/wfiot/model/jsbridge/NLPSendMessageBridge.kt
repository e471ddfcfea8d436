/*
 * Forwards a typed message from the page to the NLP agent. The data is parsed as JSON, msgType,
 * params and data are read out and passed to sendMessage, and the boolean outcome comes back as
 * flag with msg.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.utils.json.Json
import org.json.JSONObject

/**
 * 发送消息
 * data说明
 * {
 * "msgType": xxx       //要发送的消息类型
 * "params": "xxxxxxxx" //消息的条件
 * "data": "xxxxxxxx"   //消息的数据
 * }
 */
@JsBridgeApi
class NLPSendMessageBridge (mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        // data may arrive as any object, so its toString() must be JSON text for parseObject to
        // read the three fields.
        val sendMessageJson = Json.parseObject(data.toString())
        val messageType = sendMessageJson.getInteger("msgType")
        val messageParams = sendMessageJson.getString("params")
        val messageData = sendMessageJson.getString("data")

        val sendResult = NLPIFlyAgentManager.getInstance().sendMessage(messageType, messageParams, messageData)
        val resultMessage = if (sendResult) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", sendResult)
        res.put("msg", resultMessage)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpSendMessage"
}
