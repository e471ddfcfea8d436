/*
 * Checks the splash ad flow, the interstitial timing, and the UMengManager login, share and Google
 * sign-in answers, calling the manager directly. keep collects each callback's answer in got as a
 * string map, so it compares with expectations built by m. The undo teardown clears stored
 * platform accounts and logs out, so no account carries into the next test.
 */
package com.ixbetia.wfiot.persenter

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import com.google.android.gms.auth.api.signin.*
import com.ixbetia.wfiot.AppTest
import com.ixbetia.wfiot.R
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.ui.SplashActivity
import com.ixbetia.wfiot.utils.MetaDataUtil
import com.ixbetia.wfiot.utils.json.JsonData
import com.qq.e.comm.managers.GDTAdSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.*
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class AdsAndSocialTest : AppTest() {
    /**
     * Looked up on each use, so it is never held across the teardown that clears the managers.
     */
    private val um get() = UMengManager.getInstance()
    private val got = mutableListOf<Map<String, String>>()
    private val ok = m("flag" to true, "msg" to "ok")

    /**
     * Stringifies the values so they compare with keep's output: m of flag to true gives flag
     * mapped to the string true.
     */
    private fun m(vararg kv: Pair<String, Any>) = kv.associate { it.first to it.second.toString() }
    private fun keep(o: Any?) {
        // Callbacks may answer with a Map or a JSONObject; anything else throws here.
        val j = if (o is Map<*, *>) JSONObject(o) else o as JSONObject
        got += j.keys().asSequence().associateWith { j.get(it).toString() }
    }
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    @After
    fun undo() {
        for (p in SHARE_MEDIA.values()) UMShareAPI.get(app).putAccount(p, null)
        // Logs out platforms 1, 2, 3 and 5, the ones whose logins read stored UMShareAPI accounts.
        for (p in listOf(1, 2, 3, 5)) um.platformLogout(app, null, p) {}
    }

    @Test
    fun splashWithNoAdStartsMainOnceAndFinishes() {
        assertEquals(SplashActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("YOUR_GDT_APP_ID", GDTAdSdk.getAppId())
        // With no ad, the container is never made visible and main is started at once.
        assertNotEquals(View.VISIBLE, splash.findViewById<View>(R.id.splash_container).visibility)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        (SplashActivity::class.java.getDeclaredField("adManager").apply { isAccessible = true }.get(splash) as ADManager).fetchUnifiedInterstitialAD(splash)
        // A late ad fetch after the splash has finished must not start main a second time;
        // nextStartedActivity was consumed above, so null proves no second start.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun interstitialIsLoadedTenSecondsAfterMainOpensAndNoAdIsQuiet() {
        val page = startMain()
        // Reads the private field on each call, so the two checks see its value at each moment.
        val ad = { ADManager::class.java.getDeclaredField("unifiedInterstitialAD").apply { isAccessible = true }
                .get(MainActivity::class.java.getDeclaredField("adManager").apply { isAccessible = true }.get(page)) }
        // 9900 ms after start there is no interstitial yet; 100 ms later, 10000 ms in total, it
        // has been created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900))
        assertNull(ad())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotNull(ad())
        // With no ad the app stays quiet: no dialog, no new activity, and main keeps running.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(page).nextStartedActivity)
        assertFalse(page.isFinishing)
    }

    @Test
    fun setupRegistersKeysStartsUMengAndBuildsTheGoogleClient() {
        val page = startMain()
        for (p in listOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)) assertTrue(PlatformConfig.getKeys(p).all { it.isNotEmpty() })
        // UMeng must have started with the manifest's UMENG_APPKEY and UMENG_CHANNEL meta-data.
        assertEquals(listOf("UMENG_APPKEY", "UMENG_CHANNEL").map { MetaDataUtil.getMetaData(app, it) }, listOf(UMConfigure.getAppkey(), UMConfigure.getChannel()))
        // Platform 4 starts Google sign-in, whose options must carry the server_client_id string.
        um.platformLogin(app, page, 4) {}
        val options = shadowOf(page).nextStartedActivityForResult.intent.getSerializableExtra(GoogleSignIn.EXTRA_OPTIONS) as GoogleSignInOptions
        assertEquals(app.getString(R.string.server_client_id), options.serverClientId)
    }

    @Test
    fun isInstallIsAuthAndDoAuth() {
        val page = startMain()
        val ask = { p: Int -> um.isInstallPlatformApp(app, page, p) { keep(it) } }
        ask(1)
        install("com.tencent.mm")
        install(SHARE_MEDIA.GOOGLEPLUS.appPackage)
        ask(1)
        ask(4)
        // Platform 4 still answers false with the GOOGLEPLUS app package installed; only platform
        // 1's answer changes, once com.tencent.mm is present.
        assertEquals(listOf(false to 1, true to 1, false to 4).map { m("flag" to true, "isInstall" to it.first, "platformType" to it.second) }, got)
        UMShareAPI.get(app).putAccount(SHARE_MEDIA.WEIXIN, mapOf("uid" to "u"))
        // A stored account alone is not authorisation: isAuth turns true only after login or
        // doAuth, and false again after logout.
        val auth = mutableListOf(um.isAuth(app, page, 1))
        um.platformLogin(app, page, 1) {}
        auth += um.isAuth(app, page, 1)
        um.platformLogout(app, page, 1) {}
        auth += um.isAuth(app, page, 1)
        um.doAuth(app, page, 1)
        auth += um.isAuth(app, page, 1)
        assertEquals(listOf(false, true, false, true), auth)
    }

    @Test
    fun umengLoginAnswersWithEachPlatformsFields() {
        val page = startMain()
        // Each key maps to its name plus -v, so uid carries uid-v.
        val acc = listOf("uid", "openid", "unionid", "accessToken", "refreshtoken", "expiration", "name", "iconurl", "gender", "user_id", "user_name").associateWith { "$it-v" }
        // Before any account is stored, platform 2 answers flag false with msg error.
        um.platformLogin(app, page, 2) { keep(it) }
        for (p in listOf(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER)) UMShareAPI.get(app).putAccount(p, acc)
        // The order pairs with the expectations below: 2 answers the QQ field set, 1 the same set
        // plus refreshtoken, 3 four fields, and 5 only user_id and user_name.
        for (p in listOf(2, 1, 3, 5)) um.platformLogin(app, page, p) { keep(it) }
        val pick = { ks: List<String> -> ok + acc.filterKeys { it in ks } }
        val qq = listOf("uid", "openid", "unionid", "accessToken", "expiration", "name", "iconurl", "gender")
        assertEquals(listOf(m("flag" to false, "msg" to "error"), pick(qq), pick(qq + "refreshtoken"),
                pick(listOf("uid", "accessToken", "expiration", "name")), pick(listOf("user_id", "user_name"))), got)
    }

    @Test
    fun googleLoginGoesThroughMainActivityResult() {
        val page = startMain()
        val account = GoogleSignInAccount("id", "tok", "e@x", "Name", "obf", 99)
        // The first result carries no account and must answer unknown error; the second carries
        // one and must answer with its fields.
        for (data in listOf(Intent(), GoogleSignIn.putAccount(Intent(), account))) {
            um.platformLogin(app, page, 4) { keep(it) }
            val started = shadowOf(page).nextStartedActivityForResult
            assertEquals(9001, started.requestCode)
            // The result is delivered to MainActivity, the activity that started sign-in, so the
            // login answer comes only through its result handling.
            shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, data)
        }
        um.platformLogout(app, page, 2) { keep(it) }
        // expiration comes back as the string 99, since keep and m turn every value into a string.
        assertEquals(listOf(m("flag" to false, "msg" to "unknown error"), ok + m("token" to "tok", "obfuscatedIdentifier" to "obf",
                "expiration" to 99, "user_id" to "id", "email" to "e@x", "user_name" to "Name"), ok), got)
    }

    @Test
    fun logoutAnswersOkOnUMengAndGoogle() {
        val page = startMain()
        for (p in listOf(2, 4)) um.platformLogout(app, page, p) { keep(it) }
        assertEquals(listOf(ok, ok), got)
    }

    @Test
    fun shareSendsTheWebPageBuiltFromJsonData() {
        val page = startMain()
        install("com.tencent.mm")
        // url and thumb pass through unchanged, while text becomes the title and desc the
        // description of the shared web page.
        um.shareToPlatform(page, 1, JsonData(mapOf("url" to "https://x/", "thumb" to "https://x/t.png", "text" to "T", "desc" to "D"))) {}
        val web = ShareAction.getShared(SHARE_MEDIA.WEIXIN)
        assertEquals(listOf("https://x/", "https://x/t.png", "T", "D"), listOf(web.url, web.thumb.source, web.title, web.description))
    }

    @Test
    fun googleIsInstallNeedsPlayServices() {
        val page = startMain()
        // Without the com.google.android.gms package the check answers false and shows a dialog;
        // installing that package makes it true.
        assertFalse(um.googleIsInstall(app, page))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        install("com.google.android.gms")
        assertTrue(um.googleIsInstall(app, page))
    }
}
