package com.ixbetia.wfiot.model.jsbridge

/**
 * Marks a JsBridge that JavascriptReflectionController registers with the web view.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsBridgeApi
