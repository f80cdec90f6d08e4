/*
 * Robolectric tests of the share screen. setUp clears FileProvider's root cache, saves a small red
 * PNG and opens Share_Activity on it the way the app does, with the content URI in the intent and
 * the path in Utils.shareuri. click presses a view and returns the next started intent, or null if
 * there is none. The tests pin down the URIs each button sends, the toasts shown when no app can
 * take them, and the behaviour when the file is missing.
 */
package com.dalvobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.airtechinfosoft.blurphotoeditorpicfocuseffect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private File image;
    private Share_Activity activity;

    /**
     * FileProvider caches its roots for good, but each test gets a new external storage folder;
     * the cache is emptied so that each test's folder is read anew.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field of the support FileProvider, read by reflection. get
        // takes null because the field is static, and a renamed field would throw
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Saves a small PNG in the creations folder, as ChooseOption does. */
    static File saveCreation(String name) throws IOException {
        File file = new File(Utils.creationsFolder(), name);
        // The image is 6 by 4 pixels of red, and later tests check both that width and that
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Share_Activity open(File file) {
        // Both the path and the content URI are set, matching what the creation screens check in
        // assertOpensShareOn.
        Utils.shareuri = file.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share_Activity.class)
                .putExtra("imageToShare-uri", Utils.fromFile(RuntimeEnvironment.getApplication(), file).toString());
        return Robolectric.buildActivity(Share_Activity.class, intent).setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        // Roots are cleared before open, whose fromFile call must resolve this test's folder.
        forgetFileProviderRoots();
        image = saveCreation("shared.png");
        activity = open(image);
    }

    @Test
    public void fromFileGivesAContentUriThatReadsTheFile() throws IOException {
        Uri uri = Utils.fromFile(activity, image);
        // The URI must be a content URI under the package name plus .provider, and it must read
        // back the 6-pixel-wide image.
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(6, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void showsTheImage() {
        ImageView view = activity.findViewById(R.id.shareimageview);
        // An intrinsic width of 6 shows that the saved file itself was loaded.
        assertEquals(6, view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void facebookAndInstagramSendTheImageToTheirAppOrSayItIsMissing() {
        Intent facebook = click(R.id.facebook);
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(Utils.fromFile(activity, image), facebook.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.instagram.android", click(R.id.instagram_1).getPackage());

        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // no installed app resolves. The screen must turn that into the toasts below.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.facebook);
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        click(R.id.instagram_1);
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void multipleOpensTheChooser() {
        Intent chooser = click(R.id.multiple);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's stream must be the
        // same content URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Utils.fromFile(activity, image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperSetsTheImage() {
        click(R.id.wallpaper);
        // The shadow manager records the bitmap set as the system wallpaper, so the red pixel
        // shows the saved image was used.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.RED, wallpaper.getPixel(0, 0));
        assertEquals("Image set into WallPaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myListBackAndStoreLinks() {
        assertEquals(MyCreationActivity.class.getName(), click(R.id.mylist).getComponent().getClassName());
        // Opening the list also finishes the share screen.
        assertTrue(activity.isFinishing());
        assertEquals("market://search?q=pub:" + Utils.DEV_ACC_NAME, click(R.id.ivGetMore).getDataString());
        assertEquals("market://details?id=com.example.photoapp", click(R.id.adViewMoreApp).getDataString());

        // A new screen is opened because the first is already finishing.
        activity = open(image);
        activity.onBackPressed();
        assertEquals(MyCreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForWriteAndReadStorage() {
        // The first open asks only for read storage. With read granted, a fresh open asks only for
        // write, so the screen requests one permission at a time, read first.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = open(image);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void layoutHandlersActWhereTheImageCouldNotBeOpened() throws Exception {
        // missing.png is never written, but its content URI can still be built from the path.
        activity = open(new File(image.getParentFile(), "missing.png"));
        Uri missing = Uri.parse(activity.getIntent().getStringExtra("imageToShare-uri"));

        Intent chooser = click(R.id.multiple);
        // Where the image could not be opened, the chooser gets a different title but still
        // carries the URI.
        assertEquals("Pixel Photo", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(missing, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // The instagram_1 button then opens that app's store page and sends nothing.
        assertEquals("market://details?id=com.instagram.android", click(R.id.instagram_1).getDataString());

        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.ShareHandler");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/png");
        // Registering a handler for image/png sends makes the facebook button resolve to that
        // exact component.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(facebook, filter);
        Intent sent = click(R.id.facebook);
        assertEquals(facebook, sent.getComponent());
        assertEquals(missing, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
