/*
 * Robolectric tests for MainActivity as a shell around its WebView: which file URL it loads for
 * given params, what it posts to the page, how it answers bridge calls, the back key, lifecycle
 * steps and the file chooser. The shadow WebView keeps the last loaded URL and the last evaluated
 * script with its callback, so each test reads those to see what the activity did. answerPage
 * plays the page's reply to the last script, so it must run right after the step that evaluated
 * that script.
 */
package com.ixbetia.wfiot.ui

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.webkit.WebChromeClient
import com.ixbetia.wfiot.AppTest
import com.ixbetia.wfiot.persenter.FileManager
import com.ixbetia.wfiot.ui.widget.WFWebViewClient
import com.ixbetia.wfiot.utils.json.Json
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

class WebShellTest : AppTest() {
    private fun loaded(page: MainActivity) = shadowOf(page.webView).lastLoadedUrl

    /**
     * value is the script's result as JSON text, so a string answer keeps its quotes, as in
     * "\"pageHandler\"", and null stands for no result.
     */
    private fun answerPage(page: MainActivity, value: String?) =
        shadowOf(page.webView).lastEvaluatedJavascriptCallback.onReceiveValue(value)

    @Test
    fun homePageLoadsFromTheRoot() {
        val page = startMain()
        // With no params the root's index.html is loaded and pageId falls back to "unknow-page".
        assertEquals("file://" + FileManager.getInstance().rootPath + "/index.html", loaded(page))
        assertTrue(java.io.File(FileManager.getInstance().homePage).readText().contains("WFIoT"))
        assertEquals("unknow-page", page.pageId)
    }

    @Test
    fun pageParamsChooseThePageAndReachIt() {
        val params = Json.parseObject("{\"url\":\"/a/b.html\",\"id\":\"p2\"}")
        // The params object travels as the "params" extra; its url is resolved under the root, and
        // the whole object is then posted to the page as convertParams.
        val page = Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).putExtra("params", params)).create().get()
        assertEquals("file://" + FileManager.getInstance().rootPath + "/a/b.html", loaded(page))
        val message = lastMessage(page)!!
        assertEquals("convertParams", message.getString("handlerName"))
        assertEquals("/a/b.html", message.getJSONObject("data").getString("url"))
        assertEquals("p2", page.pageId)
        // A url that climbs out of the root with "/../.." is not followed; the home page is loaded
        // instead.
        val escaped = startMain(Json.parseObject("{\"url\":\"/../../x.html\"}"))
        assertEquals("file://" + FileManager.getInstance().homePage, loaded(escaped))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun pageCallsABridgeAndGetsItsAnswer() {
        consent()
        val page = startMain()
        assertEquals("{\"register\":true}", callBridge(page, "isJPushRegistered").toString())
        // Taken before the unknown call, so the check below shows that "noSuchApi" evaluated no
        // new script, even after idle().
        val script = shadowOf(page.webView).lastEvaluatedJavascript
        (shadowOf(page.webView).getJavascriptInterface("WFJsBridge") as WFWebViewClient).callNative("noSuchApi", "{}", "x")
        idle()
        assertEquals(script, shadowOf(page.webView).lastEvaluatedJavascript)
    }

    @Test
    fun backKeyGoesBackNativelyOrToThePage() {
        val home = startMain()
        val second = startMain(Json.parseObject("{\"url\":\"/b.html\",\"id\":\"p2\"}"))
        second.onBackPressed()
        // Back first asks the page which handler it registered, by a script ending in
        // _getRegisterHandler(); the answer "jsDefaultHandler" finishes the activity.
        assertTrue(shadowOf(second.webView).lastEvaluatedJavascript.endsWith("_getRegisterHandler()"))
        answerPage(second, "\"jsDefaultHandler\"")
        assertTrue(second.isFinishing)

        home.onBackPressed()
        // A "pageHandler" answer passes the key to the page as an onBackPressed message and keeps
        // the activity open.
        answerPage(home, "\"pageHandler\"")
        assertEquals("onBackPressed", lastMessage(home)!!.getString("handlerName"))
        assertFalse(home.isFinishing)

        home.onBackPressed()
        // A null answer on the first page raises an AlertDialog, and its positive button finishes
        // the activity once idle() has run.
        answerPage(home, null)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(home.isFinishing)
    }

    @Test
    fun lifecycleIsToldToThePage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val page = controller.get()
        // Joins handlerName with data's string form, so a message without data reads as
        // "viewDidDisappearnull".
        fun sent() = lastMessage(page)!!.let { it.getString("handlerName") + it.opt("data") }
        assertEquals("applicationPerformAction{\"actionType\":3}", sent())
        controller.pause()
        assertEquals("viewDidDisappearnull", sent())
        val am = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // The app's own process is listed as cached before stop, the state in which stop is
        // expected to send actionType 2.
        am.setProcesses(listOf(RunningAppProcessInfo(app.packageName, 1, null).apply { importance = RunningAppProcessInfo.IMPORTANCE_CACHED }))
        controller.stop()
        assertEquals("applicationPerformAction{\"actionType\":2}", sent())
        controller.restart().resume()
        assertEquals("viewDidAppearnull", sent())
    }

    @Test
    fun fileChooserHandsThePickedFileToThePage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val page = controller.get()
        // A var read by getAcceptTypes on each call, so reassigning it changes the next request's
        // filter.
        var types = arrayOf("")
        val chooserParams = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = types
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        // Starts non-null, so the assertNull below shows that the callback really delivered null.
        var picked: Array<Uri>? = emptyArray()
        fun request() = page.webView.webChromeClient!!.onShowFileChooser(page.webView, { picked = it }, chooserParams)
        assertTrue(request())
        val started = shadowOf(page).nextStartedActivityForResult
        val inner = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", inner.action to inner.type)
        val uri = Uri.parse("content://files/1")
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertArrayEquals(arrayOf(uri), picked)
        types = arrayOf("text/plain")
        request()
        val typed = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals("text/plain", typed.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        shadowOf(page).receiveResult(typed, Activity.RESULT_CANCELED, null)
        // A cancelled pick hands the callback null rather than an empty array.
        assertNull(picked)
        controller.pause()
        // Once paused, a request is refused and no chooser is started.
        assertFalse(request())
        assertNull(shadowOf(page).nextStartedActivityForResult)
    }

    @Test
    fun keepScreenOnAndDismiss() {
        val page = startMain()
        page.keepScreenOn(true)
        assertNotEquals(0, page.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
        page.keepScreenOn(false)
        assertEquals(0, page.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
        page.dismiss()
        assertTrue(page.isFinishing)
    }
}
