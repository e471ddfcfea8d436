/*
 * Singleton over JPush. init starts the SDK with the application context, and the other calls read
 * the registration id or set and clear the alias. init must run first, since every call passes the
 * stored context.
 */
package com.ixbetia.wfiot.persenter;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Singleton over the JPush SDK: the install's registration id and the logged-in user as alias.
 */
public class PushManager {

    private static volatile PushManager manager;
    /**
     * JPush hands the sequence back with the alias result; nothing here waits for that result.
     */
    private static final int ALIAS_SEQUENCE = 0;

    private Context context;

    private PushManager() {

    }

    public static PushManager getInstance() {
        if (manager == null) {
            synchronized (PushManager.class) {
                if (manager == null) {
                    manager = new PushManager();
                }
            }
        }

        return manager;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        JPushInterface.init(this.context);
    }

    public String getJPushRegisterId() {
        return JPushInterface.getRegistrationID(context);
    }

    public boolean isJPushRegistered() {
        // Registered means JPush has handed out a non-empty id; null or empty counts as not
        // registered.
        return !TextUtils.isEmpty(getJPushRegisterId());
    }

    public void login(String userId) {
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, userId);
    }

    public void logout() {
        // Clears the alias under the same sequence that login used.
        JPushInterface.deleteAlias(context, ALIAS_SEQUENCE);
    }
}
