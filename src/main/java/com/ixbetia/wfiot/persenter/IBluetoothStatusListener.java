/*
 * Receives adapter power changes from BluetoothStateReceiver.
 */
package com.ixbetia.wfiot.persenter;

public interface IBluetoothStatusListener {
    /** powerStatus: 1 when the adapter turned on, 0 when it turned off. */
    void onChange(int powerStatus);
}
