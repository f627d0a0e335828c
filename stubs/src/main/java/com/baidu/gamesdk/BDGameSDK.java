/*
 * Stand-in for the Baidu game SDK, a sign-in and billing service that can't be had here. It keeps
 * what it is handed in public static fields and answers later on the main looper, as the SDK
 * does: init with initResultCode (0), login with loginResultCode (0, with a new uid and token),
 * and pay always unpaid (-31). The listeners it is given are kept, so a run can answer through
 * them as the SDK's float window, session check or cashier would.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    public static Application application;
    public static BDGameSDKSetting setting;
    public static int initResultCode = 0;
    public static int loginResultCode = 0;
    public static int announcementRequests;
    public static String loginUid;
    public static String loginAccessToken;
    public static PayOrderInfo payOrderInfo;
    public static IResponse<PayOrderInfo> payListener;
    public static boolean floatViewShown;
    public static boolean destroyed;
    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;
    private static int logins;

    public static void initApplication(Application app) {
        application = app;
    }

    public static void init(Activity activity, BDGameSDKSetting sdkSetting, final IResponse<Void> listener) {
        setting = sdkSetting;
        answer(new Runnable() {
            public void run() {
                listener.onResponse(initResultCode, initResultCode == 0 ? "init ok" : "init failed", null);
            }
        });
    }

    public static void getAnnouncementInfo(Activity activity) {
        announcementRequests++;
    }

    public static void login(final IResponse<Void> listener) {
        answer(new Runnable() {
            public void run() {
                if (loginResultCode == 0) {
                    logins++;
                    loginUid = String.valueOf(10000 + logins);
                    loginAccessToken = UUID.randomUUID().toString();
                }
                listener.onResponse(loginResultCode, "login", null);
            }
        });
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void pay(final PayOrderInfo order, String notifyUrl, final IResponse<PayOrderInfo> listener) {
        payOrderInfo = order;
        payListener = listener;
        answer(new Runnable() {
            public void run() {
                listener.onResponse(-31, "unpaid", order);
            }
        });
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void destroy() {
        destroyed = true;
    }

    public static void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
