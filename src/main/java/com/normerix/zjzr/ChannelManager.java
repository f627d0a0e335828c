/*
 * Static bridge between the Lua scripts of a Cocos2d-x game and the single registered channel SDK.
 * Lua calls these methods with a JSON string. Each one parses it with JSONTokener and hands the
 * JSONObject to the BaseSdk set by registerChannelSdk; it does nothing when no SDK is registered
 * and logs or prints any parse or SDK exception instead of passing it back to Lua. Events go the
 * other way through dispatchEventToLua, which posts a string to the Lua function kept by
 * registerScriptHanlder. init must run first, because nearly every method uses the stored
 * activity.
 */
package com.normerix.zjzr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.normerix.share.ShareSdkCallback;
import com.mob.MobSDK;
import com.umeng.analytics.game.UMGameAgent;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChannelManager {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Null until init runs; showTip, dispatchEventToLua and the UI-thread helpers all dereference
     * it.
     */
    private static Cocos2dxActivity activity = null;
    private static BaseSdk sdk;
    /**
     * Zero means no Lua handler is retained; any other value is a retained handle that must be
     * released before it is replaced or dropped.
     */
    private static int luaFunctionId = 0;
    /**
     * Cache for getUDID, filled only once a stored id has been read back from the preferences
     * file.
     */
    private static String uuid = null;
    private static PhotoBrowser photoBrowser;

    private static LocationService locationService;

    public static void init(Cocos2dxActivity cocosActivity) {
        activity = cocosActivity;
        Log.e("channelMgr", "初始化阶段");
        // The service is built from the Cocos2d-x context rather than from the activity argument.
        locationService = new LocationService(Cocos2dxActivity.getContext());
        photoBrowser = new PhotoBrowser(cocosActivity);
        Log.e("channelMgr", "初始化阶段locationService之后");
    }

    public static Cocos2dxActivity getActivity() {
        return activity;
    }

    public static void showTip(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void registerChannelSdk(BaseSdk sdk_) {
        sdk = sdk_;
    }

    public static void destory() {
        // The handle is released and luaFunctionId goes back to zero, so it is not released again.
        if (0 != luaFunctionId) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
            luaFunctionId = 0;
        }
        if (sdk != null) {
            sdk.destory();
        }
    }

    /**
     * Releasing the old handle before retaining the new one keeps exactly one retained Lua
     * function; calling this twice with new ids does not hold both.
     */
    public static void registerScriptHanlder(int funcId) {
        if (0 != luaFunctionId) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
        }
        luaFunctionId = funcId;
        Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunctionId);
    }

    /**
     * args is ignored. Without a registered SDK, a fixed test flag is returned so Lua always gets
     * a string.
     */
    public static String getSdkFlag(String args) {
        if (sdk != null) {
            return sdk.getSdkFlag();
        }
        return "sdk_andriod_test";
    }

    public static void setupSdk(String args) {
        Log.i("ChannelManager", "setupSdk");
        if (sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(args);
                // The cast fails with ClassCastException when args is a JSON array or a bare
                // value, and an empty string throws JSONException; both are caught below and
                // logged, and the SDK is never called.
                JSONObject param = (JSONObject) jsonParser.nextValue();
                sdk.setupSdk(param);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }

    public static void initSdk(String args) {
        Log.i("ChannelManager", "initSdk");
        if (sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(args);
                JSONObject param = (JSONObject) jsonParser.nextValue();
                sdk.initSdk(param);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }

    public static void onGameStart(final String args) {
        Log.i("ChannelManager", "onGameStart");
        if (sdk != null) {
            // Parsing and the analytics sign-in happen on the UI thread. If playerId is missing,
            // the exception skips sdk.onGameStart as well.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONTokener jsonParser = new JSONTokener(args);
                        JSONObject param = (JSONObject) jsonParser.nextValue();
                        String playerId = param.getString("playerId");
                        UMGameAgent.onProfileSignIn(playerId);
                        sdk.onGameStart(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void onGameExit(String args) {
        Log.i("ChannelManager", "onGameExit");
        if (sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(args);
                JSONObject param = (JSONObject) jsonParser.nextValue();
                sdk.onGameExit(param);
            } catch (Exception e) {
                Log.e("ChannelManager", e.toString());
            }
        }
    }

    /**
     * Runs on the caller's thread; BaiduSdk.login posts its own work to the UI thread, so a
     * channel that does not must be thread-aware.
     */
    public static void login(String args) {
        Log.i("ChannelManager", "login");
        if (sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(args);
                JSONObject param = (JSONObject) jsonParser.nextValue();
                sdk.login(param);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }

    public static void logout(String args) {
        if (sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(args);
                JSONObject param = (JSONObject) jsonParser.nextValue();
                sdk.logout(param);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }


    public static void pay(String args) {
        if (sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(args);

                JSONObject param = (JSONObject) jsonParser.nextValue();
                sdk.pay(param);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }

    public static void showUserCenter(String args) {
        if (null != sdk) {
            try {
                JSONTokener jsonParser = new JSONTokener(args);
                JSONObject param = (JSONObject) jsonParser.nextValue();
                sdk.showUserCenter(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void levelup(final String args) {
        if (sdk != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONTokener jsonParser = new JSONTokener(args);
                        JSONObject param = (JSONObject) jsonParser.nextValue();
                        // level is required. It goes to UMGameAgent before the channel sees it,
                        // and a missing level skips both calls.
                        int level = param.getInt("level");
                        UMGameAgent.setPlayerLevel(level);
                        sdk.levelup(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void share(String args) {
        if (sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(args);
                JSONObject param = (JSONObject) jsonParser.nextValue();

                // All five keys are read before the branch, so even the channel-share path fails
                // silently if any one of them is absent.
                String title = param.getString("title");
                String titleUrl = param.getString("titleUrl");
                String imgPath = param.getString("imgPath");
                String wxUrl = param.getString("wxUrl");
                String text = param.getString("text");

                // Only the channel whose flag is "and_qianqi" shares through its own SDK; every
                // other flag, including Baidu, uses the OnekeyShare panel below.
                if (sdk.getSdkFlag().equals("and_qianqi")) {
                    sdk.share(param);
                } else {
                    // 初始化 分享面板
                    MobSDK.init(Cocos2dxActivity.getContext());
                    final OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    // title标题
                    oks.setTitle(title);
                    // titleUrl 跳转链接
                    oks.setTitleUrl(titleUrl);
                    // text是分享文本
                    oks.setText(text);
                    // 分享的图片路径
                    oks.setImagePath(imgPath);
                    // url 分享链接
                    oks.setUrl(wxUrl);
                    // comment是我对这条分享的评论
                    oks.setComment("评论文本");
                    // site是分享此内容的网站地址
                    oks.setSiteUrl("http://sharesdk.cn");
                    oks.setCallback(new ShareSdkCallback());
                    // 启动分享
                    oks.show(Cocos2dxActivity.getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getUDID(String args) {
        // Double-checked lookup under the class lock, so concurrent first calls read the
        // preferences file only one at a time.
        if (uuid == null) {

            synchronized (ChannelManager.class) {
                if (uuid == null) {
                    Log.e("检查小米PAD黑屏问题------------------->前", "getSharedPreferences");
                    Context context = Cocos2dxActivity.getContext();

                    final SharedPreferences prefs = context.getSharedPreferences(
                            PREFS_FILE, Context.MODE_PRIVATE);
                    Log.e("检查小米PAD黑屏问题------------------->后", "getSharedPreferences");
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);

                    // With no stored id, the telephony device id is used, or a random UUID when
                    // that is null. The value is written to the preferences file and returned
                    // without being put in uuid, so the next call reads it back from the file and
                    // caches it there.
                    if (id == null) {
                        // Use the device id, falling back on a random UUID
                        // when it is not available
                        Log.e("检查小米PAD黑屏问题------->前", "getSystemService");
                        TelephonyManager mTelephony = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        // getDeviceId needs phone-state permission; without it the random UUID is used.
                        String imei = null;
                        try {
                            imei = mTelephony.getDeviceId();
                        } catch (SecurityException e) {
                        }
                        Log.e("检查小米PAD黑屏问题------->后", "getSystemService------>" + imei);
                        if (imei == null) {
                            imei = UUID.randomUUID().toString();
                        }
                        // Write the value out to the prefs file
                        prefs.edit().putString(PREFS_DEVICE_ID, imei).commit();


                        Log.e("检查小米PAD黑屏问题------->再后", "getSystemService------>" + imei);
                        return imei;
                    }
                    uuid = id;
                }
                return uuid;
            }

        }
        return uuid;
    }

    public static void dispatchEventToLua(final String args) {
        // Lua runs on the GL thread, so events are posted there. luaFunctionId is read when the
        // runnable runs, not when it is posted.
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, args);
            }
        });
    }

    /**
     * Payload {"action":"init","statusCode":0}. BaiduSdk calls this once init has succeeded and
     * the game has asked for initSdk.
     */
    public static void dispatchInitSuccessEventToLua() {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "init");
            json.put("statusCode", 0);
            ChannelManager.dispatchEventToLua(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void dispatchLogoutEventToLua() {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "logout");
            json.put("statusCode", 6);
            ChannelManager.dispatchEventToLua(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestLocation(String args) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    locationService.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openPhotoBrowser(final String args) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONTokener jsonParser = new JSONTokener(args);
                    JSONObject param = (JSONObject) jsonParser.nextValue();
                    photoBrowser.open(param.getString("imgPath"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getMemberInfo(String args) {
        // 构造 ActivityManager.MemoryInfo 对象
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

        // 获取系统内存信息
        ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);

        // 返回可用内存和总内存大小
        long mUnit = 1024 * 1024;
        return "mem: " + info.availMem / mUnit + "M / " + info.totalMem / mUnit + "M";
    }

    // 读取应用的 meta-data 值
    public static String getMetaData(String name) {
        String packageName = getActivity().getPackageName();
        PackageManager packageManager = getActivity().getPackageManager();
        // The empty default survives only when the package lookup fails; for an absent key,
        // Bundle.getString returns null.
        String value = "";
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

}
