/*
 * What bridges and managers see of a web page screen: its activity and web view, its launch
 * parameters and id, calls into the page's JavaScript, a chooser launch whose result FileManager
 * waits for, switches for network and Bluetooth listening, and the screen-on flag.
 */
package com.ixbetia.wfiot.ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.ixbetia.wfiot.utils.json.JsonData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A page of the web shell, as the JS bridges and managers see it.
 */
public interface IWebViewActivity {
    Activity getActivity();

    Context getApplicationContext();

    WebView getWebView();

    JsonData getPageParams();

    String getPageId();

    void dismiss();

    void callJavaScriptFunction(String functionName, Object params);

    void callJavaScriptFunction(String functionName, Object params, Function1<Boolean, Unit> callback);

    void openImageChooserActivity(String type, int requestCode);

    void startListenNetworkStatus();

    void stopListenNetworkStatus();

    void startListenBluetoothStatus();

    void stopListenBluetoothStatus();

    void keepScreenOn(boolean isActive);
}
