/*
 * Runs once per process before any activity and hands the application to each manager's init, so
 * their later calls find a context.
 */
package com.ixbetia.wfiot;

import android.app.Application;

import com.ixbetia.wfiot.persenter.ADManager;
import com.ixbetia.wfiot.persenter.BluetoothManager;
import com.ixbetia.wfiot.persenter.FileManager;
import com.ixbetia.wfiot.persenter.PushManager;
import com.ixbetia.wfiot.persenter.WIFIManager;

/**
 * Hands the application context to the managers that need one.
 */
public class WFApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // These calls must stay ahead of any screen that uses the managers, since their getters
        // read the stored context.
        FileManager.getInstance().init(this);
        BluetoothManager.getInstance().init(this);
        WIFIManager.getInstance().init(this);
        PushManager.getInstance().init(this);
        ADManager.init(this);
    }
}
