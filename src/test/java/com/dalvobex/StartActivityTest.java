/*
 * Robolectric tests of the home screen, each on a freshly set-up StartActivity. click presses a
 * view and returns the intent it started, and assertView checks that it is a view intent for an
 * exact URI. The tests cover full-screen display, the storage request, the links each button opens
 * and what Back does.
 */
package com.dalvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.WindowManager;

import com.airtechinfosoft.blurphotoeditorpicfocuseffect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void opensFullScreenAsksForStorageAndAnimatesTheAppIcons() {
        // Full screen means both that the action bar is hidden and that the window's fullscreen
        // flag is set.
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(activity.findViewById(R.id.adView));
        // The check uses containsAll and not equality, so the request may list the permissions in
        // any order or with others.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
        assertNotNull(activity.findViewById(R.id.imgApp1).getAnimation());
        for (int id : new int[]{R.id.imgApp2, R.id.imgApp3, R.id.imgApp4}) {
            // assertSame checks that all four icons share one animation instance, not four equal
            // ones.
            assertSame(activity.findViewById(R.id.imgApp1).getAnimation(), activity.findViewById(id).getAnimation());
        }
    }

    @Test
    public void startAndMyListOpenTheirScreensWithNoAdLoaded() {
        // Both buttons start their screens directly, and the intents are checked by class name.
        assertEquals(ChooseOption.class.getName(), click(R.id.button_id).getComponent().getClassName());
        assertEquals(MyCreationActivity.class.getName(), click(R.id.btn_mylist).getComponent().getClassName());
    }

    @Test
    public void shareAppSendsTheStoreLinkAsText() {
        Intent share = click(R.id.ivShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the web store page for this package.
        assertEquals("Pixel Photo Try it Now : https://play.google.com/store/apps/details?id="
                + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsAndLikeOpenThisAppsStorePageOrSayNoStoreApp() {
        String page = "market://details?id=" + activity.getPackageName();
        assertView(page, click(R.id.ivRateUs));
        assertView(page, click(R.id.ivLike));

        // From here on, unresolved intents throw ActivityNotFoundException, so the tap must end in
        // the store toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.ivRateUs);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyMoreAppsAndAppIconsOpenTheirLinks() {
        assertView(Utils.Privacy_policy, click(R.id.ivPrivacy));
        assertView("market://search?q=pub:" + Utils.DEV_ACC_NAME, click(R.id.ivMoreAp));
        for (int id : new int[]{R.id.imgApp1, R.id.imgApp2, R.id.imgApp3, R.id.imgApp4}) {
            // Each icon's tag holds the package id that forms its store link.
            assertView("market://details?id=" + activity.findViewById(id).getTag(), click(id));
        }
    }

    @Test
    public void backOpensGetMoreAndFinishes() {
        // Back must start GetMoreActivity and also finish this screen.
        activity.onBackPressed();
        assertEquals(GetMoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
