/*
 * Answers the page's "fetchWIFIInfo" call with the current Wi-Fi SSID, MAC, frequency and gateway
 * as a JSONObject. The Wi-Fi and connectivity system services are looked up once, from the
 * application context, when the bridge is built. The reply is null when MainActivity's privacy
 * flag is off, when there is no active network, or when the active network is not Wi-Fi.
 */
package com.ixbetia.wfiot.model.jsbridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.ixbetia.wfiot.persenter.WIFIManager
import com.ixbetia.wfiot.ui.IWebViewActivity
import com.ixbetia.wfiot.ui.MainActivity
import com.ixbetia.wfiot.utils.json.Json
import com.ixbetia.wfiot.utils.log.Logger
import org.json.JSONObject

@JsBridgeApi
class FetchWIFIInfoBridge(mView: IWebViewActivity) : JsBridge(mView) {
    var mWifiManager = mView.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    var mConnectivityManager = mView.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun invoke(data: Any, callback: (Any?) -> Unit) {
        Logger.v("fetchWIFIInfo")

        // The cast throws if the host activity is not a MainActivity.
        val act: MainActivity = mView.activity as MainActivity
        if (!act.userPrivacyState) {
            callback.invoke(null)
            return
        }

        if(mConnectivityManager.activeNetworkInfo != null) {
            val networkInfo = mConnectivityManager.activeNetworkInfo
            val wifiInfo = mWifiManager.connectionInfo
            val gateway = WIFIManager.getInstance().gateway
            if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.type) {
                val detail: WifiDetail
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Quotes are removed from the SSID, so "\"Home\"" is sent as Home.
                    detail = WifiDetail(
                        wifiInfo.ssid.replace("\"", ""), wifiInfo.macAddress,
                        wifiInfo.frequency, gateway, null
                    )
                } else {
                    // Below Lollipop the frequency is sent as -1.
                    detail =
                        WifiDetail(wifiInfo.ssid.replace("\"", ""), wifiInfo.macAddress, -1, gateway, null)
                }

                // The detail is serialized to a string and parsed back, so the callback gets an
                // org.json JSONObject; gatewayIpv6 is always null.
                val str = Json.toJSONString(detail)
                callback.invoke(JSONObject(str))
            } else {
                Logger.v("当前非wifi环境")
                callback.invoke(null)
            }
        } else {
            callback.invoke(null)
            return
        }
    }

    override fun getApiName(): String {
        return "fetchWIFIInfo"
    }
    companion object {
        class WifiDetail(var ssid:String, var mac:String, var freq:Int, var gatewayIpv4:String?, var gatewayIpv6:String?)
    }
}
