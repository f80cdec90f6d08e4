/*
 * Reads the creations folder once in onCreate and shows the file names in a list. It keeps the
 * File array so that a tapped row maps back to its file.
 */
package com.dalvobex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.airtechinfosoft.blurphotoeditorpicfocuseffect.R;

import java.io.File;
import java.util.Arrays;

/** The creations screen: lists the saved images, and a tap opens one on the share screen. */
public class MyCreationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private File[] creations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        creations = Utils.creationsFolder().listFiles();
        // listFiles gives null when the folder is missing or cannot be read. An empty array then
        // leaves the list empty, so the empty view is shown.
        if (creations == null) {
            creations = new File[0];
        }
        // Files sort by path, which within one folder means by name: a.png comes before b.png.
        Arrays.sort(creations);
        String[] names = new String[creations.length];
        for (int i = 0; i < creations.length; i++) {
            names[i] = creations[i].getName();
        }
        ListView list = findViewById(R.id.creationsList);
        list.setEmptyView(findViewById(R.id.noCreations));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match because names was filled in the same order as creations.
        Utils.openShare(this, creations[position]);
    }
}
