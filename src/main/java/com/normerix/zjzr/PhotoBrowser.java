/*
 * Opens a picture file in the device's image viewer.
 */
package com.normerix.zjzr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PhotoBrowser {
    /**
     * The activity whose startActivity launches the viewer.
     */
    private final Activity activity;

    public PhotoBrowser(Activity activity) {
        this.activity = activity;
    }

    public void open(String imgPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(imgPath)), "image/*");
        activity.startActivity(intent);
    }
}
