/*
 * Test helpers built on Robolectric's shadows. startMain builds MainActivity, callBridge invokes
 * the page bridge and reads the answer script back through lastMessage, and idle drains the main
 * looper between them. After every test, dropManagers clears each manager's static instance.
 */
package com.ixbetia.wfiot

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.ixbetia.libmap.MapManager
import com.ixbetia.libsmartconfig.AirKissManager
import com.ixbetia.wfiot.persenter.*
import com.ixbetia.wfiot.privacy.SPUtil
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.ui.widget.WFWebViewClient
import com.ixbetia.wfiot.utils.json.JsonData
import org.json.JSONObject
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests: the real app under Robolectric, a page played through the JS
 * interface, and the singletons dropped after each test so the next app starts afresh.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun dropManagers() {
        // Each listed class must declare a static field named manager, or the reflective lookup
        // throws and teardown fails.
        for (c in listOf(FileManager::class.java, PageManager::class.java, BluetoothManager::class.java,
                WIFIManager::class.java, WFVolumeManager::class.java, PushManager::class.java,
                NLPIFlyAgentManager::class.java, UMengManager::class.java, MapManager::class.java,
                AirKissManager::class.java, ScannerManager::class.java)) {
            c.getDeclaredField("manager").apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Stores the privacy flag and the current version code, the pair that PrivacyTest checks; the
     * code is a Long, to match the 0L default it is read back with.
     */
    fun consent() {
        SPUtil.put(app, "sp_privacy", true)
        SPUtil.put(app, "sp_version_code", BuildConfig.VERSION_CODE.toLong())
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun startMain(params: JsonData? = null): MainActivity {
        val intent = Intent(app, MainActivity::class.java)
        // Passed as a Serializable extra under params.
        if (params != null) intent.putExtra("params", params)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The last message evaluated in the page: _handleMessageFromNative's argument. */
    fun lastMessage(page: MainActivity): JSONObject? {
        val script = shadowOf(page.webView).lastEvaluatedJavascript ?: return null
        // Strips the call wrapper: a script ending in _handleMessageFromNative({...}) leaves the
        // JSON object text between the parentheses.
        return JSONObject(script.substringAfter("_handleMessageFromNative(").removeSuffix(")"))
    }

    /** Calls a bridge as the page does and returns its answer (null for a null answer). */
    fun callBridge(page: MainActivity, apiName: String, data: String = "{}"): Any? {
        val bridge = shadowOf(page.webView).getJavascriptInterface("WFJsBridge") as WFWebViewClient
        // The callback id cb-<apiName> is what the answer's responseId must echo.
        bridge.callNative(apiName, data, "cb-$apiName")
        // Idling lets main-looper work queued by the bridge run before the answer is read.
        idle()
        val message = lastMessage(page)!!
        // Fails if the last script is not this call's answer, such as when an event was sent after
        // it.
        check(message.getString("responseId") == "cb-$apiName")
        // JSONObject.NULL becomes Kotlin null so tests can use assertNull; a missing responseData
        // also gives null.
        return message.opt("responseData").takeIf { it != JSONObject.NULL }
    }
}
