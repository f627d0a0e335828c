/*
 * Drives the Baidu channel through ChannelManager's Lua entry points and checks what reaches Lua,
 * the toasts and BDGameSDK's fields. BDGameSDK posts its answers to the main looper, so a test
 * runs posted work with idle or events before it asserts on them. GameTestBase's launch has
 * already started AppActivity, which registers a BaiduSdk, and has reset the shared static fields.
 * Listeners kept by BDGameSDK are called directly to play its later callbacks.
 */
package com.normerix.zjzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaiduSdkTest extends GameTestBase {
    /**
     * Comparisons are exact; LOGOUT keeps the space after its comma, unlike the logout text
     * ChannelManager.dispatchLogoutEventToLua gives.
     */
    private static final String INIT = "{\"action\":\"init\",\"statusCode\":0}";
    private static final String LOGOUT = "{\"action\":\"logout\", \"statusCode\":6}";

    @Test
    public void initSdkBeforeTheSdkAnswers() {
        // isInit is checked before events idles the looper, so BDGameSDK's init answer has not run
        // yet; the INIT event and both listeners are still expected.
        BaiduSdk.isInit = false;
        ChannelManager.registerChannelSdk(new BaiduSdk());
        ChannelManager.initSdk("{}");
        assertFalse(BaiduSdk.isInit);
        assertEquals(Arrays.asList(INIT), events());
        assertTrue(BDGameSDK.changeAccountListener != null && BDGameSDK.sessionInvalidListener != null);
    }

    @Test
    public void initSdkAfterTheSdkAnswered() {
        // Launch left isInit true, so this call takes the already-initialised path and still
        // yields exactly one INIT.
        assertTrue(BaiduSdk.isInit);
        ChannelManager.initSdk("{}");
        assertEquals(Arrays.asList(INIT), events());
    }

    @Test
    public void failedInitSendsNoEventAndSkipsTeardown() {
        // A nonzero init code must send no event, show the expected failure toast and keep destory
        // from reaching BDGameSDK.destroy.
        BDGameSDK.initResultCode = -1;
        BaiduSdk.isInit = false;
        ChannelManager.registerChannelSdk(new BaiduSdk());
        ChannelManager.initSdk("{}");
        assertTrue(events().isEmpty());
        assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
        ChannelManager.destory();
        idle();
        assertFalse(BDGameSDK.destroyed);
    }

    @Test
    public void loginSendsTheLoginEventAndShowsTheFloatView() throws Exception {
        // BDGameSDK makes a fresh uid and token on each successful login, so the event is compared
        // with its current fields, not fixed values.
        ChannelManager.login("{}");
        List<String> events = events();
        assertEquals(1, events.size());
        JSONObject login = new JSONObject(events.get(0));
        assertEquals("login", login.getString("action"));
        assertEquals(2, login.getInt("statusCode"));
        assertEquals(BDGameSDK.loginUid, login.getString("uid"));
        assertEquals(BDGameSDK.loginAccessToken, login.getString("token"));
        assertEquals(1, login.getInt("type"));
        assertEquals(1, login.getInt("flag"));
        assertTrue(BDGameSDK.floatViewShown);
    }

    @Test
    public void cancelledOrFailedLoginSendsNoEvent() {
        // BDGameSDK creates no uid for a nonzero code, and neither code may send an event or show
        // the float view.
        for (int code : new int[] {-20, -1}) {
            BDGameSDK.loginResultCode = code;
            ChannelManager.login("{}");
        }
        assertTrue(events().isEmpty());
        assertFalse(BDGameSDK.floatViewShown);
    }

    @Test
    public void logoutSendsTheLogoutEventAndClosesTheFloatView() {
        // Idling lets the login answer run first, so the login event is index 0 and logout is
        // index 1.
        ChannelManager.login("{}");
        idle();
        ChannelManager.logout("{}");
        assertEquals(LOGOUT, events().get(1));
        assertFalse(BDGameSDK.floatViewShown);
        assertNull(BDGameSDK.loginUid);
    }

    @Test
    public void payHandsTheSignedOrderToTheSdkAndShowsTheResult() {
        // Price 6 becomes totalPriceCent 600 and appears in extInfo as p1-0-0-600-gem followed by
        // 32 hex digits; BDGameSDK answers -31 with unpaid, which yields the failure toast.
        ChannelManager.pay("{\"price\":6,\"orderId\":\"o1\",\"userName\":\"p1\",\"name\":\"gem\",\"userId\":\"u1\"}");
        idle();
        PayOrderInfo order = BDGameSDK.payOrderInfo;
        assertTrue(order.extInfo.matches("p1-0-0-600-gem-[0-9a-f]{32}"));
        assertEquals(600, order.totalPriceCent);
        assertEquals(10, order.ratio);
        assertEquals(Arrays.asList("o1", "gem", "u1"), Arrays.asList(order.cooperatorOrderSerial, order.productName,
                order.cpUid));
        assertEquals("支付失败：unpaid", ShadowToast.getTextOfLatestToast());
        // A later cashier answer with code -99 shows its description alone, with no prefix.
        BDGameSDK.payListener.onResponse(-99, "order closed", order);
        assertEquals("order closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWithAKeyMissingCallsNoPay() {
        // Without userName no order reaches BDGameSDK.pay, so payOrderInfo stays at launch's null.
        ChannelManager.pay("{\"price\":6,\"orderId\":\"o1\",\"name\":\"gem\",\"userId\":\"u1\"}");
        idle();
        assertNull(BDGameSDK.payOrderInfo);
    }

    @Test
    public void destoryTearsDownTheInitialisedSdk() {
        ChannelManager.destory();
        idle();
        assertTrue(BDGameSDK.destroyed);
    }

    @Test
    public void changeAccountReturnsToLoginOnceFor0AndMinus21() {
        ChannelManager.initSdk("{}");
        idle();
        BDGameSDK.floatViewShown = true;
        for (int code : new int[] {0, -21, 5}) {
            // Codes 0 and -21 each send LOGOUT and close the float view; 5 sends nothing.
            BDGameSDK.changeAccountListener.onResponse(code, "", null);
        }
        assertEquals(Arrays.asList(INIT, LOGOUT, LOGOUT), events());
        assertFalse(BDGameSDK.floatViewShown);
    }

    @Test
    public void invalidSessionReturnsToLogin() {
        ChannelManager.initSdk("{}");
        idle();
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        // Only code 0 sends LOGOUT and the session toast; -1 adds no event.
        BDGameSDK.sessionInvalidListener.onResponse(-1, "", null);
        assertEquals(Arrays.asList(INIT, LOGOUT), events());
        assertEquals("会话失效，需要重新登录", ShadowToast.getTextOfLatestToast());
    }
}
