/*
 * Singleton that prepares the local web root and brokers the web view's file-picker requests.
 * getRootPath makes sure the folder and its home page exist by copying from assets, and
 * getHomePage builds on it. For picking, a page registers through addFileChooser. openFileChooser
 * then stores the web view's callback and asks that page to start a chooser, and
 * handleFileChooserResult answers the callback once from the activity result. init must come
 * first, because the context is read throughout.
 */
package com.ixbetia.wfiot.persenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.ixbetia.wfiot.ui.IWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Owns the folder of web pages ("www" in the app's files dir) and the file requests of the page
 * in the foreground.
 */
public class FileManager {
    private static final String HOME_PAGE = "index.html";
    /**
     * Tags the chooser activity, so results meant for other requests are ignored.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10001;
    private static volatile FileManager manager;

    private Context context;
    private IWebViewActivity fileChooserPage;
    /**
     * Set by openFileChooser and cleared once answered, so a stray result finds null and returns.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private FileManager() {
    }

    public static FileManager getInstance() {
        if (manager == null) {
            synchronized (FileManager.class) {
                if (manager == null) {
                    manager = new FileManager();
                }
            }
        }

        return manager;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Made if missing; without an index.html it gets the home page that the app ships.
     */
    public String getRootPath() {
        File root = new File(context.getFilesDir(), "www");
        root.mkdirs();
        File home = new File(root, HOME_PAGE);
        // Only a missing index.html is restored; an existing one is left as it is.
        if (!home.exists()) {
            try (InputStream in = context.getAssets().open("www/" + HOME_PAGE);
                 OutputStream out = new FileOutputStream(home)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failed copy removes the partial file, so the next call tries again instead of
                // serving a truncated page.
                home.delete();
            }
        }
        return root.getPath();
    }

    public String getHomePage() {
        return getRootPath() + File.separator + HOME_PAGE;
    }

    public void addFileChooser(IWebViewActivity page) {
        fileChooserPage = page;
    }

    public void removeFileChooser() {
        fileChooserPage = null;
    }

    /**
     * Keeps the web view's callback and lets the foreground page pick a file; false, so the web
     * view cancels the request, when no page is in the foreground.
     */
    public boolean openFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (fileChooserPage == null) {
            return false;
        }
        filePathCallback = callback;
        String[] types = params.getAcceptTypes();
        // Only the first accept type is used; a missing, empty or blank list passes null to the
        // page.
        String type = types != null && types.length > 0 && !types[0].isEmpty() ? types[0] : null;
        fileChooserPage.openImageChooserActivity(type, FILE_CHOOSER_REQUEST_CODE);
        return true;
    }

    public void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // A cancelled or empty result is answered with null, because the web view must get an
        // answer to finish the request. The callback is then cleared, since it may be answered
        // only once.
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }
}
