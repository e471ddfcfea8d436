/*
 * Singleton that reads the Wi-Fi gateway address from the system Wi-Fi service; init must run
 * first to supply the context.
 */
package com.ixbetia.wfiot.persenter;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class WIFIManager {

    private static volatile WIFIManager manager;

    private Context context;

    private WIFIManager() {
    }

    public static WIFIManager getInstance() {
        if (manager == null) {
            synchronized (WIFIManager.class) {
                if (manager == null) {
                    manager = new WIFIManager();
                }
            }
        }

        return manager;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The DHCP gateway of the Wi-Fi connection as dotted IPv4, or null when there is none. */
    public String getGateway() {
        DhcpInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        // A gateway of 0 means DHCP gave none. formatIpAddress reads the int from its low byte up,
        // so 0x0101A8C0 gives 192.168.1.1.
        return info == null || info.gateway == 0 ? null : Formatter.formatIpAddress(info.gateway);
    }
}
