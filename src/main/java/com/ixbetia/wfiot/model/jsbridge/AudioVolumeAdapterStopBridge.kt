/*
 * Stops the shared WFVolumeManager when the page calls "stopMicrophone" by posting stop() to the
 * UI thread, then replies null.
 */
package com.ixbetia.wfiot.model.jsbridge

import android.util.Log
import com.ixbetia.wfiot.persenter.WFVolumeManager
import com.ixbetia.wfiot.ui.IWebViewActivity

@JsBridgeApi
class AudioVolumeAdapterStopBridge(mView: IWebViewActivity) : JsBridge(mView) {
    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        try {
            // The callback below gets null even if posting fails, and it may run before stop()
            // does.
            mView.activity.runOnUiThread { WFVolumeManager.getInstance().stop() }
        } catch (e: Exception) {
            Log.e("WFVolume", e.toString())
            Log.e("WFVolume", "stopMicrophone")
        }
        callback.invoke(null)
    }

    override fun getApiName(): String {
        return "stopMicrophone"
    }
}
