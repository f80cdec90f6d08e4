package com.dalvobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class Utils {
    public static Bitmap finalsaveBitmap;
    public static String shareuri;
    public static String DEV_ACC_NAME = "Example Studio";
    public static final String Privacy_policy = "https://privacy.example/policy";

    public static String Edit_Folder_name = "Blur Photo Focus";

    public static Uri fromFile(Context c, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(c.getApplicationContext(), c.getPackageName() + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
