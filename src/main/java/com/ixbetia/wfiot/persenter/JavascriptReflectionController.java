/*
 * Builds a page's JS bridges by reflection and registers each with that page's web view client
 * under the name the bridge reports, so page calls by that name reach it. Only classes in the
 * fixed list that carry @JsBridgeApi are used, and each needs a public constructor taking
 * IWebViewActivity. The page's web view must be a WFWebView, or the cast fails.
 */
package com.ixbetia.wfiot.persenter;

import com.ixbetia.wfiot.model.jsbridge.*;
import com.ixbetia.wfiot.ui.IWebViewActivity;
import com.ixbetia.wfiot.ui.widget.WFWebView;
import com.ixbetia.wfiot.ui.widget.WFWebViewClient;

/**
 * Creates every @JsBridgeApi bridge for a page and registers it under its api name.
 */
public class JavascriptReflectionController {
    private static final Class<?>[] BRIDGES = {
            AudioVolumeAdapterStopBridge.class, BleRf24AdvertisingBridge.class, BleRf24AdvertisingProBridge.class,
            FetchWIFIInfoBridge.class, GetJPushRegisterIdBridge.class, HadLocationAuthBridge.class,
            IsJPushRegisteredBridge.class, JPushLoginBridge.class, JPushLogoutBridge.class, JPushRegisterBridge.class,
            NLPChangeSceneBridge.class, NLPDestoryBridge.class, NLPGetStateBridge.class, NLPRegisterBridge.class,
            NLPRegisterMessageCallbackBridge.class, NLPSendMessageBridge.class, NLPSendTextMessageBridge.class,
            NLPStartRecordBridge.class, NLPStopRecordBridge.class, NLPWakeupBridge.class
    };

    private final IWebViewActivity activity;

    public JavascriptReflectionController(IWebViewActivity activity) {
        this.activity = activity;
    }

    public void registerAllWebViewHandler() {
        WFWebViewClient client = ((WFWebView) activity.getWebView()).getWFWebViewClient();
        for (Class<?> bridgeClass : BRIDGES) {
            // Entries without the annotation are skipped silently, so adding a class to the list
            // is not enough on its own.
            if (!bridgeClass.isAnnotationPresent(JsBridgeApi.class)) {
                continue;
            }
            try {
                JsBridge bridge = (JsBridge) bridgeClass.getConstructor(IWebViewActivity.class).newInstance(activity);
                // A later bridge that reports the same api name replaces the earlier one in the
                // client's map.
                client.registerHandler(bridge.getApiName(), bridge);
            } catch (ReflectiveOperationException e) {
                // Rethrown unchecked, so a bridge without the expected constructor stops the loop;
                // bridges registered before it stay registered.
                throw new IllegalStateException(e);
            }
        }
    }
}
