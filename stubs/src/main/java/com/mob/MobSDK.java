/*
 * Stand-in for Mob's SDK set-up, which is not served here: keeps the context it was started with.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
