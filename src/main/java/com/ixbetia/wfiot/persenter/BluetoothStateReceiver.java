/*
 * Translates adapter power broadcasts into the 1/0 codes of IBluetoothStatusListener for whichever
 * listener the page supplies.
 */
package com.ixbetia.wfiot.persenter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_STATE_CHANGED and passes on the adapter turning on (1) or off (0); the turning
 * states are dropped.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    private final IBluetoothStatusListener listener;

    public BluetoothStateReceiver(IBluetoothStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With ERROR as the default, an intent without the extra falls into neither branch and is
        // ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            listener.onChange(1);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            listener.onChange(0);
        }
    }
}
