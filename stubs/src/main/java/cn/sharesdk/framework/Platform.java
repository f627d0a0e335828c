/*
 * Stand-in for ShareSDK's share target (ShareSDK is not served here); only passed along.
 */
package cn.sharesdk.framework;

public class Platform {
}
