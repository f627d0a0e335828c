/*
 * Plays the game's Lua side once, as a game session would: launches AppActivity under Robolectric,
 * calls the bridge the way Lua does and prints each return value and each event that the Lua
 * handler receives. Where the world outside is waited for (a location fix, the user's choice on the
 * share panel), it plays that part. Run: mvn -q test -Dtest=GameSessionExample
 */
package com.normerix.zjzr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs as a Robolectric test only to print one session; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionExample {
    /**
     * Same id as GameTestBase uses, but this class starts the activity itself and resets none of
     * the shared static fields.
     */
    private static final int LUA_HANDLER = 1;
    /**
     * How many of the handler's received events are printed already, so each events call prints
     * only new ones.
     */
    private int eventsPrinted = 0;

    @Test
    public void playGameSession() {
        // setup runs onCreate, which sets up the bridge and registers the Baidu channel before any
        // call below.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println();

        ChannelManager.registerScriptHanlder(LUA_HANDLER);
        print("getSdkFlag", ChannelManager.getSdkFlag(""));
        ChannelManager.initSdk("{}");
        // events idles the main looper first, so BDGameSDK's posted answers reach Lua before
        // printing.
        events();
        ChannelManager.login("{}");
        events();
        ChannelManager.onGameStart("{\"playerId\":\"p1\"}");
        ChannelManager.levelup("{\"level\":2}");
        ChannelManager.pay("{\"price\":6,\"orderId\":\"order-1\",\"userName\":\"p1\",\"name\":\"gem\",\"userId\":\"u1\"}");
        events();
        // BDGameSDK answers every pay with -31 and unpaid, so the failure toast is printed.
        print("pay result toast", ShadowToast.getTextOfLatestToast());

        ChannelManager.share("{\"title\":\"Title\",\"titleUrl\":\"http://localhost/t\",\"imgPath\":\"/sdcard/shot.png\","
                + "\"wxUrl\":\"http://localhost/w\",\"text\":\"Come and play\"}");
        print("share panel title", OnekeyShare.shown.title);
        // Plays the user finishing the share; the share event with status 0 prints next.
        OnekeyShare.shown.callback.onComplete(null, 9, new HashMap<String, Object>());
        events();

        print("getUDID", ChannelManager.getUDID(""));
        print("getMetaData UMENG_CHANNEL", ChannelManager.getMetaData("UMENG_CHANNEL"));
        print("getMemberInfo", ChannelManager.getMemberInfo(""));

        ChannelManager.requestLocation("");
        // Idling before the simulated fix lets any work requestLocation queued run, so the
        // listener is in place when the fix arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        events();

        ChannelManager.openPhotoBrowser("{\"imgPath\":\"/sdcard/shot.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Null if no activity was started, and the next line would then throw.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        print("image viewer", viewer.getAction() + " " + viewer.getData() + " " + viewer.getType());

        ChannelManager.logout("{}");
        events();
    }

    private void print(String call, String value) {
        System.out.println(call + " -> " + value);
    }

    private void events() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> received = Cocos2dxLuaJavaBridge.received.get(LUA_HANDLER);
        // received is null until the handler gets its first event; the loop prints from
        // eventsPrinted onward and advances it, so a call with no new events prints nothing.
        for (; received != null && eventsPrinted < received.size(); eventsPrinted++) {
            System.out.println("Lua event <- " + received.get(eventsPrinted));
        }
    }
}
