/*
 * Receives connectivity changes from NetWorkStateReceiver, coded as below.
 */
package com.ixbetia.wfiot.persenter;

public interface INetworkStatusListener {
    /** status: 0 without an active network, 1 on Wi-Fi, 2 on any other network. */
    void onChange(int status);
}
