/*
 * Renders the file named by the image system property once per PixelateLayer.Shape value, with
 * cells of the given resolution (24 when unset), and writes each result as a PNG at quality 100,
 * named after the shape in lower case, under the out folder. It asserts nothing: it only prints
 * each path written.
 */
package io.melvovex.closepixelate;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Pixelates an image file into squares, circles and diamonds, one PNG each, under Robolectric:
 * mvn -B test -Dtest=PixelateExample -Dimage=photo.jpg [-Dresolution=24] [-Dout=target/pixelate]
 */
@RunWith(RobolectricTestRunner.class)
public class PixelateExample {

    @Test
    public void pixelate() throws Exception {
        // Without -Dimage, getProperty returns null and the File constructor throws
        // NullPointerException before anything is written.
        File image = new File(System.getProperty("image"));
        float resolution = Float.parseFloat(System.getProperty("resolution", "24"));
        File out = new File(System.getProperty("out", "target/pixelate"));
        out.mkdirs();
        for (PixelateLayer.Shape shape : PixelateLayer.Shape.values()) {
            Bitmap made = Pixelate.fromInputStream(new FileInputStream(image), new PixelateLayer(shape, resolution));
            File png = new File(out, shape.name().toLowerCase() + ".png");
            try (FileOutputStream stream = new FileOutputStream(png)) {
                made.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Wrote " + png.getAbsolutePath());
        }
    }
}
