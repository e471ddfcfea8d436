/*
 * Handles "bleRf24AdvertisingPro" by parsing the page's JSON on a background thread, filling
 * defaults for advertise mode, power, duration and connectability, and passing the data array to
 * BluetoothManager.sendRf24BroadcastPro. The null reply goes out at once, so the page learns
 * nothing about whether parsing or sending succeeded.
 */
package com.ixbetia.wfiot.model.jsbridge

import android.bluetooth.le.AdvertiseSettings
import android.os.Build
import android.util.Log
import com.ixbetia.wfiot.persenter.BluetoothManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import org.jetbrains.anko.doAsync
import org.json.JSONObject

@JsBridgeApi
class BleRf24AdvertisingProBridge(mView: IWebViewActivity) : JsBridge(mView) {
    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        // Work runs off the calling thread, so invalid JSON throws inside this block and does not
        // reach the caller.
        doAsync {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e("检测是否支持广播发送：",BluetoothManager.getInstance().isSupportMultipleAdvertisement.toString())
                val obj = JSONObject(data.toString())

                // getJSONArray throws when "data" is absent or is not an array, so the let below
                // only ever sees a non-null array.
                val jsonArray = obj.getJSONArray(KEY_DATA)
                // opt and as? yield null for a missing value or one of another type, such as 1.5
                // or "2", which then takes the default below.
                var advertiseMode: Int? = obj.opt(KEY_ADVERTISEMODE) as? Int
                var txPowerLevel: Int? = obj.opt(KEY_TXPOWERLEVEL) as? Int
                // org.json reads a duration of 3000000000 as a Long, so the cast fails and 500 is
                // used.
                var duration: Int? = obj.opt(KEY_DURATION) as? Int
                var connectable: Boolean? = obj.opt(KEY_CONNECTABLE) as? Boolean

                if (advertiseMode == null) advertiseMode = AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY

                if (txPowerLevel == null) txPowerLevel = AdvertiseSettings.ADVERTISE_TX_POWER_HIGH

                if (duration == null || duration == 0) duration = 500

                if (connectable == null) connectable = true

                jsonArray?.let {
                    BluetoothManager.getInstance().sendRf24BroadcastPro(
                        it,
                        advertiseMode, txPowerLevel, duration,connectable
                    )
                }
            }
        }

        callback.invoke(null)
    }

    override fun getApiName(): String {
        return "bleRf24AdvertisingPro"
    }

    companion object {
        const val KEY_DATA = "data"
        const val KEY_DURATION = "duration"
        const val KEY_ADVERTISEMODE = "advertiseMode"
        const val KEY_TXPOWERLEVEL = "txPowerLevel"
        const val KEY_CONNECTABLE = "connectable"
    }
}
