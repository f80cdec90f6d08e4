/*
 * Sends the store search for the publisher named in Utils.DEV_ACC_NAME when its one button is
 * tapped.
 */
package com.dalvobex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.airtechinfosoft.blurphotoeditorpicfocuseffect.R;

/** The more-apps screen, opened by Back on the home screen: one link to the store search. */
public class GetMoreActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_more);
        findViewById(R.id.getMore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // With no app that handles market URIs, startActivity throws
            // ActivityNotFoundException, and the catch shows a toast so the screen does not crash.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Utils.DEV_ACC_NAME)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
