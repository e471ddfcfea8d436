/*
 * Follows the launch chain from the splash screen. Each finishing activity's next started intent
 * is built and resumed in turn, and the main looper is drained after each one. The chain ends when
 * an activity stays in front or starts nothing.
 */
package com.ixbetia.wfiot

import android.os.Looper
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android would, with Robolectric as its host: the launcher, then each activity
 * it starts, letting the main looper run; prints the activity in front and its web view's URL.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        var front: android.app.Activity = Robolectric.setupActivity(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        // Only a finishing activity is followed; nextStartedActivity consumes the intent, and null
        // ends the chain.
        while (front.isFinishing) {
            val next = shadowOf(front).nextStartedActivity ?: break
            // The started intent is passed along so its extras reach the next activity; it must
            // name an explicit component.
            front = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out android.app.Activity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("In front: " + front.javaClass.name)
        if (front is MainActivity) println("Loaded: " + shadowOf(front.webView).lastLoadedUrl)
    }
}
