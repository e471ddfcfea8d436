/*
 * Turns hex text or a JSON byte array from the page into a short-lived BLE advertisement. Both
 * send methods decode into bytes and share advertise, which builds the settings, splits off the
 * first two bytes as the company id, starts advertising and schedules the stop on the main looper
 * after duration milliseconds. Each call gets its own callback, so each scheduled stop ends only
 * its own advertisement. init must run first, because the permission check reads the stored
 * application context.
 */
package com.ixbetia.wfiot.persenter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import org.json.JSONArray;

/**
 * Sends RF24 payloads as BLE advertisements: the 24 bytes form one manufacturer-specific AD
 * structure, bytes 0-1 as the little-endian company id and bytes 2-23 as its data.
 */
public class BluetoothManager {

    private static volatile BluetoothManager manager;

    private Context context;

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        if (manager == null) {
            synchronized (BluetoothManager.class) {
                if (manager == null) {
                    manager = new BluetoothManager();
                }
            }
        }

        return manager;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isSupportMultipleAdvertisement() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False without an adapter; otherwise the adapter reports whether the controller can run
        // several advertisements at once.
        return adapter != null && adapter.isMultipleAdvertisementSupported();
    }

    // From API 31 advertising needs BLUETOOTH_ADVERTISE; before, BLUETOOTH and BLUETOOTH_ADMIN.
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(Manifest.permission.BLUETOOTH_ADVERTISE);
        }
        return granted(Manifest.permission.BLUETOOTH) && granted(Manifest.permission.BLUETOOTH_ADMIN);
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** data: 48 hex characters, two per byte. */
    public void sendRf24Broadcast(String data, int duration) {
        // Two characters make one byte. The integer division drops an odd trailing character, and
        // a pair that isn't hex throws NumberFormatException. Example: "3412AB" gives 0x34, 0x12,
        // 0xAB.
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        // Fixed to low latency, high power and connectable; the Pro variant lets the page choose
        // these.
        advertise(bytes, AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY, AdvertiseSettings.ADVERTISE_TX_POWER_HIGH, true, duration);
    }

    /** data: the byte values, 0 to 255. */
    public void sendRf24BroadcastPro(JSONArray data, int advertiseMode, int txPowerLevel, int duration, boolean connectable) {
        byte[] bytes = new byte[data.length()];
        for (int i = 0; i < bytes.length; i++) {
            // optInt yields 0 for a missing or non-numeric entry, and the cast keeps the low eight
            // bits. So 255 becomes the byte 0xFF, and 256 becomes 0.
            bytes[i] = (byte) data.optInt(i);
        }
        advertise(bytes, advertiseMode, txPowerLevel, connectable, duration);
    }

    private void advertise(byte[] bytes, int advertiseMode, int txPowerLevel, boolean connectable, int duration) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Null without an adapter or while Bluetooth is off.
        final BluetoothLeAdvertiser advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            // Returns quietly, so the caller is not told that nothing was sent.
            return;
        }
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(advertiseMode)
                .setTxPowerLevel(txPowerLevel)
                .setConnectable(connectable)
                .build();
        // Little-endian: bytes 0x34 then 0x12 give company id 0x1234. At least two bytes are
        // needed; fewer throw ArrayIndexOutOfBoundsException before anything is advertised.
        int companyId = (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8;
        byte[] payload = new byte[bytes.length - 2];
        System.arraycopy(bytes, 2, payload, 0, payload.length);
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .addManufacturerData(companyId, payload)
                .build();
        // stopAdvertising identifies the advertisement by this callback object, so the delayed
        // stop must hold this exact instance.
        final AdvertiseCallback callback = new AdvertiseCallback() {
        };
        advertiser.startAdvertising(settings, advertiseData, callback);
        // duration is in milliseconds, and the stop runs on the main thread whatever thread called
        // in.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                advertiser.stopAdvertising(callback);
            }
        }, duration);
    }
}
