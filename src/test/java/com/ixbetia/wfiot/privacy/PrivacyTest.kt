/*
 * Checks the privacy consent dialog that MainActivity shows under the zh-rCN locale: its tips text
 * and links, what agree and exit store, and when it shows again. It also checks that another
 * locale shows no dialog. Consent is read back as the privacy flag and the version code it was
 * given for.
 */
package com.ixbetia.wfiot.privacy

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.ixbetia.wfiot.AppTest
import com.ixbetia.wfiot.BuildConfig
import com.ixbetia.wfiot.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "zh-rCN")
class PrivacyTest : AppTest() {
    private val version = BuildConfig.VERSION_CODE.toLong()
    /**
     * Null unless the latest dialog is a PrivacyDialog that is still showing.
     */
    private fun shown() = (ShadowDialog.getLatestDialog() as? PrivacyDialog)?.takeIf { it.isShowing }
    private fun tips() = shown()!!.findViewById<TextView>(R.id.tv_privacy_tips)
    /**
     * The defaults false and 0L stand for nothing stored.
     */
    private fun stored() = listOf(SPUtil.get(app, "sp_privacy", false), SPUtil.get(app, "sp_version_code", 0L))
    private fun keySpan(text: Spanned, key: Int, type: Class<*>): Any {
        val start = text.indexOf(app.getString(key))
        // Exactly one span of the given type must cover the key's text inside the tips.
        return text.getSpans(start, start + app.getString(key).length, type).single()
    }

    @Test
    fun firstStartShowsTheTipsAndAgreeGivesConsent() {
        val page = startMain()
        val text = tips().text as Spanned
        assertEquals(app.getString(R.string.privacy_tips), text.toString())
        for (key in listOf(R.string.privacy_tips_key1, R.string.privacy_tips_key2)) {
            // Each key is coloured blue and clickable.
            assertEquals(app.getColor(R.color.colorBlue), (keySpan(text, key, ForegroundColorSpan::class.java) as ForegroundColorSpan).foregroundColor)
            keySpan(text, key, ClickableSpan::class.java)
        }
        // Before consent the bridge answers null.
        assertNull(callBridge(page, "hadLocationAuth"))
        shown()!!.findViewById<View>(R.id.btn_enter).performClick()
        assertNull(shown())
        assertEquals(listOf(true, version), stored())
        // After agreeing, the same bridge answers.
        assertEquals("{\"auth\":false}", callBridge(page, "hadLocationAuth").toString())
    }

    @Test
    fun exitStoresNoConsentFinishesAndAsksAgain() {
        val page = startMain()
        shown()!!.findViewById<View>(R.id.btn_exit).performClick()
        assertTrue(page.isFinishing)
        assertNull(shown())
        // Exit stores false with the current version, which still brings the dialog back on the
        // next start.
        assertEquals(listOf(false, version), stored())
        startMain()
        assertNotNull(shown())
    }

    @Test
    fun consentForThisVersionOnlySkipsTheDialog() {
        consent()
        assertTrue(startMain().userPrivacyState)
        assertNull(shown())
        // A stored version other than this build's brings the dialog back, even with the flag
        // true.
        SPUtil.put(app, "sp_version_code", version + 1)
        startMain()
        assertNotNull(shown())
    }

    @Test
    fun titlesOpenTermsAndPolicyScreensWithTheirText() {
        val page = startMain()
        val text = tips().text as Spanned
        for ((key, screen, body) in listOf(Triple(R.string.privacy_tips_key1, TermsActivity::class.java, R.string.terms_text),
                Triple(R.string.privacy_tips_key2, PrivacyPolicyActivity::class.java, R.string.privacy_policy_text))) {
            (keySpan(text, key, ClickableSpan::class.java) as ClickableSpan).onClick(tips())
            // Clicking each key opens its screen, which must show its body text exactly once.
            val intent = shadowOf(page).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            val views = ArrayList<View>()
            Robolectric.buildActivity(screen as Class<out Activity>, intent).setup().get().window.decorView
                .findViewsWithText(views, app.getString(body), View.FIND_VIEWS_WITH_TEXT)
            assertEquals(1, views.size)
        }
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun otherLocaleShowsNoDialogAndGivesNoConsent() {
        startMain()
        assertNull(shown())
        consent()
        // Under en-rUS no dialog shows, and even stored consent leaves userPrivacyState false.
        assertFalse(startMain().userPrivacyState)
    }
}
