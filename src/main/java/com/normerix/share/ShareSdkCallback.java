/*
 * Sends the outcome of a ShareSDK share to Lua as {"action":"share","statusCode":N}: 0 completed,
 * 1 failed, 2 cancelled.
 */
package com.normerix.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.normerix.zjzr.ChannelManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each of the three ShareSDK outcomes into one Lua share event; the platform, action code
 * and result map are never read, so null arguments are accepted.
 */
public class ShareSdkCallback implements PlatformActionListener {

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        dispatchShareEventToLua(0);
    }

    public void onError(Platform platform, int action, Throwable t) {
        dispatchShareEventToLua(1);
    }

    public void onCancel(Platform platform, int action) {
        dispatchShareEventToLua(2);
    }

    /**
     * Builds the event with org.json and hands its text to ChannelManager.dispatchEventToLua; a
     * JSONException is only printed, and Lua then gets no event for that outcome.
     */
    private void dispatchShareEventToLua(int statusCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "share");
            json.put("statusCode", statusCode);
            ChannelManager.dispatchEventToLua(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
