/*
 * Turns a shape tap plus a picked image into a saved pixel image. onClick stores the shape and
 * starts the picker, and onActivityResult decodes the result, pixelates it, writes a PNG and
 * passes the file to the share screen. The shape field carries the choice from the tap to the
 * result, so the tap must come first.
 */
package com.dalvobex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.airtechinfosoft.blurphotoeditorpicfocuseffect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.melvovex.closepixelate.Pixelate;
import io.melvovex.closepixelate.PixelateLayer;

/**
 * Where a new image is made. Each option's tag names a Pixelate shape; a tap opens the picker,
 * and the picked image is pixelated with that shape, saved as a PNG in the creations folder and
 * opened on the share screen. A cancelled pick saves nothing.
 */
public class ChooseOption extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks; results for any other code are ignored.
     */
    private static final int PICK_IMAGE = 7;
    /** Cells across the longer side of the picked image. */
    private static final float CELLS = 48f;
    private PixelateLayer.Shape shape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_option);
        findViewById(R.id.optSquare).setOnClickListener(this);
        findViewById(R.id.optCircle).setOnClickListener(this);
        findViewById(R.id.optDiamond).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag must spell an enum constant exactly, such as Circle. valueOf is case-sensitive
        // and throws IllegalArgumentException for any other text, or NullPointerException when the
        // tag is missing.
        shape = PixelateLayer.Shape.valueOf((String) v.getTag());
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request, a cancel or a result with no URI returns here, before anything is
        // written or opened.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream gives null for data it cannot decode; throwing sends that case to the
            // same toast as a read failure.
            if (picked == null) {
                throw new IOException("not an image: " + data.getData());
            }
            // Example: a 480x480 image gives 480 / 48 = 10-pixel cells, and a 1920x1080 one gives
            // 40.
            float resolution = Math.max(picked.getWidth(), picked.getHeight()) / CELLS;
            Utils.finalsaveBitmap = Pixelate.fromBitmap(picked, new PixelateLayer(shape, resolution));
            picked.recycle();

            // Millisecond time keeps names apart between saves, and names of equal length also
            // sort in time order on the creations screen.
            File file = new File(Utils.creationsFolder(), "pixel_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG keeps the transparent gaps that circle cells leave between them; the quality
            // value has no effect for PNG.
            Utils.finalsaveBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Utils.openShare(this, file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not make the image", Toast.LENGTH_SHORT).show();
        }
    }
}
