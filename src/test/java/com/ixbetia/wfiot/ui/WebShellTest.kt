package com.ixbetia.wfiot.ui

import com.ixbetia.wfiot.AppTest
import com.ixbetia.wfiot.persenter.FileManager
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class WebShellTest : AppTest() {
    @Test
    fun homePageLoadsFromTheRoot() {
        val page = startMain()
        assertEquals("file://" + FileManager.getInstance().rootPath + "/index.html", shadowOf(page.webView).lastLoadedUrl)
        assertTrue(java.io.File(FileManager.getInstance().homePage).readText().contains("WFIoT"))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun pageCallsABridgeAndGetsItsAnswer() {
        consent()
        val page = startMain()
        assertEquals(JSONObject("{\"register\":true}").toString(), callBridge(page, "isJPushRegistered").toString())
    }
}
