/*
 * The game's launcher activity: once the Cocos2d-x activity is up, it sets up the Lua bridge and
 * registers the Baidu channel; on destroy it tears the bridge and the channel down.
 */
package com.normerix.zjzr;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelManager.init(this);
        ChannelManager.registerChannelSdk(new BaiduSdk());
    }

    @Override
    protected void onDestroy() {
        ChannelManager.destory();
        super.onDestroy();
    }
}
