/*
 * Application class that turns on multidex while the base context is attached, then calls the
 * Baidu game SDK's static initApplication through reflection with this application. Any reflection
 * failure is only printed, so startup continues.
 */
package com.normerix.zjzr;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import java.lang.reflect.Method;

public class ZJZRApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        System.out.print("@@ZJZRApplication");
        super.attachBaseContext(base);

        MultiDex.install(this);

        // 融合百度sdk
        try {
            Class<?> sdkClass = Class.forName("com.baidu.gamesdk.BDGameSDK");
            Method method = sdkClass.getMethod("initApplication",
                    Application.class);
            method.invoke(null, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
