/*
 * Serves as the home screen: loads a banner and an interstitial ad, plays a zoom animation on four
 * promoted-app images and sends each button to its target. The start and my-list buttons store
 * their view id in the id field and show the interstitial when one is loaded. The ad listener's
 * onAdClosed reads that id to go on to ChooseOption or MyCreationActivity, then loads the next
 * interstitial. When no ad is ready, these buttons navigate at once. The other buttons open store
 * pages, a text share or the privacy page, and back goes to GetMoreActivity.
 */
package com.dalvobex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import com.airtechinfosoft.blurphotoeditorpicfocuseffect.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    private InterstitialAd interstitial;
    private ImageButton myList;
    /**
     * Holds the last navigation button clicked. onClick writes it before calling show(), and
     * onAdClosed reads it; until a button sets it, it matches no case there.
     */
    private int id;
    ImageButton start;

    private String tag;

    Animation zoomAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();
        Permission_Class.checkPermission(this);
        // Below API 16 the flag is set with setFlags; the addFlags call after it runs on every
        // version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadAds();
        bindId();
        setClickListeners();
    }

    private void bindId() {
        start = findViewById(R.id.button_id);
        myList = findViewById(R.id.btn_mylist);


        // One Animation object is loaded and started on all four promoted images.
        zoomAnimation = AnimationUtils.loadAnimation(this,
                R.anim.zoom_in_zoom_out);
        findViewById(R.id.imgApp1).startAnimation(zoomAnimation);
        findViewById(R.id.imgApp2).startAnimation(zoomAnimation);
        findViewById(R.id.imgApp3).startAnimation(zoomAnimation);
        findViewById(R.id.imgApp4).startAnimation(zoomAnimation);

    }

    private void setClickListeners() {
        start.setOnClickListener(this);
        myList.setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.ivRateUs).setOnClickListener(this);
        findViewById(R.id.ivLike).setOnClickListener(this);
        findViewById(R.id.ivPrivacy).setOnClickListener(this);
        findViewById(R.id.ivMoreAp).setOnClickListener(this);
        findViewById(R.id.imgApp1).setOnClickListener(this);
        findViewById(R.id.imgApp2).setOnClickListener(this);
        findViewById(R.id.imgApp3).setOnClickListener(this);
        findViewById(R.id.imgApp4).setOnClickListener(this);

    }

    Context context;

    private void loadAds() {

        AdView ad = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
        // The interstitial is requested here and again after each close, so an ad is loading for
        // the next button click.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Continue to the screen the user picked before the ad was shown
                switch (id) {
                    case R.id.button_id:
                        loadChooseOption();
                        break;
                    case R.id.btn_mylist:
                        loadMyCreationActivity();
                        break;
                }
                // Runs after navigation, so loading the next ad does not delay the move to the
                // chosen screen.
                requestNewInterstitial();
            }
        });


    }

    private void requestNewInterstitial() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_id:
                id = R.id.button_id;
                // isLoaded stays false until the request completes; until then the click navigates
                // directly and onAdClosed never fires for it.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadChooseOption();
                }
                break;
            case R.id.btn_mylist:
                id = R.id.btn_mylist;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadMyCreationActivity();
                }
                break;
            case R.id.ivShare:
                loadShare();
                break;
            case R.id.ivRateUs:
                methRateUs();
                break;
            case R.id.ivLike:
                methLikeApp();
                break;
            case R.id.ivPrivacy:
                loadPrivacy();
                break;
            case R.id.ivMoreAp:
                loadGetMore();
                break;
            case R.id.imgApp1:
            case R.id.imgApp2:
            case R.id.imgApp3:
            case R.id.imgApp4:
                // Each promoted image must carry its target package id as a String tag, because it
                // is cast here and appended to a store details URI; a tag of another type throws
                // ClassCastException.
                tag = (String) v.getTag();
                final Intent intentR = new Intent(Intent.ACTION_VIEW);
                intentR.setData(Uri.parse("market://details?id=" + tag));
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
     * Opens this app's own store page; methRateUs below does exactly the same.
     */
    private void methLikeApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void methRateUs() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void loadMyCreationActivity() {
        startActivity(new Intent(this, MyCreationActivity.class));
    }

    private void loadChooseOption() {
        startActivity(new Intent(this, ChooseOption.class));
    }

    private void loadGetMore() {
        final Intent intentG = new Intent(Intent.ACTION_VIEW);
        intentG.setData(Uri.parse("market://search?q=pub:" + Utils.DEV_ACC_NAME));
        try {
            startActivity(intentG);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void loadShare() {
        // Sends plain text with a store link built from this package name, with no chooser wrapped
        // around it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(net.alhazmy13.library.R.string.app_name) + " Try it Now : "
                + "https://play.google.com/store/apps/details?id="
                + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void loadPrivacy() {
        final Intent intentR = new Intent(Intent.ACTION_VIEW);
        intentR.setData(Uri.parse(Utils.Privacy_policy));
        startActivity(intentR);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: opens GetMoreActivity and finishes this screen.
        Intent getMore = new Intent(getApplicationContext(), GetMoreActivity.class);
        startActivity(getMore);
        finish();
    }
}
