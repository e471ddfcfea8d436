/*
 * Checks the device-facing bridges and listeners. BLE advertising is read back from the framework
 * advertiser's internals. The test also covers WiFi info, the location and Bluetooth permission
 * answers, network and Bluetooth broadcasts relayed to the page, stopping planted recorders and
 * sockets, and DeviceInfo's fields. Bridge answers come through callBridge, and page events come
 * through the last evaluated script.
 */
package com.ixbetia.wfiot.persenter

import android.Manifest.permission.*
import android.bluetooth.BluetoothAdapter.*
import android.bluetooth.le.AdvertiseSettings
import android.content.Intent
import android.media.AudioFormat.*
import android.media.AudioRecord
import android.net.*
import android.net.ConnectivityManager.*
import android.net.wifi.WifiManager
import android.os.*
import com.ixbetia.libsmartconfig.AirKissManager
import com.ixbetia.wfiot.*
import com.ixbetia.wfiot.model.DeviceInfo
import com.ixbetia.wfiot.ui.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*
import java.net.DatagramSocket
import java.time.Duration

class DeviceJobsTest : AppTest() {
    /**
     * 24 test bytes, each (i*11+200)%256: i=0 gives 200, i=5 gives 255, and i=6 wraps to 10.
     */
    private val bytes = (0 until 24).map { (it * 11 + 200) % 256 }
    /**
     * Two lowercase hex digits per byte, 48 characters in all.
     */
    private val hex = bytes.joinToString("") { "%02x".format(it) }

    private fun Any.field(n: String) = javaClass.getDeclaredField(n).apply { isAccessible = true }

    /** "<bytes> <mode> <tx power> <connectable> <name>" on air, or null. */
    private fun onAir(): String? {
        val adv = getDefaultAdapter().bluetoothLeAdvertiser
        // No live advertiser and several live advertisers both count as nothing on air.
        val w = (adv.field("mLegacyAdvertisers").get(adv) as Map<*, *>).values.singleOrNull() ?: return null
        // val$settings holds the settings the wrapper captured.
        val s = w.field("val\$settings").get(w) as AdvertiseSettings
        val d = shadowOf(adv).lastAdvertisingData
        val m = d.manufacturerSpecificData
        // The manufacturer id is printed low byte first, so for the whole of hex to come back, the
        // first two bytes must form the id: 200 and 211 make id 0xd3c8, printed c8d3.
        return "%02x%02x".format(m.keyAt(0) and 255, m.keyAt(0) shr 8) + m.valueAt(0).joinToString("") { "%02x".format(it) } +
            " ${s.mode} ${s.txPowerLevel} ${s.isConnectable} ${d.includeDeviceName}"
    }

    private fun lasts(ms: Long) = shadowOf(Looper.getMainLooper()).run {
        // Still on air one millisecond before ms and gone at ms, which pins the stop time exactly.
        idleFor(Duration.ofMillis(ms - 1)); assertNotNull(onAir()); idleFor(Duration.ofMillis(1)); assertNull(onAir())
    }

    private val cm get() = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    private fun net(type: Int) = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true)

    private fun sent(p: MainActivity) = lastMessage(p)!!.let { "${it["handlerName"]} ${it["data"]}" }

    @Test
    fun bleRf24Advertising() {
        val p = startMain()
        assertNull(callBridge(p, "bleRf24Advertising", "{\"data\":\"$hex\",\"duration\":800}"))
        // A duration of 800 runs in mode 2 at tx power 3, connectable, without the device name.
        assertEquals("$hex 2 3 true false", onAir())
        lasts(800)
        // A missing duration and a duration of 0 both fall back to 500 ms.
        for (d in listOf("", ",\"duration\":0")) {
            assertNull(callBridge(p, "bleRf24Advertising", "{\"data\":\"$hex\"$d}"))
            lasts(500)
        }
        // With 23 bytes instead of 24, nothing goes on air and the answer is still null.
        assertNull(callBridge(p, "bleRf24Advertising", "{\"data\":\"${hex.drop(2)}\"}"))
        assertNull(onAir())
    }

    @Test
    fun bleRf24AdvertisingProInTheBackground() {
        val p = startMain()
        fun send(options: String, air: String, ms: Long) {
            // The Pro call works on a new thread: threads that appear during the call are joined
            // before the air is checked.
            val threads = Thread.getAllStackTraces().keys
            // bytes prints as a JSON number array such as [200, 211, ...].
            assertNull(callBridge(p, "bleRf24AdvertisingPro", "{\"data\":$bytes$options}"))
            (Thread.getAllStackTraces().keys - threads).forEach { it.join(5000) }
            assertEquals("$hex $air false", onAir())
            lasts(ms)
        }
        // Explicit options show up as mode 0, tx power 1, not connectable, 300 ms; without them
        // the defaults are mode 2, tx power 3, connectable and 500 ms.
        send(",\"advertiseMode\":0,\"txPowerLevel\":1,\"duration\":300,\"connectable\":false", "0 1 false", 300)
        send("", "2 3 true", 500)
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun fetchWIFIInfo() {
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).apply { setSSID("Home"); setMacAddress("0a:0b"); setFrequency(2437) } })
        wifi.setDhcpInfo(DhcpInfo().apply { gateway = 0x0101a8c0 })
        cm.setActiveNetworkInfo(net(TYPE_WIFI))
        // Before consent the bridge answers null.
        assertNull(callBridge(startMain(), "fetchWIFIInfo"))
        consent()
        val p = startMain()
        val fetch = { callBridge(p, "fetchWIFIInfo") }
        val gw = ",\"gatewayIpv4\":\"192.168.1.1\""
        val info = "{\"freq\":2437$gw,\"mac\":\"0a:0b\",\"ssid\":\"Home\"}"
        assertEquals(info, fetch().toString())
        // A zero gateway drops gatewayIpv4 from the answer.
        wifi.setDhcpInfo(DhcpInfo())
        assertEquals(info.replace(gw, ""), fetch().toString())
        // Mobile data and no network both answer null.
        for (n in listOf(net(TYPE_MOBILE), null)) { cm.setActiveNetworkInfo(n); assertNull(fetch()) }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun hadLocationAuth() {
        consent()
        val p = startMain()
        val auth = { callBridge(p, "hadLocationAuth").toString() }
        assertEquals("{\"auth\":false}", auth())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        assertEquals("{\"auth\":true}", auth())
    }

    @Test
    fun networkStatusWhileListened() {
        val p = startMain()
        val change = { n: NetworkInfo? -> cm.setActiveNetworkInfo(n); app.sendBroadcast(Intent(CONNECTIVITY_ACTION)); idle(); sent(p) }
        p.startListenNetworkStatus()
        // WiFi reads status 1, mobile 2 and no network 0; after stopping, the expected status 0
        // for WiFi shows that no new event arrived.
        for ((n, status) in listOf(net(TYPE_WIFI) to 1, net(TYPE_MOBILE) to 2, null to 0, net(TYPE_WIFI) to 0)) {
            assertEquals("networkStatusDidChanged {\"status\":$status}", change(n))
            if (n == null) p.stopListenNetworkStatus()
        }
    }

    @Test
    fun bluetoothStatus() {
        val p = startMain()
        val turn = { s: Int -> app.sendBroadcast(Intent(ACTION_STATE_CHANGED).putExtra(EXTRA_STATE, s)); idle(); sent(p) }
        val bt = { on: Int, a: Int -> "bluetoothStatusDidChanged {\"powerStatus\":$on,\"authStatus\":$a}" }
        p.startListenBluetoothStatus()
        // Power reads 1 for on and still 1 for turning off; authStatus reads 1 only in the off
        // event, after BLUETOOTH_ADVERTISE is granted.
        assertEquals(bt(1, 0), turn(STATE_ON))
        shadowOf(app).grantPermissions(BLUETOOTH_ADVERTISE)
        assertEquals(bt(1, 0), turn(STATE_TURNING_OFF))
        assertEquals(bt(0, 1), turn(STATE_OFF))
    }

    @Test
    fun stopMicrophoneAndDismissStopWhatRuns() {
        val p = startMain()
        // Nothing in the app starts them: plant running ones.
        val rec = AudioRecord(1, 8000, CHANNEL_IN_MONO, ENCODING_PCM_16BIT, 4096).apply { startRecording() }
        val socket = DatagramSocket()
        WFVolumeManager.getInstance().run { field("recorder").set(this, rec) }
        AirKissManager.getInstance().run { field("socket").set(this, socket) }
        // Called twice, so the second call must also answer null with the recorder already
        // stopped.
        repeat(2) { assertNull(callBridge(p, "stopMicrophone")) }
        // Stopping releases the recorder, which leaves it uninitialised.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, rec.state)
        // Calling dismiss twice must leave the socket closed and the activity finishing.
        repeat(2) { p.dismiss() }
        assertTrue(socket.isClosed && p.isFinishing)
    }

    @Test
    fun deviceInfo() {
        // Registered as 1000 total, 300 free and 200 available blocks; availableSize is expected
        // as 300 blocks times the shadow's block size.
        ShadowStatFs.registerStats(FileManager.getInstance().rootPath, 1000, 300, 200)
        val i = DeviceInfo(app)
        assertEquals(listOf("WFIoT", BuildConfig.VERSION_NAME, BuildConfig.APPLICATION_ID, "Android ${Build.VERSION.SDK_INT}", 300L * ShadowStatFs.BLOCK_SIZE),
            listOf(i.appName, i.buildVersion, i.bundleId, i.systemVersion, i.availableSize))
    }
}
