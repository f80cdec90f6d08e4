/*
 * Shows a saved image and offers to send it on: to one of two fixed app packages, through the
 * system chooser, or as the device wallpaper. onCreate loads a banner ad. bindId then shows the
 * image named by the launching intent's "imageToShare-uri" extra and opens a stream on it.
 * setClickListeners decodes that stream once, into the bitmap the wallpaper button uses, and wires
 * the share buttons. The onClick share buttons attach the file at the static Utils.shareuri path
 * rather than the extra, so both must name the same file, as Utils.openShare arranges. The back
 * and list buttons lead to MyCreationActivity.
 */
package com.dalvobex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airtechinfosoft.blurphotoeditorpicfocuseffect.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class Share_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes handed to requestPermissions and matched again in onRequestPermissionsResult,
     * where only the write code has a case.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 51;
    ImageButton multipleSharing_btn;
    ImageButton fb_btn, insta_btn, set_wallpaperBtn;
    ImageView shareImageView;
    InputStream inputStream = null;
    TextView shareText;
    private InterstitialAd interstitial;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        System.gc();
        loadAds();
        bindId();
        setClickListeners();
    }

    private void bindId() {
        shareText = findViewById(R.id.share_title);
        fb_btn = findViewById(R.id.facebook);
        insta_btn = findViewById(R.id.instagram_1);
        set_wallpaperBtn = findViewById(R.id.wallpaper);
        multipleSharing_btn = findViewById(R.id.multiple);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        shareImageView = findViewById(R.id.shareimageview);

        // Uri.parse needs a non-null string, so the launching intent must carry this extra;
        // Utils.openShare stores a FileProvider or file URI string under it.
        Uri imageuri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        shareImageView.setImageURI(imageuri);
        try {
            // The stream is opened here and decoded in setClickListeners, so bindId must run first.
            // If opening fails, inputStream stays null and the share, wallpaper and multiple
            // buttons get no listeners.
            inputStream = getContentResolver().openInputStream(imageuri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setClickListeners() {
        // These three buttons get the activity as listener whether or not the image opened, so the
        // list, more-apps and promoted-app buttons still work when sharing is not wired.
        findViewById(R.id.mylist).setOnClickListener(Share_Activity.this);
        findViewById(R.id.ivGetMore).setOnClickListener(Share_Activity.this);

        findViewById(R.id.adViewMoreApp).setOnClickListener(Share_Activity.this);


        if (inputStream != null) {
            // The image is decoded once here and the wallpaper listener captures this bitmap, so
            // the stream can be closed straight away and every later click reuses the same pixels.
            // decodeStream returns null when the data is not a decodable image.
            final Bitmap imageBitmap = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fb_btn.setOnClickListener(this);
            insta_btn.setOnClickListener(this);
            set_wallpaperBtn.setOnClickListener(new View.OnClickListener() {

                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    WallpaperManager wallpaperManager = WallpaperManager
                            .getInstance(getApplicationContext());

                    try {
                        // setBitmap can throw IOException; then only the stack trace is printed
                        // and no toast appears.
                        wallpaperManager.setBitmap(imageBitmap);
                        Toast.makeText(getApplicationContext(),
                                "Image set into WallPaper", Toast.LENGTH_LONG).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            multipleSharing_btn.setOnClickListener(this);
        }
        // Each check requests its permission only on API 23 and up and only when it is not yet
        // held. The returned booleans are ignored, so the buttons above stay wired whatever the
        // user answers.
        checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);
        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    }

    private void loadAds() {
        AdView ad = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);

    }

    @Override
    public void onClick(View v) {
        // The send intent is built before the switch, so every click, including the list and store
        // buttons, runs new File(Utils.shareuri). A null shareuri makes that constructor throw.
        // The attachment is whatever URI Utils.fromFile gives for that path.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(net.alhazmy13.library.R.string.app_name) + " Created By : "
                + "https://play.google.com/store/apps/details?id="
                + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.fromFile(this, new File(Utils.shareuri)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the attachment is a FileProvider content URI, and the receiving app
            // needs these grants to open it.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        switch (v.getId()) {
            case R.id.facebook:

                try {
                    // setPackage limits delivery to that one package. If it is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught here and
                    // reported with a toast.
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.instagram_1:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mylist:
                loadMyCreationActivity();
                break;
            case R.id.multiple:
                // The payload is the same as shareIntent but has no package, so the system chooser
                // lists every app that accepts an image send.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(net.alhazmy13.library.R.string.app_name) + " Created By : "
                        + "https://play.google.com/store/apps/details?id="
                        + getPackageName());
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Utils.fromFile(this, new File(Utils.shareuri)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivity(
                        Intent.createChooser(sharingIntent, "Share Image using"));
                break;
            case R.id.ivGetMore:
                loadGetMore();
                break;
            case R.id.adViewMoreApp:
                Intent intentR = new Intent(Intent.ACTION_VIEW);
                // Opens the store details page of a fixed package; the catch covers devices with
                // no app for market: URIs.
                intentR.setData(Uri.parse("market://details?id=" + "com.example.photoapp"));
                try {
                    startActivity(intentR);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Starts the creations list and finishes this screen, so back from the list does not return
     * here.
     */
    private void loadMyCreationActivity() {
        startActivity(new Intent(this, MyCreationActivity.class));
        finish();
    }

    private void loadGetMore() {
        final Intent intentG = new Intent(Intent.ACTION_VIEW);
        // Searches the store for the publisher name held in Utils.DEV_ACC_NAME.
        intentG.setData(Uri.parse("market://search?q=pub:" + Utils.DEV_ACC_NAME));
        try {
            startActivity(intentG);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike onClick, this sends the URI from the launching intent rather than Utils.shareuri,
     * through a chooser titled with the app name. setFlags replaces any earlier flags, and
     * addFlags then joins the write grant to the read grant.
     */
    public void ShareImage(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri imageuri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));

        share.setType("image/png");

        share.putExtra(Intent.EXTRA_STREAM, imageuri);
        share.putExtra(Intent.EXTRA_TEXT, getString(net.alhazmy13.library.R.string.app_name) + " Try it Now : "
                + "https://play.google.com/store/apps/details?id="
                + getPackageName());

        share.putExtra(Intent.EXTRA_SUBJECT, "Created by BlurImage ");

        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(net.alhazmy13.library.R.string.app_name)));

    }

    public void Instagram(View view) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; that case sends the user to the package's store page instead.
        if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri imageuri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));

            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageuri);
            shareIntent.setType("image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Allow file:// URIs to be passed to other apps on Android N and above
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            startActivity(shareIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri
                    .parse("market://details?id=com.instagram.android"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, " unable to find market app",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Returns true when the permission is already held or the device is below API 23. Otherwise it
     * starts the system request and returns false at once; the user's answer arrives later in
     * onRequestPermissionsResult under requestCode.
     */
    private boolean checkPermissionWriteExtStorage(int requestCode) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissionArray = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

                requestPermissions(permissionArray, requestCode);

                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * Works like the write check, for read access under its own request code.
     */
    private boolean checkPermissionReadExtStorage(int requestCode) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

                requestPermissions(permissionArray, requestCode);

                hasPermission = false;
            }
        }
        return hasPermission;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the write request code has a case, so read results pass through with no action.
        // grantResults can be empty when a request is cancelled, hence the length check before
        // index 0.
        switch (requestCode) {

            case CHECK_PERMISSION_REQUEST_WRITE_STORAGE: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (Environment.getExternalStorageDirectory().canWrite()) {

                    }

                } else {

                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds an image send and starts it directly in each resolved activity whose class name
     * contains the word tested below. When none matches, nothing starts and no message is shown.
     */
    @SuppressLint("NewApi")
    public void Facebook(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TITLE, getString(net.alhazmy13.library.R.string.app_name));

        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(net.alhazmy13.library.R.string.app_name) + " Try it Now : "
                + "https://play.google.com/store/apps/details?id="
                + getPackageName());

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(net.alhazmy13.library.R.string.app_name));

        // This second setType replaces the text/plain set above, so the intent resolves against
        // image handlers.
        shareIntent.setType("image/png");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(getIntent().getStringExtra("imageToShare-uri")));

        final PackageManager pm = getApplicationContext().getPackageManager();
        // With flag 0, queryIntentActivities lists every activity that matches the send action and
        // the image type.
        final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.name.contains("facebook")) {
                final ActivityInfo activity = info.activityInfo;
                // Setting the component explicitly bypasses the chooser. setFlags with NEW_TASK
                // and RESET_TASK_IF_NEEDED replaces any flags set on this intent before.
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(name);
                startActivity(shareIntent);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the creations list is then opened in its
        // place.
        super.onBackPressed();
        loadMyCreationActivity();
    }
}
