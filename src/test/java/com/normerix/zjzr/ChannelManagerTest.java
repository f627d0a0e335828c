/*
 * Checks ChannelManager's static Lua bridge on its own: handler retention, event dispatch, routing
 * of JSON requests to the registered channel, analytics calls, the share panel, device id,
 * location, the photo viewer, memory and manifest reads, toasts and teardown. Where only the order
 * of calls matters, a recording channel built with java.lang.reflect.Proxy replaces the Baidu one.
 * Robolectric shadows supply device values, and events idles the main looper before reading what a
 * handler received.
 */
package com.normerix.zjzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.game.UMGameAgent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChannelManagerTest extends GameTestBase {
    /**
     * Names the recording channel saw, in call order; JUnit makes a new instance, and so a new
     * list, per test.
     */
    private final List<String> calls = new ArrayList<String>();

    /** Registers a channel that records the name of each method called and answers flag. */
    private void registerRecordingChannel(final String flag) {
        // getSdkFlag answers flag and every other method is recorded and returns null, which fits
        // BaseSdk's void methods.
        ChannelManager.registerChannelSdk((BaseSdk) Proxy.newProxyInstance(BaseSdk.class.getClassLoader(),
                new Class<?>[] {BaseSdk.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getSdkFlag")) {
                        return flag;
                    }
                    calls.add(method.getName());
                    return null;
                }));
    }

    @Test
    public void registerScriptHanlderKeepsOneRetainedHandler() {
        // Registering id 2 releases LUA_HANDLER's retain and retains 2, leaving one retained
        // handler.
        ChannelManager.registerScriptHanlder(2);
        assertEquals(0, Cocos2dxLuaJavaBridge.retainCount(LUA_HANDLER));
        assertEquals(1, Cocos2dxLuaJavaBridge.retainCount(2));
    }

    @Test
    public void dispatchedEventsReachTheLuaHandler() {
        // The raw string, the init event and the logout event reach LUA_HANDLER in the order sent.
        ChannelManager.dispatchEventToLua("{\"action\":\"custom\"}");
        ChannelManager.dispatchInitSuccessEventToLua();
        ChannelManager.dispatchLogoutEventToLua();
        assertEquals(Arrays.asList("{\"action\":\"custom\"}", "{\"action\":\"init\",\"statusCode\":0}",
                "{\"action\":\"logout\",\"statusCode\":6}"), events());
    }

    @Test
    public void getSdkFlagWithAndWithoutChannel() {
        assertEquals("and_game_baidu91and", ChannelManager.getSdkFlag(""));
        // With the channel cleared to null, getSdkFlag gives a fixed default instead of failing.
        ChannelManager.registerChannelSdk(null);
        assertEquals("sdk_andriod_test", ChannelManager.getSdkFlag(""));
    }

    @Test
    public void setupExitAndUserCenterAreHandedToTheChannel() {
        // Each request reaches the channel once, in the order made.
        registerRecordingChannel("rec");
        ChannelManager.setupSdk("{}");
        ChannelManager.onGameExit("{}");
        ChannelManager.showUserCenter("{}");
        assertEquals(Arrays.asList("setupSdk", "onGameExit", "showUserCenter"), calls);
    }

    @Test
    public void argumentsThatAreNoJsonObjectReachNoChannel() {
        registerRecordingChannel("rec");
        // Neither a JSON array nor an empty string parses as an object, so no channel method runs.
        ChannelManager.setupSdk("[1]");
        ChannelManager.setupSdk("");
        assertTrue(calls.isEmpty());
    }

    @Test
    public void onGameStartSignsInThenCallsTheChannel() {
        registerRecordingChannel("rec");
        // playerId reaches UMGameAgent.profileSignIn, and then the channel gets onGameStart.
        ChannelManager.onGameStart("{\"playerId\":\"p7\"}");
        idle();
        assertEquals("p7", UMGameAgent.profileSignIn);
        assertEquals(Arrays.asList("onGameStart"), calls);
    }

    @Test
    public void levelupReportsTheLevelThenCallsTheChannel() {
        registerRecordingChannel("rec");
        // Level 12 reaches UMGameAgent.playerLevel, and then the channel gets levelup.
        ChannelManager.levelup("{\"level\":12}");
        idle();
        assertEquals(12, UMGameAgent.playerLevel);
        assertEquals(Arrays.asList("levelup"), calls);
    }

    @Test
    public void missingPlayerIdOrLevelCallsNeitherAnalyticsNorChannel() {
        registerRecordingChannel("rec");
        // Without the key neither step runs: profileSignIn stays null and playerLevel stays at
        // launch's 0.
        ChannelManager.onGameStart("{}");
        ChannelManager.levelup("{}");
        idle();
        assertNull(UMGameAgent.profileSignIn);
        assertEquals(0, UMGameAgent.playerLevel);
        assertTrue(calls.isEmpty());
    }

    /**
     * Every key share reads; wxUrl is expected to land in the panel's url field.
     */
    private static final String SHARE = "{\"title\":\"T\",\"titleUrl\":\"http://localhost/t\",\"imgPath\":\"/sdcard/a.png\","
            + "\"wxUrl\":\"http://localhost/w\",\"text\":\"Play\"}";

    @Test
    public void shareShowsThePanelAndItsOutcomesReachLua() {
        // The shown panel's callback is driven through all three outcomes, which must reach Lua as
        // share events with status 0, 1 and 2.
        ChannelManager.share(SHARE);
        OnekeyShare panel = OnekeyShare.shown;
        assertEquals(Arrays.asList("T", "http://localhost/t", "/sdcard/a.png", "http://localhost/w", "Play"),
                Arrays.asList(panel.title, panel.titleUrl, panel.imagePath, panel.url, panel.text));
        panel.callback.onComplete(null, 9, null);
        panel.callback.onError(null, 9, new Exception());
        panel.callback.onCancel(null, 9);
        assertEquals(Arrays.asList("{\"action\":\"share\",\"statusCode\":0}", "{\"action\":\"share\",\"statusCode\":1}",
                "{\"action\":\"share\",\"statusCode\":2}"), events());
    }

    @Test
    public void shareWithAKeyMissingOrThroughItsOwnChannelShowsNoPanel() {
        // With only title no panel appears; a channel flagged and_qianqi receives share itself,
        // and still no panel appears.
        ChannelManager.share("{\"title\":\"T\"}");
        assertNull(OnekeyShare.shown);
        registerRecordingChannel("and_qianqi");
        ChannelManager.share(SHARE);
        assertNull(OnekeyShare.shown);
        assertEquals(Arrays.asList("share"), calls);
    }

    @Test
    public void getUDIDReturnsTheDeviceIdOnEveryCall() {
        // With a device id set, getUDID returns it on each call.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530901234567");
        assertEquals("867530901234567", ChannelManager.getUDID(""));
        assertEquals("867530901234567", ChannelManager.getUDID(""));
    }

    @Test
    public void getUDIDWithoutDeviceIdKeepsOneRandomUuid() {
        // Without a device id, getUDID makes a random lowercase UUID and keeps it; launch resets
        // the kept uuid to null, so each test starts without one.
        String id = ChannelManager.getUDID("");
        assertTrue(id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals(id, ChannelManager.getUDID(""));
    }

    @Test
    public void getUDIDWithoutPhoneStatePermissionKeepsOneRandomUuid() {
        // Without the phone-state permission the same kept-UUID fallback is used rather than an
        // error.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        String id = ChannelManager.getUDID("");
        assertTrue(id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals(id, ChannelManager.getUDID(""));
    }

    @Test
    public void requestLocationSendsTheFixToLua() {
        // Idling before the fix lets any work requestLocation queued run, so the listener is in
        // place when the fix 1.5, 2.5 is simulated.
        ChannelManager.requestLocation("");
        idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(1.5);
        fix.setLongitude(2.5);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertEquals(Arrays.asList("{\"action\":\"location\",\"latitude\":1.5,\"longitude\":2.5}"), events());
    }

    @Test
    public void openPhotoBrowserOpensTheImageViewer() {
        ChannelManager.openPhotoBrowser("{\"imgPath\":\"/sdcard/a.png\"}");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("file:///sdcard/a.png"), intent.getData());
        assertEquals("image/*", intent.getType());
    }

    @Test
    public void getMemberInfoGivesAvailableAndTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Values are in bytes: 512 and 2048 times 1024*1024, which the text shows as 512M and
        // 2048M.
        info.availMem = 512L * 1024 * 1024;
        info.totalMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals("mem: 512M / 2048M", ChannelManager.getMemberInfo(""));
    }

    @Test
    public void getMetaDataReadsTheManifest() {
        // The key is read from the manifest's meta-data, and a key absent there gives null.
        assertEquals("baidu", ChannelManager.getMetaData("UMENG_CHANNEL"));
        assertNull(ChannelManager.getMetaData("ABSENT"));
    }

    @Test
    public void showTipShowsAToast() {
        ChannelManager.showTip("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destoryReleasesTheHandlerOnce() {
        // destory releases LUA_HANDLER; a later registerScriptHanlder(2) must not release it
        // again, and handler 2 receives the logout event.
        ChannelManager.destory();
        assertEquals(0, Cocos2dxLuaJavaBridge.retainCount(LUA_HANDLER));
        ChannelManager.registerScriptHanlder(2);
        ChannelManager.dispatchLogoutEventToLua();
        assertEquals(0, Cocos2dxLuaJavaBridge.retainCount(LUA_HANDLER));
        assertEquals(1, events(2).size());
    }
}
