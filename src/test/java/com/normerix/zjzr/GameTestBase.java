/*
 * Launches AppActivity as the program does, with the stand-ins and the bridge's static state reset
 * (they outlive a test in one run), and registers Lua handler LUA_HANDLER.
 */
package com.normerix.zjzr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.gamesdk.BDGameSDK;
import com.umeng.analytics.game.UMGameAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    static final int LUA_HANDLER = 1;
    AppActivity activity;

    @Before
    public void launch() throws Exception {
        for (String name : new String[] {"luaFunctionId", "uuid"}) {
            Field field = ChannelManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("uuid") ? null : 0);
        }
        BaiduSdk.isInit = false;
        Cocos2dxLuaJavaBridge.retainCounts.clear();
        Cocos2dxLuaJavaBridge.received.clear();
        BDGameSDK.initResultCode = 0;
        BDGameSDK.loginResultCode = 0;
        BDGameSDK.payOrderInfo = null;
        BDGameSDK.floatViewShown = false;
        BDGameSDK.destroyed = false;
        UMGameAgent.profileSignIn = null;
        UMGameAgent.playerLevel = 0;
        OnekeyShare.shown = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ChannelManager.registerScriptHanlder(LUA_HANDLER);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events Lua handler id has received, once posted work has run. */
    static List<String> events(int id) {
        idle();
        List<String> received = Cocos2dxLuaJavaBridge.received.get(id);
        return received == null ? new ArrayList<String>() : received;
    }

    static List<String> events() {
        return events(LUA_HANDLER);
    }
}
