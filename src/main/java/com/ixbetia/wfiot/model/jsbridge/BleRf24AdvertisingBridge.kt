/*
 * Sends a fixed-length payload through BluetoothManager's Rf24 broadcast when the page calls
 * "bleRf24Advertising", and replies null in every case, including when nothing is sent.
 */
package com.ixbetia.wfiot.model.jsbridge

import android.os.Build
import com.ixbetia.wfiot.persenter.BluetoothManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.utils.json.Json

@JsBridgeApi
class BleRf24AdvertisingBridge(mView: IWebViewActivity) : JsBridge(mView) {
    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val obj = Json.parseObject(data.toString())

            val dataString: String? = obj.getString(KEY_DATA)
            var duration: Int? = obj.getInteger(KEY_DURATION)
            // A missing or zero duration becomes 500.
            if (duration == null || duration == 0) duration = 500

            // Only a string of exactly 48 characters (DATA_SIZE * 2) is sent; a null value or one
            // of 47 characters is dropped without notice.
            if (dataString != null && dataString.length == DATA_SIZE * 2) {
                BluetoothManager.getInstance().sendRf24Broadcast(dataString, duration)
            }
        }

        callback.invoke(null)
    }

    override fun getApiName(): String {
        return "bleRf24Advertising"
    }

    companion object {
        const val KEY_DATA = "data"
        const val KEY_DURATION = "duration"
        const val DATA_SIZE = 24
    }
}
