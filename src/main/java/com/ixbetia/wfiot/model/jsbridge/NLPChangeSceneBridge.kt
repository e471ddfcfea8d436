/*
 * Switches the NLP agent's language scene to the integer scene id sent by the page and reports
 * whether NLPIFlyAgentManager accepted it. Every non-null reply holds flag and msg, and the
 * privacy check answers null before any parsing happens.
 */
package com.ixbetia.wfiot.model.jsbridge

import com.ixbetia.wfiot.persenter.NLPIFlyAgentManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.utils.json.Json
import org.json.JSONObject

/**
 * 修改语义场景结果
 * data说明
 * {
 * "scene": xxxx   //项目id号
 * }
 */
@JsBridgeApi
class NLPChangeSceneBridge (mView: IWebViewActivity) : JsBridge(mView) {

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        val activity = mView.activity as MainActivity
        if (!activity.userPrivacyState) {
            callback.invoke(null)
            return
        }

        val changeSceneJson = Json.parseObject(data.toString())
        val scene = changeSceneJson.getInteger("scene")

        val changeSceneResult = NLPIFlyAgentManager.getInstance().changeLanguageScene(scene)
        // A false result from changeLanguageScene is reported as "unregister", so the page sees
        // {"flag":false,"msg":"unregister"}.
        val resultMessage = if (changeSceneResult) "ok" else "unregister"

        val res = JSONObject()
        res.put("flag", changeSceneResult)
        res.put("msg", resultMessage)
        callback.invoke(res)
    }

    override fun getApiName(): String = "nlpChangeScene"
}
