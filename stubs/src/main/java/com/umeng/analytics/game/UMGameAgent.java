/*
 * Stand-in for Umeng game analytics, which is not served here: keeps the last values reported.
 */
package com.umeng.analytics.game;

public class UMGameAgent {
    public static String profileSignIn;
    public static int playerLevel;

    public static void onProfileSignIn(String playerId) {
        profileSignIn = playerId;
    }

    public static void setPlayerLevel(int level) {
        playerLevel = level;
    }
}
