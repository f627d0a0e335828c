/*
 * Stand-in for ShareSDK's one-key share panel (ShareSDK is not served here): keeps the content it
 * is set to, and show() makes it the panel on screen, where a run answers as the user would
 * through its callback.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    public static OnekeyShare shown;

    public String title;
    public String titleUrl;
    public String text;
    public String imagePath;
    public String url;
    public String comment;
    public String siteUrl;
    public boolean ssoDisabled;
    public PlatformActionListener callback;
    public Context context;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        this.context = context;
        shown = this;
    }
}
