/*
 * Lazily created singleton around at most one datagram socket, which stopAirKiss closes and
 * forgets.
 */
package com.ixbetia.libsmartconfig;

import java.net.DatagramSocket;

/**
 * Holds the socket of the AirKiss sender. Nothing in this code starts one.
 */
public class AirKissManager {

    private static volatile AirKissManager manager;

    private DatagramSocket socket;

    private AirKissManager() {
    }

    public static AirKissManager getInstance() {
        if (manager == null) {
            synchronized (AirKissManager.class) {
                if (manager == null) {
                    manager = new AirKissManager();
                }
            }
        }

        return manager;
    }

    /** Closes the sender's socket when one runs; otherwise does nothing. */
    public void stopAirKiss() {
        if (socket != null) {
            socket.close();
            // Cleared so that a second stop finds null and does nothing, instead of closing the
            // same socket again.
            socket = null;
        }
    }
}
