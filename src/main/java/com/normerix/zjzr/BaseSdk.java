/*
 * A channel SDK as ChannelManager sees it: one method per Lua request, each taking the parsed JSON
 * argument, plus the flag that names the channel and the teardown run by ChannelManager.destory.
 */
package com.normerix.zjzr;

import org.json.JSONObject;

public interface BaseSdk {
    String getSdkFlag();

    void destory();

    void setupSdk(JSONObject param);

    void initSdk(JSONObject param);

    void onGameStart(JSONObject param);

    void onGameExit(JSONObject param);

    void login(JSONObject param);

    void logout(JSONObject param);

    void pay(JSONObject param);

    void levelup(JSONObject param);

    void showUserCenter(JSONObject param);

    void share(JSONObject param);
}
