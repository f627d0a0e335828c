/*
 * Checks what launching AppActivity leaves behind: the package's launcher intent names
 * AppActivity, the application is a ZJZRApplication handed to BDGameSDK, ChannelManager holds this
 * activity and reports the Baidu channel's flag.
 */
package com.normerix.zjzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends GameTestBase {

    @Test
    public void appStartsWithTheBaiduChannel() {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage("com.normerix.game");
        assertEquals(AppActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZJZRApplication);
        assertSame(RuntimeEnvironment.getApplication(), BDGameSDK.application);
        assertSame(activity, ChannelManager.getActivity());
        assertEquals("and_game_baidu91and", ChannelManager.getSdkFlag(""));
        // BDGameSDK sets setting only in init, so a non-null value shows that init ran during
        // launch.
        assertNotNull(BDGameSDK.setting);
    }
}
