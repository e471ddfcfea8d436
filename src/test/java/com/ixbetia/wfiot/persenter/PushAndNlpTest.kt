/*
 * Checks the JPush and NLP agent bridges through the page bridge, after consent is given under the
 * zh-rCN locale. The AllScriptsWebView shadow keeps every evaluated script, so events sent to the
 * page can be read even when a bridge answer is evaluated after them.
 */
package com.ixbetia.wfiot.persenter

import android.content.Context
import android.webkit.ValueCallback
import android.webkit.WebView
import com.ixbetia.wfiot.AppTest
import com.ixbetia.wfiot.ui.MainActivity
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Keeps every script, as an event to the page is followed by the bridge's answer. */
@Implements(WebView::class)
class AllScriptsWebView : ShadowWebView() {
    /**
     * Every script in evaluation order, events and answers alike.
     */
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        // Calling the parent keeps lastEvaluatedJavascript working for callBridge.
        super.evaluateJavascript(script, callback)
    }
}

@Config(qualifiers = "zh-rCN", shadows = [AllScriptsWebView::class])
class PushAndNlpTest : AppTest() {
    private fun start() = consent().let { startMain() }

    private fun call(page: MainActivity, api: String, data: String = "{}") = callBridge(page, api, data).toString()

    /**
     * The stored alias, or null when none is set.
     */
    private fun alias() = app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null)

    /** The nlpMessageDidCallback events the page got, as {type, arg1, arg2, info}. */
    private fun events(page: MainActivity) = Shadow.extract<AllScriptsWebView>(page.webView).scripts
        .map { JSONObject(it.substringAfter("(").removeSuffix(")")) }
        .filter { it.optString("handlerName") == "nlpMessageDidCallback" }.map { it.getJSONObject("data") }

    private val unregister = """{"flag":false,"msg":"unregister"}"""
    private val ok = """{"flag":true,"msg":"ok"}"""

    @Test
    fun registrationIdIsGivenAndRegistered() {
        val page = start()
        val id = JSONObject(call(page, "getJPushRegisterId")).getString("registerId")
        assertTrue(id.isNotEmpty())
        // JPushRegister must give back the same id that getJPushRegisterId reported.
        assertEquals(id, JSONObject(call(page, "JPushRegister")).getString("registerId"))
        assertEquals("""{"register":true}""", call(page, "isJPushRegistered"))
    }

    @Test
    fun loginSetsAliasAndLogoutDeletesIt() {
        val page = start()
        // An empty or missing userId answers with an empty object and sets no alias.
        assertEquals("{}", call(page, "JPushLogin", """{"userId":""}"""))
        assertEquals("{}", call(page, "JPushLogin"))
        assertNull(alias())
        // A real id answers with jpush_userId and is stored as the alias until logout.
        assertEquals("""{"jpush_userId":"u1"}""", call(page, "JPushLogin", """{"userId":"u1"}"""))
        assertEquals("u1", alias())
        assertEquals("{}", call(page, "JPushLogout"))
        assertNull(alias())
    }

    @Test
    fun nlpBridgesWorkOnlyWhileRegistered() {
        val page = start()
        val calls = listOf("nlpChangeScene" to """{"scene":1}""", "nlpSendMessage" to """{"msgType":2,"params":"","data":"x"}""",
            "nlpSendTextMessage" to """{"message":"hi","params":""}""", "nlpStartRecord" to """{"params":"p"}""",
            "nlpStopRecord" to "{}", "nlpWakeup" to "{}")
        // Every call answers with the given text, and nlpGetState is nonzero exactly when the
        // agent is registered.
        fun check(answer: String, state: Boolean) {
            for ((api, data) in calls) assertEquals(api, answer, call(page, api, data))
            assertEquals(state, JSONObject(call(page, "nlpGetState")).getInt("state") != 0)
        }
        check(unregister, false)
        // Unregistering before registering answers unregister.
        assertEquals(unregister, call(page, "nlpUnregister"))
        assertEquals(ok, call(page, "nlpRegister"))
        check(ok, true)
        assertEquals(ok, call(page, "nlpUnregister"))
        check(unregister, false)
    }

    @Test
    fun pageGetsAgentEvents() {
        val page = start()
        call(page, "nlpRegister")
        assertEquals(ok, call(page, "registerNlpMessageCallback"))
        call(page, "nlpWakeup")
        // Waking the agent sends the page two events.
        assertEquals(2, events(page).size)
        call(page, "nlpSendTextMessage", """{"message":"turn on the light","params":""}""")
        // Sending text adds exactly one event, whose info data is the message.
        val text = events(page).drop(2).single()
        assertEquals("turn on the light", JSONObject(text.getString("info")).getString("data"))
    }

    @Test
    fun recordSceneAndMessageReachTheAgent() {
        val page = start()
        call(page, "nlpRegister")
        call(page, "registerNlpMessageCallback")
        // Without params the record call answers unregister even while registered, and it sends no
        // event.
        assertEquals(unregister, call(page, "nlpStartRecord"))
        assertTrue(events(page).isEmpty())
        assertEquals(ok, call(page, "nlpStartRecord", """{"params":"sample_rate=16000"}"""))
        call(page, "nlpChangeScene", """{"scene":2}""")
        call(page, "nlpSendMessage", """{"msgType":2,"params":"","data":"x"}""")
        // Takes the first three events; fewer than three fails the test.
        val (record, scene, message) = events(page).map { it.getInt("arg1") to JSONObject(it.getString("info")) }
        // The record event has arg1 22 and carries its params; the message event's arg1 is the
        // msgType, 2.
        assertEquals(22 to "sample_rate=16000", record.first to record.second.getString("params"))
        assertEquals(2, JSONObject(scene.second.getString("params")).getJSONObject("global").getInt("scene"))
        assertEquals("2 x", "${message.first} ${message.second.getString("data")}")
    }
}
