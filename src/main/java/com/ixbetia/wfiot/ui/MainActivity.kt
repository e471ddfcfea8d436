/*
 * Hosts one page of a web-based UI: it loads a local HTML file from the FileManager root into a
 * WFWebView, wires up the JavaScript bridge, and forwards lifecycle, back-key, network and
 * Bluetooth events to page-side functions through callJavaScriptFunction. Each instance pushes
 * itself onto PageManager, which drives back navigation and exit, and equality is keyed on the
 * page id from the launch params. Activity results fan out to the scanner, map, file and sharing
 * managers. In zh/CN locales a privacy dialog must be accepted before MapManager is initialized,
 * and consent is stored per app version.
 */
package com.ixbetia.wfiot.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView

import com.umeng.socialize.UMShareAPI
import com.ixbetia.libmap.MapManager
import com.ixbetia.libsmartconfig.AirKissManager
import com.ixbetia.wfiot.R
import com.ixbetia.wfiot.persenter.ADManager
import com.ixbetia.wfiot.persenter.BluetoothManager
import com.ixbetia.wfiot.persenter.BluetoothStateReceiver
import com.ixbetia.wfiot.persenter.FileManager
import com.ixbetia.wfiot.persenter.IBluetoothStatusListener
import com.ixbetia.wfiot.persenter.INetworkStatusListener
import com.ixbetia.wfiot.persenter.JavascriptReflectionController
import com.ixbetia.wfiot.persenter.NetWorkStateReceiver
import com.ixbetia.wfiot.persenter.PageManager
import com.ixbetia.wfiot.persenter.ScannerManager
import com.ixbetia.wfiot.persenter.UMengManager
import com.ixbetia.wfiot.privacy.AppUtil
import com.ixbetia.wfiot.privacy.PrivacyDialog
import com.ixbetia.wfiot.privacy.PrivacyPolicyActivity
import com.ixbetia.wfiot.privacy.SPUtil
import com.ixbetia.wfiot.privacy.TermsActivity
import com.ixbetia.wfiot.ui.widget.WFWebView
import com.ixbetia.wfiot.utils.AppLift
import com.ixbetia.wfiot.utils.LocaleUtils
import com.ixbetia.wfiot.utils.json.JsonData
import com.ixbetia.wfiot.utils.log.Logger

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class MainActivity : AppCompatActivity(), IWebViewActivity {

    private val TAG = "MainActivity"

    /**
     * Created with the activity on the main thread, so posted runnables run there; it is used only
     * for the delayed ad fetch.
     */
    private var mHandler = Handler()

    /**
     * Launch parameters read from the "params" extra, which supply the page url and id; null when
     * the activity is opened without them, which selects the default home page.
     */
    private var mParams: JsonData? = null

    /**
     * Request code 9001 sends a result to UMengManager instead of UMShareAPI in onActivityResult.
     */
    private val GOOGLE_SIGN_IN = 9001
    private val KEY_URL = "url"
    private val KEY_ID = "id"
    private val KEY_PARAMS = "params"

    /**
     * Assigned in onCreate; every later `!!` access relies on onCreate having run first.
     */
    var mWebView: WFWebView? = null

    //Javascript Bridge
    private var mJavascriptReflectionController: JavascriptReflectionController? = null

    //激励广告
    private var isCreate = AtomicBoolean(false)
    /**
     * Its interstitial fetch is scheduled by openUnifiedAd ten seconds after onCreate.
     */
    private val adManager = ADManager()

    //-------------------------------系统通知-------------------------------------

    /**
     * 网络状态回调监听
     */
    private val mNetworkStatusCallback = object : INetworkStatusListener {
        // Sends the receiver's status as {"status": status} to the page's networkStatusDidChanged;
        // it only fires while the receiver is registered through startListenNetworkStatus.
        override fun onChange(status: Int) {
            val params = HashMap<String, Any>()
            params["status"] = status
            callJavaScriptFunction("networkStatusDidChanged", JSONObject(params))
        }
    }

    /**
     * Built once per activity around the callback above, then registered and unregistered on the
     * page's request; onDestroy drops it if it is still registered.
     */
    private val mNetworkStatusReceiver = NetWorkStateReceiver(mNetworkStatusCallback)

    /**
     * 蓝牙状态回调监听
     */
    private val mBluetoothStatusCallback = object : IBluetoothStatusListener {
        // Adds authStatus, read from BluetoothManager at the moment of the event, to the
        // receiver's power status; with permission granted the page gets {"powerStatus": p,
        // "authStatus": 1}.
        override fun onChange(powerStatus: Int) {
            val params = HashMap<String, Any>()
            val authStatus = if (BluetoothManager.getInstance().checkPermission()) 1 else 0
            params["powerStatus"] = powerStatus
            params["authStatus"] = authStatus
            callJavaScriptFunction("bluetoothStatusDidChanged", JSONObject(params))
        }
    }

    private val mBluetoothStatusReceiver = BluetoothStateReceiver(mBluetoothStatusCallback)

    /**
     * Loaded from preferences by checkPrivacyPolicy and set true on acceptance; it stays false
     * outside zh/CN because the check never runs there.
     */
    private var isCheckPrivacy = false         // 检查隐私协议
    /**
     * Version code saved when the privacy dialog was last answered; 0 if it never was.
     */
    private var versionCode: Long = 0                       // 版本号
    private var currentVersionCode: Long = 0                // 当前版本号
    private var SP_PRIVACY = "sp_privacy"
    private val SP_VERSION_CODE = "sp_version_code"

    /**
     * The bridge handlers are registered before the first loadUrl call, and the page is pushed
     * onto PageManager only after a page has been chosen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mWebView = findViewById(R.id.webview)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            with(mWebView!!) {
                settings.allowFileAccess = true
            }

        }
        mJavascriptReflectionController = JavascriptReflectionController(this)
        mJavascriptReflectionController!!.registerAllWebViewHandler()
        mParams = intent.getSerializableExtra(KEY_PARAMS) as JsonData?
        if (mParams != null) {
            val url = mParams!!.getString(KEY_URL)
            val rootPath = "" + FileManager.getInstance().getRootPath()
            val pagePath = rootPath + url
            // Canonical-path guard: a url such as "/../x.html" that resolves outside the root
            // falls back to the home page instead of loading.
            if (isInsideRoot(rootPath, pagePath)) {
                mWebView!!.loadUrl("file://" + pagePath)
            } else {
                mWebView!!.loadUrl("file://" + FileManager.getInstance().getHomePage())
            }
            // Hands the whole launch params object to the page's convertParams right after the
            // load starts.
            callJavaScriptFunction("convertParams", mParams!!.toJSONObject())
        } else {
            Logger.v("默认首页:file://" + FileManager.getInstance().getHomePage())
            mWebView!!.loadUrl("file://" + FileManager.getInstance().getHomePage())
        }

        // Registers this page on the stack that goBack pops.
        PageManager.getInstance().pushPage(this)

        // The privacy check, and therefore MapManager initialization, happens only when both
        // language is zh and country is CN.
        if (Locale.getDefault().language.toLowerCase() == "zh" && Locale.getDefault().country.toLowerCase() == "cn") {
            checkPrivacyPolicy()
        }

        UMengManager.getInstance().setup(applicationContext, this)
        openUnifiedAd()
    }

    /**
     * Canonicalizing resolves "." and ".." segments before comparing. Appending the separator
     * keeps a sibling such as "/r/www2" from matching root "/r/www", and an IOException counts as
     * outside, so the caller falls back to the home page.
     */
    private fun isInsideRoot(rootPath: String, pagePath: String): Boolean {
        return try {
            val root = File(rootPath).canonicalPath
            val target = File(pagePath).canonicalPath
            target == root || target.startsWith(if (root.endsWith(File.separator)) root else root + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Asks the page which bridge handler is registered and receives the answer asynchronously. The
     * string "null" means none, and "jsDefaultHandler" counts as none; any other handler lets
     * JavaScript handle the back key, otherwise goBack runs. super.onBackPressed is never called,
     * so the activity does not finish by default.
     */
    override fun onBackPressed() {
        mWebView!!.getWFWebViewClient().executeJavascript("window.WebViewJavascriptBridge._getRegisterHandler()", {
            var hasRegisterHandler = false
            var defaultHandler = false
            if ("null" == it) {
                //没有注册handler
                Logger.d("没有注册handler")
                hasRegisterHandler = false
            } else {
                //注册了handler
                Logger.d("注册了handler$it")
                hasRegisterHandler = true
                if ("jsDefaultHandler" == it) {
                    defaultHandler = true
                }
            }
            val shouldCallJavascriptFunction = hasRegisterHandler && !defaultHandler
            if (shouldCallJavascriptFunction) {
                //  注册了非默认的handler,由Javascript处理返回事件
                callJavaScriptFunction("onBackPressed", null)
            } else {
                //  如果没有handler则执行这里。UI动作
                goBack()
            }
        })
    }

    /**
     * Tells the page the app went to the background (actionType 2), but only when AppLift reports
     * the app is no longer in the foreground.
     */
    override fun onStop() {
        super.onStop()
        if (!AppLift.isForeground(this)) {
            val params = HashMap<String, Any>()
            params["actionType"] = 2
            callJavaScriptFunction("applicationPerformAction", JSONObject(params))
            Logger.d("applicationPerformAction 退到后台")
        }
    }

    /**
     * actionType 3 signals a return to the foreground. isCreate skips viewDidAppear on the first
     * resume after creation, so the page only gets it on later returns. The file chooser is
     * attached on every resume and removed on pause, so FileManager works with the visible page.
     */
    override fun onResume() {
        super.onResume()
        if (AppLift.isForeground(this)) {
            val params = HashMap<String, Any>()
            params["actionType"] = 3
            callJavaScriptFunction("applicationPerformAction", params)
            Logger.d("applicationPerformAction 回到前台")
        }
        if (isCreate.get()) {
            callJavaScriptFunction("viewDidAppear", null)
        } else {
            isCreate.set(true)
        }
        FileManager.getInstance().addFileChooser(this)
    }

    override fun onPause() {
        super.onPause()
        callJavaScriptFunction("viewDidDisappear", null)
        FileManager.getInstance().removeFileChooser()
    }

    override fun onDestroy() {
        // Receivers that the page left listening go with it; unregisterReceiver throws for one
        // that is not registered.
        try {
            unregisterReceiver(mNetworkStatusReceiver)
        } catch (e: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(mBluetoothStatusReceiver)
        } catch (e: IllegalArgumentException) {
        }
        super.onDestroy()
    }

    override fun getWebView(): WebView {
        return mWebView!!
    }

    override fun getPageParams(): JsonData? {
        return mParams
    }

    /**
     * Falls back to "unknow-page" when there are no params or no id, so all such pages share one
     * id and compare equal.
     */
    override fun getPageId(): String {
        if (mParams != null) {
            val id = mParams!!.getString(KEY_ID)
            if (id != null) {
                return id
            }
        }
        return "unknow-page"
    }

    /**
     * Besides finishing, it stops any AirKiss configuration in progress.
     */
    override fun dismiss() {
        finish()
        AirKissManager.getInstance().stopAirKiss()
    }


    /**
     * WebView calls must run on the UI thread; runOnUiThread executes immediately when already on
     * it and otherwise posts the call.
     */
    override fun callJavaScriptFunction(functionName: String, params: Any?) {
        runOnUiThread { mWebView!!.getWFWebViewClient().callJavaScriptFunction(functionName, params) }
    }

    /**
     * Same as above, and also passes the client a callback that receives a Boolean result.
     */
    override fun callJavaScriptFunction(functionName: String, params: Any?, callback: (Boolean) -> Unit) {
        runOnUiThread { mWebView!!.getWFWebViewClient().callJavaScriptFunction(functionName, params, callback) }
    }

    /**
     * Two pages are equal when their page ids match, whatever the instance; hashCode uses the same
     * id to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MainActivity) {
            if (this.getPageId() == other.getPageId()) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return this.getPageId().hashCode()
    }

    /**
     * Yes exits through PageManager.exit; Cancel only closes the dialog.
     */
    private fun askIfExit() {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(R.string.sure_to_exit)
        dialog.setPositiveButton(R.string.yes
        ) { dialog, which -> PageManager.getInstance().exit() }
        dialog.setNegativeButton(R.string.cancel
        ) { dialog, which -> }
        dialog.show()
    }

    /**
     * Pops the top page while PageManager holds pages; when its stack is empty, the user is asked
     * to confirm exit.
     */
    internal fun goBack() {
        if (!PageManager.getInstance().isEmpty) {
            PageManager.getInstance().popPage(null)
        } else {
            askIfExit()
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Each of the three managers receives every result. The last hand-off goes to UMengManager for
     * request code 9001 and to UMShareAPI for all other codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ScannerManager.getInstance().handleScanerResult(requestCode, resultCode, data)
        MapManager.getInstance().handleMapSelectResult(requestCode, resultCode, data)
        FileManager.getInstance().handleFileChooserResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_SIGN_IN) {
            UMengManager.getInstance().onActivityResult(requestCode, resultCode, data)
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun openImageChooserActivity(type: String?, requestCode: Int) {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = type ?: "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), requestCode)
    }


    /**
     * The page enables network updates here; stopListenNetworkStatus undoes this.
     */
    override fun startListenNetworkStatus() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(mNetworkStatusReceiver, filter)
    }

    override fun stopListenNetworkStatus() {
        unregisterReceiver(mNetworkStatusReceiver)
    }

    /**
     * Delivers adapter power-state changes to mBluetoothStatusCallback until
     * stopListenBluetoothStatus is called.
     */
    override fun startListenBluetoothStatus() {
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(mBluetoothStatusReceiver, filter)
    }

    override fun stopListenBluetoothStatus() {
        unregisterReceiver(mBluetoothStatusReceiver)
    }

    /**
     * The flag applies to this activity's window only.
     */
    override fun keepScreenOn(isActive: Boolean) {
        if (isActive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Wraps the base context with the saved locale before any resources are resolved, so strings
     * follow it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtils.restoreLocale(newBase))
    }

    fun startActivityWithIntent(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    fun getSystemServiceWithName(serviceName: String): Any? {
        return getSystemService(serviceName)
    }

    /**
     * Returns this app's own ApplicationInfo with manifest meta-data included; it throws
     * NameNotFoundException if the lookup fails.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageManger(): ApplicationInfo {
        return packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
    }

    //延迟10秒获取激励广告
    private fun openUnifiedAd() {
        // 1000 * 10 ms is a 10-second delay before the interstitial fetch.
        mHandler.postDelayed(Runnable {
            adManager.fetchUnifiedInterstitialAD(this@MainActivity)
        }, 1000 * 10)
    }

    //到用户隐私总协议页面
    fun toPrivacyPolicyActivity() {
        startActivity(Intent(this, PrivacyPolicyActivity::class.java))
    }

    //到用户服务协议总协议页面
    fun toTermsActivity() {
        startActivity(Intent(this, TermsActivity::class.java))
    }


    /**
     * Reports whether privacy consent is recorded; false until accepted, or loaded as accepted, in
     * zh/CN.
     */
    val userPrivacyState :Boolean get(){
        return isCheckPrivacy
    }


    /**
     * Only initializes MapManager with the application context, and it runs only once consent is
     * recorded.
     */
    private fun requestPermission() {
        MapManager.getInstance().init(applicationContext)
    }

    /**
     * Shows the dialog when consent was never given or the stored version differs. For example,
     * stored 5 with installed 6 shows it again even after an earlier acceptance; otherwise
     * MapManager starts directly.
     */
    private fun checkPrivacyPolicy() {
        currentVersionCode = AppUtil.getAppVersionCode(this)
        versionCode = SPUtil.get(this, SP_VERSION_CODE, 0.toLong()) as Long
        isCheckPrivacy = SPUtil.get(this, SP_PRIVACY, false) as Boolean
        //未同意隐私协议或版本变更时显示隐私协议
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            showPrivacy()
        } else {
            requestPermission()
        }
    }

    /**
     * Builds the dialog text so that key1 links to the terms page and key2 to the privacy policy.
     * Each key is blue, 12dp and clickable without underline; a key missing from the text (indexOf
     * -1) gets no spans. Any exception is logged, and in that case the dialog may not appear and
     * MapManager stays uninitialized.
     */
    private fun showPrivacy() {
        try {
            val privacyDialog = PrivacyDialog(this)
            val tvPrivacyTips =
                privacyDialog.findViewById(R.id.tv_privacy_tips) as TextView
            val btnExit =
                privacyDialog.findViewById(R.id.btn_exit) as TextView
            val btnEnter =
                privacyDialog.findViewById(R.id.btn_enter) as TextView
            privacyDialog.show()
            val string = resources.getString(R.string.privacy_tips)
            val key1 = resources.getString(R.string.privacy_tips_key1)
            val key2 = resources.getString(R.string.privacy_tips_key2)
            val start1 = string.indexOf(key1)
            val start2 = string.indexOf(key2)
            val spannedString = SpannableString(string)
            val colorSpan1 = ForegroundColorSpan(resources.getColor(R.color.colorBlue))
            if (start1 >= 0) spannedString.setSpan(
                colorSpan1,
                start1,
                start1 + key1.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val colorSpan2 = ForegroundColorSpan(resources.getColor(R.color.colorBlue))
            if (start2 >= 0) spannedString.setSpan(
                colorSpan2,
                start2,
                start2 + key2.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val sizeSpan1 = AbsoluteSizeSpan(12, true)
            if (start1 >= 0) spannedString.setSpan(
                sizeSpan1,
                start1,
                start1 + key1.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val sizeSpan2 = AbsoluteSizeSpan(12, true)
            if (start2 >= 0) spannedString.setSpan(
                sizeSpan2,
                start2,
                start2 + key2.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val clickableSpan1: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toTermsActivity()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            if (start1 >= 0) spannedString.setSpan(
                clickableSpan1,
                start1,
                start1 + key1.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val clickableSpan2: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toPrivacyPolicyActivity()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            if (start2 >= 0) spannedString.setSpan(
                clickableSpan2,
                start2,
                start2 + key2.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // A transparent highlight hides the tap flash, and LinkMovementMethod is what makes
            // the ClickableSpans respond.
            tvPrivacyTips.highlightColor = Color.TRANSPARENT
            tvPrivacyTips.movementMethod = LinkMovementMethod.getInstance()
            tvPrivacyTips.text = spannedString
            val wm = windowManager
            val d = wm.defaultDisplay
            val p = privacyDialog.window!!.attributes
            // The dialog is 80% of the display width, for example 864 px on a 1080 px display.
            p.width = (d.width * 0.8).toInt()
            val window = privacyDialog.window
            window?.attributes = p
            // Exit saves the current version with consent false and closes this page, so the check
            // shows the dialog again on the next launch.
            btnExit.setOnClickListener {
                privacyDialog.dismiss()
                SPUtil.put(this@MainActivity, SP_VERSION_CODE, currentVersionCode)
                SPUtil.put(this@MainActivity, SP_PRIVACY, false)
                finish()
            }
            // Enter saves consent for this version, so the dialog stays hidden until the version
            // code changes, then initializes MapManager.
            btnEnter.setOnClickListener {
                privacyDialog.dismiss()
                SPUtil.put(this@MainActivity, SP_VERSION_CODE, currentVersionCode)
                SPUtil.put(this@MainActivity, SP_PRIVACY, true)
                isCheckPrivacy = true
                requestPermission()
            }
        } catch (e: Exception) {
            Log.e(TAG, "showPrivacy", e)
        }
    }


}
