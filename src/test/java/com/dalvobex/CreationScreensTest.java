/*
 * Robolectric tests of the pick, save and list screens. chooseCirclesAndPick drives ChooseOption
 * through a tap and a delivered picker result, using a real PNG in the cache folder.
 * assertOpensShareOn checks the share intent and the static Utils.shareuri. Each test starts with
 * FileProvider's cached roots cleared, so content URIs resolve into that test's storage folder.
 */
package com.dalvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.airtechinfosoft.blurphotoeditorpicfocuseffect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CreationScreensTest {

    @Before
    public void setUp() throws Exception {
        ShareActivityTest.forgetFileProviderRoots();
    }

    private static void assertOpensShareOn(Activity activity, File file) {
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share screen must receive the file two ways: as a content URI string in the
        // imageToShare-uri extra, and as a plain path in Utils.shareuri.
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals(Utils.fromFile(activity, file).toString(), share.getStringExtra("imageToShare-uri"));
        assertEquals(file.getPath(), Utils.shareuri);
    }

    private static ChooseOption chooseCirclesAndPick(int resultCode) throws Exception {
        ChooseOption activity = Robolectric.buildActivity(ChooseOption.class).setup().get();
        activity.findViewById(R.id.optCircle).performClick();
        // The picker intent is taken off the started-activity queue here, so later checks see only
        // what the result starts.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = new File(activity.getCacheDir(), "photo.png");
        // A solid 480x480 image makes the cell size exactly 10 pixels.
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data URI is set even for a cancel, so only the result code decides whether anything
        // is saved.
        shadowOf(activity).receiveResult(pick, resultCode, new Intent().setData(Uri.fromFile(photo)));
        return activity;
    }

    @Test
    public void aChosenShapeAndPickedPhotoAreSavedAndShared() throws Exception {
        ChooseOption activity = chooseCirclesAndPick(Activity.RESULT_OK);
        File[] saved = Utils.creationsFolder().listFiles();
        // Exactly one file shows one save per pick.
        assertEquals(1, saved.length);
        assertOpensShareOn(activity, saved[0]);

        Bitmap made = BitmapFactory.decodeFile(saved[0].getPath());
        // 480 / 48 gives 10-pixel cells: circles of radius 5 around (5, 5), (15, 5), ... leave
        // the point between four of them empty, where squares would cover it.
        assertEquals(Color.BLUE, made.getPixel(5, 5));
        assertEquals(0, Color.alpha(made.getPixel(10, 10)));
        // The static bitmap left in Utils matches the saved file at the transparent point.
        assertEquals(Utils.finalsaveBitmap.getPixel(10, 10), made.getPixel(10, 10));
    }

    @Test
    public void aCancelledPickSavesAndOpensNothing() throws Exception {
        ChooseOption activity = chooseCirclesAndPick(Activity.RESULT_CANCELED);
        assertEquals(0, Utils.creationsFolder().listFiles().length);
        // Null here means no share screen was started after the picker.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theCreationsListOpensAnImageOrSaysThereAreNone() throws Exception {
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // With no files the empty view is shown with its text.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noCreations).getVisibility());
        assertEquals("No creations yet", ((TextView) empty.findViewById(R.id.noCreations)).getText().toString());

        ShareActivityTest.saveCreation("a.png");
        File second = ShareActivityTest.saveCreation("b.png");
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.creationsList);
        assertEquals(2, list.getCount());
        assertEquals("a.png", list.getItemAtPosition(0));
        assertTrue(activity.findViewById(R.id.noCreations).getVisibility() != View.VISIBLE);
        // Position 1 is b.png because the list is sorted by name.
        list.performItemClick(null, 1, 1);
        assertOpensShareOn(activity, second);
    }

    @Test
    public void theMoreAppsScreenOpensTheStoreSearch() {
        GetMoreActivity activity = Robolectric.buildActivity(GetMoreActivity.class).setup().get();
        activity.findViewById(R.id.getMore).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The search URI is built from Utils.DEV_ACC_NAME, so a change there needs no change here.
        assertEquals("market://search?q=pub:" + Utils.DEV_ACC_NAME, search.getDataString());
    }
}
