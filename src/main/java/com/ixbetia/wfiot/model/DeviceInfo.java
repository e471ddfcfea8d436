/*
 * Gathers a snapshot of app and device details: build values, device model and name, locale, SDK
 * level, and the free space on the app's storage root. Every field except appName and
 * availableSize is fixed when the object is created, from BuildConfig, Build and Locale. The
 * constructor then reads the app name from resources and the free space through StatFs, so
 * FileManager's root path must exist by then. After that the object is read-only through its
 * getters.
 */
package com.ixbetia.wfiot.model;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.ixbetia.wfiot.BuildConfig;
import com.ixbetia.wfiot.R;
import com.ixbetia.wfiot.persenter.FileManager;

import java.util.Locale;

public class DeviceInfo {
    /**
     * This placeholder is always overwritten by the constructor.
     */
    private String appName = "UNKNOW";
    private long availableSize;
    private String buildVersion = BuildConfig.VERSION_NAME;
    private String bundleId = BuildConfig.APPLICATION_ID;
    private boolean debug = BuildConfig.DEBUG;
    private String deviceModel = Build.MODEL;
    private String deviceName = Build.DEVICE;
    private String deviceType = "Android";
    private String language = Locale.getDefault().toString();
    private String simulator = "unknow";
    private String systemName = "Android";
    /**
     * This holds the numeric SDK level, such as "Android 30", not the release name.
     */
    private String systemVersion = "Android " + Build.VERSION.SDK_INT;
    private String version = BuildConfig.VERSION_NAME;

    public DeviceInfo(Context context) {
        this.appName = context.getResources().getString(R.string.app_name);
        // StatFs measures whichever file system holds FileManager's root path.
        StatFs statFs = new StatFs(FileManager.getInstance().getRootPath());
        long availableBlocks = statFs.getFreeBlocks();
        long blockSize = statFs.getBlockSize();
        // On API 18 and later the long variants replace the int ones. Either way the product is
        // computed in long, so 1,000,000 blocks × 4096 bytes gives 4,096,000,000 without overflow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = statFs.getFreeBlocksLong();
            blockSize = statFs.getBlockSizeLong();
        }
        // StatFs counts free blocks here rather than available blocks, and free blocks include the
        // space kept for the system.
        this.availableSize = availableBlocks * blockSize;
    }

    public String getVersion() {
        return this.version;
    }

    public String getAppName() {
        return this.appName;
    }

    public long getAvailableSize() {
        return this.availableSize;
    }

    public String getBuildVersion() {
        return this.buildVersion;
    }

    public String getBundleId() {
        return this.bundleId;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getSimulator() {
        return this.simulator;
    }

    public String getSystemName() {
        return this.systemName;
    }

    public String getSystemVersion() {
        return this.systemVersion;
    }
}
