/*
 * Holds static state shared between screens: the last creation's bitmap and path, store and
 * privacy constants, and the name of the folder where creations are kept. openShare sets shareuri
 * before it starts Share_Activity, whose buttons read that path.
 */
package com.dalvobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class Utils {
    public static Bitmap finalsaveBitmap;
    public static String shareuri;
    public static String DEV_ACC_NAME = "Example Studio";
    public static final String Privacy_policy = "https://privacy.example/policy";

    public static String Edit_Folder_name = "Blur Photo Focus";

    /**
     * From API 24 this returns a FileProvider content URI under the authority package name plus
     * ".provider", which needs a matching provider declaration. Earlier versions get a plain file
     * URI.
     */
    public static Uri fromFile(Context c, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(c.getApplicationContext(), c.getPackageName() + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /** The creations folder, made when it is missing. */
    public static File creationsFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), Edit_Folder_name);
        folder.mkdirs();
        return folder;
    }

    /** Opens the share screen on a saved creation; its share buttons send the file at shareuri. */
    public static void openShare(Activity activity, File file) {
        shareuri = file.getPath();
        activity.startActivity(new Intent(activity, Share_Activity.class)
                .putExtra("imageToShare-uri", fromFile(activity, file).toString()));
    }
}
