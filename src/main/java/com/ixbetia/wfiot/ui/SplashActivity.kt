/*
 * Launch screen that shows only the splash layout and hands itself and its container to ADManager.
 */
package com.ixbetia.wfiot.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ixbetia.wfiot.R
import com.ixbetia.wfiot.persenter.ADManager

/**
 * The launcher: asks for the splash ad in its hidden container; ADManager then moves on.
 */
class SplashActivity : AppCompatActivity() {

    private val adManager = ADManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        adManager.fetchSplash(this, findViewById(R.id.splash_container))
    }

    /**
     * Finishing right after starting the next screen keeps the splash out of the back stack.
     */
    fun startActivityWithIntent(intent: Intent, requestCode: Int) {
        startActivity(intent)
        finish()
    }
}
