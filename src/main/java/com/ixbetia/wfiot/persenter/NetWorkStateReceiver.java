/*
 * Turns connectivity broadcasts into the 0/1/2 codes of INetworkStatusListener by reading the
 * currently active network rather than the intent's extras.
 */
package com.ixbetia.wfiot.persenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_ACTION and passes on 0 with no active network, 1 on Wi-Fi, 2 otherwise.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    private final INetworkStatusListener listener;

    public NetWorkStateReceiver(INetworkStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Any non-Wi-Fi type, such as mobile or Ethernet, gives 2.
        listener.onChange(info == null ? 0 : info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2);
    }
}
