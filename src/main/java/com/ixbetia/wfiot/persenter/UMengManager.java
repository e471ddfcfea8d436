/*
 * Wraps the UMeng social SDK and Google Sign-In behind a process-wide singleton, so callers can
 * initialise platforms, check app installs, log in, log out and share by passing an integer
 * platform code. setup must run first: it registers the app keys and builds the Google sign-in
 * client that the Google login and logout paths use. Each login or logout stores the caller's
 * callback in a field and starts the SDK call. Later the shared UMAuthListener, the Google
 * sign-out listener or onActivityResult reads that field, sends a result carrying a flag key, and
 * clears the field. The pending callbacks live in single fields, so a newer login or logout
 * replaces the callback of one still in flight.
 */
package com.ixbetia.wfiot.persenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixbetia.wfiot.R;
import com.ixbetia.wfiot.ui.MainActivity;
import com.ixbetia.wfiot.utils.MetaDataUtil;
import com.ixbetia.wfiot.utils.json.JsonData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengManager {

    private static String TAG = UMengManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile UMengManager manager;

    /**
     * Logout responses arrive as a JSONObject or a HashMap, depending on which listener path
     * finishes the request, so implementations should accept both through the Object parameter.
     */
    public interface UMengManagerPlatformLogoutCallback{
        void callResponse(Object ret);
    }

    /**
     * Pending logout request, set by platformLogout; umAuthListener only looks at it when no login
     * callback is pending.
     */
    private UMengManagerPlatformLogoutCallback platformLogoutCallback;

    /**
     * Receives the JSONObject built by isInstallPlatformApp with flag, isInstall and platformType
     * keys.
     */
    public interface UMengManagerIsInstallAppCallback{
        void callResponse(Object ret);
    }

    /**
     * Login responses are a JSONObject from the parse methods and from onCancel, but a HashMap
     * from umAuthListener.onError.
     */
    public interface UMengManagerPlatformLoginCallback{
        void callResponse(Object ret);
    }
    /**
     * Pending login request; set by platformLogin, cleared once a response is delivered, and
     * checked before the logout callback in the shared auth listener.
     */
    private UMengManagerPlatformLoginCallback platformLoginCallback;

    public interface UMengManagershareInfoCallback{
        void callResponse(Object ret);
    }
    /**
     * Set after share() in shareToPlatform and reset to null by shareListener when the share ends.
     */
    private UMengManagershareInfoCallback platformShareCallback;

    private UMengManager() {


    }

    /**
     * Checks the field twice, before and inside the class lock, so concurrent first calls create a
     * single instance while later calls skip locking.
     */
    public static UMengManager getInstance() {
        if (manager == null) {
            synchronized (UMengManager.class) {
                if (manager == null) {
                    manager = new UMengManager();
                }
            }
        }

        return manager;
    }

    /**
     * App id and secret pairs; setupPlatform registers the WX and QQ pairs with PlatformConfig.
     */
    private static String kWXAppKey = "YOUR_WX_APP_ID";
    private static String kWXAppSecretKey = "YOUR_WX_APP_SECRET";
    private static String kQQAppKey = "YOUR_QQ_APP_ID";
    private static String kQQAppSecretKey = "YOUR_QQ_APP_KEY";
    private static String kTWAppKey = "";
    private static String kTWAppSecretKey = "";
    private static String kFBAppKey = "YOUR_FB_APP_ID";
    private static String kFBAppSecretKey = "YOUR_FB_APP_SECRET";
    /**
     * Request code handed to MainActivity when the Google sign-in intent is started.
     */
    private static final int GOOGLE_SIGN_IN = 9001;

    // 转换平台，传递数字，返回对应的平台
    private static SHARE_MEDIA convertPlatformByInt(Integer platformType) {
        // Codes outside 1 to 7, for example 0 or 8, fall through to GENERIC; a null Integer fails
        // with NullPointerException when the switch unboxes it.
        SHARE_MEDIA platform = SHARE_MEDIA.GENERIC;
        switch (platformType) {
            case 1:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                platform = SHARE_MEDIA.QQ;
                break;
            case 3:
                platform = SHARE_MEDIA.FACEBOOK;
                break;
            case 4:
                platform = SHARE_MEDIA.GOOGLEPLUS;
                break;
            case 5:
                platform = SHARE_MEDIA.TWITTER;
                break;
            case 6:
                platform = SHARE_MEDIA.TENCENT;
                break;
            case 7:
                platform = SHARE_MEDIA.FACEBOOK_MESSAGER;
                break;

        }
        return platform;
    }


    //权限判断
    public boolean isAuth(Context context, Activity activity, Integer platformType){
        // Asks the SDK whether it already holds authorization for the mapped platform; unknown
        // codes are checked as GENERIC.
        SHARE_MEDIA platform = convertPlatformByInt(platformType);
        return UMShareAPI.get(context).isAuthorize(activity, platform);
    }

    /**
     * The verification result goes to umAuthListener; with no login or logout callback pending,
     * that listener sends nothing back to anyone.
     */
    public void doAuth(Context context, Activity activity, Integer platformType){
        SHARE_MEDIA platform = convertPlatformByInt(platformType);

        UMShareAPI.get(context).doOauthVerify(activity, platform, umAuthListener);

    }

    //以下是平台的授权和分享
    //设置所有平台的id-key，并初始化友盟
    public void setup(Context context, Activity activity){

        // Both values come from the app's manifest meta-data; if either is missing or empty, setup
        // returns before any platform is configured, so mGoogleSignInClient stays unset.
        String appkey = MetaDataUtil.getMetaData(activity, "UMENG_APPKEY");
        String channel = MetaDataUtil.getMetaData(activity, "UMENG_CHANNEL");

        if (appkey == null || appkey.length() <= 0 || channel == null || channel.length() <= 0) {
            return;
        }

        //日志输出
        UMConfigure.setLogEnabled(true);
        //setup platform
        setupPlatform(context, activity);

        // Platform keys and the Google client are configured before the SDK is initialised with
        // the phone device type.
        UMConfigure.init(context, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");

    }


    /**
     * Registers the WX and QQ credentials and builds the Google sign-in client; Google login and
     * logout need that client to exist.
     */
    private void setupPlatform(Context context, Activity activity){

        // 在平台添加微信信息
        PlatformConfig.setWeixin(kWXAppKey, kWXAppSecretKey);
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone(kQQAppKey, kQQAppSecretKey);

        //初始化Google，(WX已经初始化)
        setGoogle(context);
    }

    //检查平台是否安装
    public void isInstallPlatformApp(Context context, Activity activity, Integer platformType, final UMengManagerIsInstallAppCallback callback) {
        // Starts false, and GOOGLEPLUS skips the SDK query, so Google is reported as not installed
        // here; googleIsInstall checks Play services instead.
        boolean bInstall = false;
        try {
        SHARE_MEDIA platform = convertPlatformByInt(platformType);
        if (platform != SHARE_MEDIA.GOOGLEPLUS) {
            bInstall = UMShareAPI.get(context).isInstall(activity, platform);
        }

        // flag is true whenever the check ran; for example code 1 with the app present gives flag
        // true, isInstall true, platformType 1.
        JSONObject obj = new JSONObject();
            obj.put("flag", true);
            obj.put("isInstall", bInstall);
            obj.put("platformType", platformType);

        callback.callResponse(obj);
        }catch(Exception e){
            // On any failure, including a null platform code, the error is logged and the callback
            // is not called.
            Log.e("isInstallPlatformApp", e.toString());
        }

    }

    //授权登录
    public void platformLogin(Context context, Activity activity, Integer platformType, final UMengManagerPlatformLoginCallback platformLoginCallback) {
        SHARE_MEDIA platform = convertPlatformByInt(platformType);

        // Stored before the request starts so the auth listener or onActivityResult can answer it;
        // a second login before the first finishes replaces this callback.
        this.platformLoginCallback = platformLoginCallback;

        // Google login bypasses UMeng: the result comes back through onActivityResult and
        // handleSignInResult.
        if (platform == SHARE_MEDIA.GOOGLEPLUS) {
            //google 自行签名
            googleSignIn(activity);
            return;
        }

        // Requires authorization when fetching user info; the resulting info map arrives in
        // umAuthListener.onComplete, which picks a parser by platform.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);

        UMShareAPI.get(context).getPlatformInfo(activity, platform, umAuthListener);

    }

    //注销登录
    public void platformLogout(Context context, Activity activity, Integer platformType, final UMengManagerPlatformLogoutCallback platformLogoutCallback) {
        // Stored first so the Google sign-out listener or umAuthListener can answer it; if a login
        // callback is still pending, umAuthListener answers that one instead, because it checks
        // the login field first.
        this.platformLogoutCallback = platformLogoutCallback;

        SHARE_MEDIA  platform = convertPlatformByInt(platformType);

        if (platform == SHARE_MEDIA.GOOGLEPLUS) {
            googleSignOut();
            return;
        }

        // Removes the stored authorization; on success logoutHandle replies with flag true and msg
        // ok.
        UMShareAPI.get(context).deleteOauth(activity, platform, umAuthListener);

    }

    public void shareToPlatform(Activity activity, Integer platformType, final JsonData dataInfo, final UMengManagershareInfoCallback shareInfoCallback) {
         SHARE_MEDIA platform = convertPlatformByInt(platformType);

        // dataInfo supplies url, thumb, text and desc; thumb becomes the UMImage thumbnail and the
        // page is shared as a UMWeb link with text as its title.
        String url = dataInfo.getString("url");
        String thumb = dataInfo.getString("thumb");
        UMImage image =new UMImage(activity, thumb);
        String text = dataInfo.getString("text");
        String desc = dataInfo.getString("desc");

        UMWeb web = new UMWeb(url);
        web.setTitle(text);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(desc);//描述

        // The share runs asynchronously and reports to shareListener, which resets
        // platformShareCallback on success, error or cancel.
        new ShareAction(activity).setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();

        this.platformShareCallback = shareInfoCallback;
    }

    /**
     * One listener serves doAuth, platformLogin and platformLogout; it cannot tell requests apart,
     * so it routes each result by which callback field is set, login first, and clears that field
     * after replying.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            try {
                // QQ and TENCENT share parseQQ, FACEBOOK and FACEBOOK_MESSAGER share parseFB; each
                // parser calls the login callback itself before the field is cleared below.
                if (platformLoginCallback != null) {

                    //登录成功后，获取到的信息
                    switch (platform) {

                        case QQ:
                            parseQQ(map);
                            break;

                        case TENCENT:
                            parseQQ(map);
                            break;

                        case WEIXIN:
                            parseWX(map);
                            break;

                        case FACEBOOK:
                            parseFB(map);
                            break;

                        case FACEBOOK_MESSAGER:
                            parseFB(map);
                            break;

                        case TWITTER:
                            parseTW(map);
                            break;


                    }

                    // Cleared after the parser replies so a later logout result is routed to the
                    // logout callback.
                    platformLoginCallback = null;

                } else if (platformLogoutCallback != null) {
                    // The map contents are not used; a finished logout reports flag true and msg
                    // ok.
                    logoutHandle(map);
                    platformLogoutCallback = null;

                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            // Either pending caller gets a HashMap with flag false and msg error rather than a
            // JSONObject; the throwable itself is only logged.
            Log.e("onError", throwable.toString());

            if (platformLoginCallback != null) {
                HashMap<String, Object> map=new HashMap<>();
                map.put("flag", false);
                map.put("msg","error");
                platformLoginCallback.callResponse(map);

                platformLoginCallback = null;
            } else if (platformLogoutCallback != null) {
                HashMap<String, Object> map=new HashMap<>();
                map.put("flag", false);
                map.put("msg","error");
                platformLogoutCallback.callResponse(map);
                platformLogoutCallback = null;
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            Log.e("onCancel", "取消了授权");

            try {
                if (platformLoginCallback != null) {

                    // Login cancellation replies with a JSONObject and logout cancellation with a
                    // HashMap, both carrying flag false and msg cancel.
                    JSONObject obj = new JSONObject();
                    obj.put("flag", false);
                    obj.put("msg","cancel");

                    platformLoginCallback.callResponse(obj);
                    platformLoginCallback = null;
                } else if (platformLogoutCallback != null) {
                    HashMap<String, Object> map=new HashMap<>();
                    map.put("flag", false);
                    map.put("msg","cancel");
                    platformLogoutCallback.callResponse(map);

                    platformLogoutCallback = null;
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Logs each stage of a share and clears platformShareCallback once the share succeeds, fails
     * or is cancelled.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("onStart", "开 始 了 分 享");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("onResult", "分 享 成 功 了");

            if (platformShareCallback != null) {

                platformShareCallback = null;
            }

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("onError", "失 败" + t.getMessage());

            if (platformShareCallback != null) {

                platformShareCallback = null;
            }

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("onCancel", "分 享 失 败");

            if (platformShareCallback != null) {

                platformShareCallback = null;
            }
        }

    };

    /**
     * Copies the QQ profile fields into a JSONObject, turning any missing key into an empty
     * string; a map without unionid, for example, yields unionid as an empty string beside flag
     * true and msg ok. The result goes straight to the login callback.
     */
    private void parseQQ(Map<String, String> map) throws org.json.JSONException {

        JSONObject obj = new JSONObject();
        try {

            String name = "";
            if (map.get("name") != null) {
                name = map.get("name");
            }

            String uid = "";
            if (map.get("uid") != null) {
                uid = map.get("uid");
            }

            String unionid = "";
            if (map.get("unionid") != null) {
                unionid = map.get("unionid");
            }

            String openid = "";
            if (map.get("openid") != null) {
                openid = map.get("openid");
            }

            String accessToken = "";
            if (map.get("accessToken") != null) {
                accessToken = map.get("accessToken");
            }

            String expiration = "";
            if (map.get("expiration") != null) {
                expiration = map.get("expiration");
            }

            String gender = "";
            if (map.get("gender") != null) {
                gender = map.get("gender");
            }

            String iconUrl = "";
            if (map.get("iconurl") != null) {
                iconUrl = map.get("iconurl");
            }

            obj.put("flag", true);
            obj.put("msg", "ok");
            obj.put("uid", uid);
            obj.put("openid", openid);
            obj.put("unionid", unionid);
            obj.put("accessToken", accessToken);
            obj.put("expiration", expiration);
            obj.put("name", name);
            obj.put("iconurl", iconUrl);
            obj.put("gender", gender);

        } catch (org.json.JSONException e) {
            Log.e("xxxLAN", e.toString());
            e.printStackTrace();

            // The fallback keeps any keys already added and overwrites flag and msg with the
            // failure text.
            obj.put("flag", false);
            obj.put("msg", e.toString());
        }

        platformLoginCallback.callResponse(obj);
    }

    /**
     * Same shape as parseQQ plus refreshtoken, read from the lower-case refreshtoken key of the
     * SDK map.
     */
    private void parseWX(Map<String, String> map) throws org.json.JSONException {

        JSONObject obj = new JSONObject();
        try {

            String name = "";
            if (map.get("name") != null) {
                name = map.get("name");
            }

            String uid = "";
            if (map.get("uid") != null) {
                uid = map.get("uid");
            }

            String openid = "";
            if (map.get("openid") != null) {
                openid = map.get("openid");
            }

            String unionid = "";
            if (map.get("unionid") != null) {
                unionid = map.get("unionid");
            }

            String accessToken = "";
            if (map.get("accessToken") != null) {
                accessToken = map.get("accessToken");
            }

            String refreshToken = "";
            if (map.get("refreshtoken") != null) {
                refreshToken = map.get("refreshtoken");
            }

            String expiration = "";
            if (map.get("expiration") != null) {
                expiration = map.get("expiration");
            }

            String gender = "";
            if (map.get("gender") != null) {
                gender = map.get("gender");
            }

            String iconUrl = "";
            if (map.get("iconurl") != null) {
                iconUrl = map.get("iconurl");
            }

            obj.put("flag", true);
            obj.put("msg", "ok");
            obj.put("uid", uid);
            obj.put("openid", openid);
            obj.put("unionid", unionid);
            obj.put("accessToken", accessToken);
            obj.put("refreshtoken", refreshToken);
            obj.put("expiration", expiration);
            obj.put("name", name);
            obj.put("iconurl", iconUrl);
            obj.put("gender", gender);

        } catch (org.json.JSONException e) {
            e.printStackTrace();

            obj.put("flag", false);
            obj.put("msg", e.toString());
        }

        platformLoginCallback.callResponse(obj);
    }

    /**
     * Facebook results carry uid, accessToken, expiration and name, each defaulting to an empty
     * string when absent.
     */
    private void parseFB(Map<String, String> map) throws org.json.JSONException {

        JSONObject obj = new JSONObject();
        try {
            String accessToken = "";
            if (map.get("accessToken") != null) {
                accessToken = map.get("accessToken");
            }

            String expiration = "";
            if (map.get("expiration") != null) {
                expiration = map.get("expiration");
            }

            String uid = "";
            if (map.get("uid") != null) {
                uid = map.get("uid");
            }

            String name = "";
            if (map.get("name") != null) {
                name = map.get("name");
            }

            obj.put("flag", true);
            obj.put("msg", "ok");
            obj.put("uid", uid);
            obj.put("accessToken", accessToken);
            obj.put("expiration", expiration);
            obj.put("name", name);

        } catch (org.json.JSONException e) {
            Log.i(TAG, e.toString());

            obj.put("flag", false);
            obj.put("msg", e.toString());
        }

        platformLoginCallback.callResponse(obj);
    }

    /**
     * A null account, which handleSignInResult passes after an ApiException, yields flag false and
     * msg unknown error.
     */
    private void parseGoogle(GoogleSignInAccount googleInfo) throws JSONException {

        JSONObject obj = new JSONObject();
        if (googleInfo != null) {

            try {
                String user_id = "";
                if (googleInfo.getId() != null) {
                    user_id = googleInfo.getId();
                }

                String token = "";
                if (googleInfo.getIdToken() != null) {
                    token = googleInfo.getIdToken();
                }

                String email = "";
                if (googleInfo.getEmail() != null) {
                    email = googleInfo.getEmail();
                }

                String user_name = googleInfo.getDisplayName();

                String obfuscatedIdentifier = googleInfo.getObfuscatedIdentifier();
                // Expiration is the account's long count of seconds and is written as a number,
                // while the other parsers pass expiration as a string.
                long expiration = googleInfo.getExpirationTimeSecs();

                obj.put("flag", true);
                obj.put("msg", "ok");
                obj.put("token", token);
                obj.put("obfuscatedIdentifier", obfuscatedIdentifier);
                obj.put("expiration", expiration);
                obj.put("user_id", user_id);
                obj.put("email", email);
                obj.put("user_name", user_name);

            } catch (org.json.JSONException e) {
                Log.i(TAG, e.toString());

                obj.put("flag", false);
                obj.put("msg", e.toString());
            }
        } else {
            obj.put("flag", false);
            obj.put("msg", "unknown error");
        }

        platformLoginCallback.callResponse(obj);
    }

    /**
     * userId and userName are passed through without defaults, so a missing key leaves that field
     * out of the JSON.
     */
    private void parseTW(Map<String, String> map) throws org.json.JSONException {

        JSONObject obj = new JSONObject();
        try {

            String userId = map.get("user_id");
            String userName = map.get("user_name");

            obj.put("flag", true);
            obj.put("msg", "ok");
            obj.put("user_id", userId);
            obj.put("user_name", userName);

        } catch (org.json.JSONException e) {
            Log.i(TAG, e.toString());

            obj.put("flag", false);
            obj.put("msg", "unknown error");
        }

        platformLoginCallback.callResponse(obj);
    }

    /**
     * The map is ignored; the reply is fixed as flag true and msg ok.
     */
    private void logoutHandle(Map<String, String> map) throws org.json.JSONException {
        JSONObject obj = new JSONObject();

        obj.put("flag", true);
        obj.put("msg", "ok");

        platformLogoutCallback.callResponse(obj);
    }

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Builds the client used by googleSignIn and googleSignOut, asking for an ID token for the
     * server client ID in string resources and for the email address.
     */
    private void setGoogle(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.server_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    /**
     * Any result other than SUCCESS returns false; when Google Play services reports the problem
     * as user-resolvable, an error dialog is shown on the activity first.
     */
    public boolean googleIsInstall(Context context, final Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        2404).show();
            }

            return false;
        }

        return true;
    }

    private void googleSignIn(Activity activity) {

        // activity must be a MainActivity, whose startActivityWithIntent launches the intent with
        // GOOGLE_SIGN_IN; any other Activity type fails the cast.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();

        ((MainActivity) activity).startActivityWithIntent(signInIntent, GOOGLE_SIGN_IN);
    }

    private void googleSignOut() {
        // The completion listener runs once sign-out finishes and does not inspect the task, so it
        // replies flag true and msg ok whenever a logout callback is pending.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (platformLogoutCallback != null) {

                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("flag", true);
                                obj.put("msg", "ok");

                                platformLogoutCallback.callResponse(obj);

                                platformLogoutCallback = null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * requestCode and resultCode are not checked, so any intent passed here is parsed as a Google
     * sign-in result for the login callback stored by platformLogin.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws JSONException {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) throws JSONException {
        try {
            // getResult throws ApiException for a failed or cancelled sign-in, which the catch
            // turns into parseGoogle(null).
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully
            if (platformLoginCallback != null) {
                parseGoogle(account);
            }
            // Cleared on both paths so a later result cannot reach the same callback twice.
            platformLoginCallback = null;
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            if (platformLoginCallback != null) {
                parseGoogle(null);
            }
            platformLoginCallback = null;
        }
    }
}
