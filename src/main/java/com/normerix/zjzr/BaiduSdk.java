/*
 * Adapts the Baidu game SDK to the BaseSdk interface that ChannelManager forwards Lua requests to.
 * The constructor starts SDK initialization at once. initSdk either finishes setup immediately, if
 * init has already succeeded, or sets initFromGame so the init callback does it; either way the
 * listeners are registered and the init event reaches Lua whichever side comes first. Login, pay
 * and logout run on the UI thread. Login and logout results return to Lua as JSON carrying an
 * action and a statusCode through ChannelManager.dispatchEventToLua.
 */
package com.normerix.zjzr;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduSdk implements BaseSdk {
    private static final String TAG = "channel-baidu";
    /**
     * Static, and written only by the init callback when it gets result 0; initSdk and destory
     * read it to learn whether the SDK came up.
     */
    public static boolean isInit = false;
    final String gameName = "最佳阵容";
    final int appId = 0;
    final String appKey = "YOUR_APP_KEY";
    final String sdkFlag = "and_game_baidu91and";
    /**
     * Set by initSdk when it arrives before init has finished, so that the init callback performs
     * the deferred listener setup and sends the init event.
     */
    boolean initFromGame = false;

    public BaiduSdk() {
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(appId);
        mBDGameSDKSetting.setAppKey(appKey);
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        Log.d(TAG, "####123 begin to init");
        // The callback arrives later, so initSdk can run before or after it and both orders must
        // be handled.
        BDGameSDK.init(ChannelManager.getActivity(), mBDGameSDKSetting, new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.d(TAG, "init result code:" + resultCode);
                switch (resultCode) {
                    case 0:
                        isInit = true;
                        BDGameSDK.getAnnouncementInfo(ChannelManager.getActivity());
                        // Without this check, a game that called initSdk early would never get its
                        // init event, because initSdk returned without dispatching anything.
                        if (initFromGame) {
                            setSuspendWindowChangeAccountListener();
                            setSessionInvalidListener();
                            ChannelManager.dispatchInitSuccessEventToLua();
                        }
                        break;
                    default:
                        // On any nonzero code only a toast appears; isInit stays false, so destory
                        // skips BDGameSDK.destroy and no init event is sent to Lua.
                        Toast.makeText(ChannelManager.getActivity(), "启动失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public String getSdkFlag() {
        return sdkFlag;
    }

    public void setupSdk(JSONObject param) {
    }

    public void initSdk(JSONObject param) {
        // Registering the listeners here and in the init callback is split by isInit, so each path
        // does the setup exactly once.
        if (isInit) {
            setSuspendWindowChangeAccountListener();
            setSessionInvalidListener();
            ChannelManager.dispatchInitSuccessEventToLua();
        } else {
            // the SDK is not ready yet; the init callback finishes the setup
            initFromGame = true;
        }
    }

    public void onGameStart(JSONObject param) {
    }

    public void onGameExit(JSONObject param) {
    }

    public void login(JSONObject param) {
        ChannelManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                IResponse<Void> loginResponseListener = new IResponse<Void>() {
                    public void onResponse(int resultCode, String resultDesc, Void extraData) {
                        switch (resultCode) {
                            // Only result 0 reaches Lua; cancel (-20) and every other failure are
                            // just logged, so the game receives no event for them.
                            case 0:
                                Log.i(TAG, "登录成功");
                                onLoginSucc();
                                break;
                            case -20:
                                Log.i(TAG, "取消登录");
                                break;
                            default:
                                Log.i(TAG, "登录失败");
                                break;
                        }
                    }
                };
                BDGameSDK.login(loginResponseListener);
            }
        });
    }

    public void pay(final JSONObject param) {
        Log.e(TAG,"@@ 充值接口");
        ChannelManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // price is in whole units and is multiplied by 100 wherever cents are needed,
                    // both in the signed string and in setTotalPriceCent.
                    int money = param.getInt("price");
                    String orderId = param.getString("orderId");
                    String extraData = param.getString("userName");
                    String des = param.getString("name");
                    String userId = param.getString("userId");
                    // For example, userName "p1", price 6 and name "gem" give "p1-0-0-600-gem".
                    // Its MD5 with the salt is then appended, giving "p1-0-0-600-gem-" followed by
                    // 32 hex digits.
                    extraData = extraData + "-" + 0 + "-" + 0 + "-" + (money * 100) + "-" + des;
                    String md5Info = getmd5(extraData + "YOUR_SIGN_SALT");
                    extraData = extraData + "-" + md5Info;

                    PayOrderInfo payOrderInfo = new PayOrderInfo();
                    //设置订单的商户订单号
                    payOrderInfo.setCooperatorOrderSerial(orderId);
                    payOrderInfo.setProductName(des);
                    payOrderInfo.setTotalPriceCent(money * 100);
                    payOrderInfo.setRatio(10);
                    payOrderInfo.setExtInfo(extraData);
                    payOrderInfo.setCpUid(userId);
                    Log.e(TAG,"@@ 充值参数:" + orderId + ";" + extraData);
                    // The result is only shown as a toast and never reported to Lua. An unlisted
                    // code shows the SDK's own result description.
                    BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
                        public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                            String resultStr = "";
                            switch (resultCode) {
                                case 0:
                                    resultStr = "支付成功:" + resultDesc;
                                    break;
                                case -31:
                                    resultStr = "支付失败：" + resultDesc;
                                    break;
                                case -32:
                                    resultStr = "订单已经提交，支付结果未知";
                                    break;
                                case -30:
                                    resultStr = "取消支付";
                                    break;
                                default:
                                    resultStr = resultDesc;
                                    break;
                            }
                            Toast.makeText(ChannelManager.getActivity(), resultStr, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void levelup(JSONObject param) {
    }

    public void logout(JSONObject param) {
        ChannelManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // After the SDK logout, returnLogin sends the logout event (statusCode 6) to Lua
                // and hides the float view.
                BDGameSDK.logout();
                returnLogin();
            }
        });
    }

    public void destory() {
        ChannelManager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Skipped when init never succeeded, since then there is nothing to tear down.
                if(isInit) {
                    BDGameSDK.destroy();
                }
            }
        });
    }

    public void showUserCenter(JSONObject param) {
    }

    public void share(JSONObject param) {
    }

    /**
     * Produces lowercase hex, two digits per digest byte, so MD5 yields 32 characters; a byte 0x0A
     * gives "a", which is padded to "0a". Null or empty input returns "", as does a missing
     * algorithm. getBytes uses the platform default charset.
     */
    private String getmd5(String str) {
        String resStr = "";
        if (TextUtils.isEmpty(str)) {
            return resStr;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bys = md5.digest(str.getBytes());
            String temp;
            for (byte byt : bys) {
                temp = Integer.toHexString(byt & 0xFF);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                resStr += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resStr;
    }


    private void setSuspendWindowChangeAccountListener() {
        IResponse<Void> responseListener = new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Results 0 and -21 each return to login once; every other code is ignored.
                switch (resultCode) {
                    case 0:
                        returnLogin();
                        break;
                    case -21:
                        returnLogin();
                        break;
                }
            }
        };

        BDGameSDK.setSuspendWindowChangeAccountListener(ChannelManager.getActivity(), responseListener);
    }

    private void setSessionInvalidListener() {
        IResponse<Void> responseListener = new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result 0 is treated as an expired session; any other code does nothing.
                if (resultCode == 0) {
                    Toast.makeText(ChannelManager.getActivity(), "会话失效，需要重新登录", Toast.LENGTH_LONG).show();
                    returnLogin();
                }
            }
        };
        BDGameSDK.setSessionInvalidListener(responseListener);
    }

    /**
     * Sends a login event with statusCode 2 plus the SDK's uid and access token; type and flag are
     * fixed at 1. The float view is shown even if building the JSON fails.
     */
    private void onLoginSucc() {
        String uid = BDGameSDK.getLoginUid();
        String token = BDGameSDK.getLoginAccessToken();
        try {
            JSONObject json = new JSONObject();
            json.put("action", "login");
            json.put("statusCode", 2);
            json.put("token", token);
            json.put("uid", uid);
            json.put("type", 1);
            json.put("flag", 1);
            ChannelManager.dispatchEventToLua(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BDGameSDK.showFloatView(ChannelManager.getActivity());
    }

    private void returnLogin() {
        // Same payload as ChannelManager.dispatchLogoutEventToLua, written out as a literal
        // string.
        ChannelManager.dispatchEventToLua("{\"action\":\"logout\", \"statusCode\":6}");
        BDGameSDK.closeFloatView(ChannelManager.getActivity());
    }
}
