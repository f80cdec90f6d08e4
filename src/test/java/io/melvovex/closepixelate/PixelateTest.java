/*
 * Checks Pixelate under Robolectric on solid bitmaps, using layers of 10-pixel cells so that probe
 * points sit at known distances from a cell's centre. Shape, size and offset are judged only by
 * whether a probed pixel has any alpha. Colour and alpha are judged by exact pixel values, and
 * regions by where drawing lands in a larger output. A missing asset must raise IOException.
 */
package io.melvovex.closepixelate;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PixelateTest {

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static PixelateLayer layer(PixelateLayer.Shape shape) {
        // Every layer here starts at resolution 10, which the probe points assume; tests then
        // change other fields on the returned object.
        return new PixelateLayer(shape, 10);
    }

    /** Whether each point is drawn; cells of 10 pixels are centred at (5, 5), (15, 5), ... */
    private static void assertCovers(Bitmap out, String expected, int[][] points) {
        StringBuilder actual = new StringBuilder();
        for (int[] p : points) {
            // A pixel counts as drawn whenever its alpha is above zero, so a faint edge still
            // reads '#'; the characters follow the order of the points array.
            actual.append(Color.alpha(out.getPixel(p[0], p[1])) > 0 ? '#' : '.');
        }
        assertEquals(expected, actual.toString());
    }

    @Test
    public void eachShapeSizeAndOffsetCoversItsCells() {
        Bitmap in = filled(40, 40, Color.RED);
        // A cell's centre, 3 pixels down, 3 pixels diagonally, and the corner between four cells.
        int[][] points = {{5, 5}, {5, 8}, {8, 8}, {10, 10}};
        assertCovers(Pixelate.fromBitmap(in, layer(PixelateLayer.Shape.Square)), "####", points);
        // (8, 8) is about 4.2 pixels from the centre (5, 5) and (10, 10) about 7.1, so the
        // expected string puts the circle's edge between those two distances.
        assertCovers(Pixelate.fromBitmap(in, layer(PixelateLayer.Shape.Circle)), "###.", points);
        // For the diamond, |dx|+|dy| is 3 at (5, 8) and 6 at (8, 8), so its edge is expected to
        // lie between those two sums.
        assertCovers(Pixelate.fromBitmap(in, layer(PixelateLayer.Shape.Diamond)), "##..", points);

        PixelateLayer small = layer(PixelateLayer.Shape.Circle);
        small.size = 4f;
        // A smaller size shrinks the drawn shape inside its cell, so (5, 8), only 3 pixels off
        // centre, is expected to be left blank.
        assertCovers(Pixelate.fromBitmap(in, small), "#...", points);
        PixelateLayer shifted = layer(PixelateLayer.Shape.Circle);
        shifted.offsetX = 5;
        shifted.offsetY = 5;
        // Offsets of 5 move the grid by half a cell, so the pattern flips: the old centre (5, 5)
        // goes blank and the old corner (10, 10) is drawn.
        assertCovers(Pixelate.fromBitmap(in, shifted), ".###", points);
    }

    @Test
    public void dominantColourAndAlpha() {
        Bitmap in = filled(20, 20, Color.GREEN);
        in.setPixel(5, 5, Color.RED);
        PixelateLayer square = layer(PixelateLayer.Shape.Square);
        // The lone red pixel sits at the cell's centre and is expected to colour the plain square;
        // with enableDominantColor the 99 green pixels of that 10-by-10 cell win instead.
        assertEquals(Color.RED, Pixelate.fromBitmap(in, square).getPixel(5, 5));
        square.enableDominantColor = true;
        assertEquals(Color.GREEN, Pixelate.fromBitmap(in, square).getPixel(5, 5));

        square.alpha = 0.5f;
        // Half of 255 is 127.5; expecting 127 rather than 128 means the fraction is dropped.
        assertEquals(127, Color.alpha(Pixelate.fromBitmap(in, square).getPixel(5, 5)));
    }

    @Test
    public void rendersAnInputRegionIntoAnOutputRegion() {
        Bitmap in = filled(20, 10, Color.RED);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                in.setPixel(x, y, Color.BLUE);
            }
        }
        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The blue right half of the input (x 10 to 19) is drawn into the 20-by-20 bottom-right
        // quarter of the output, so (25, 25) and the last pixel (39, 39) are blue. (19, 19) lies
        // just outside the target and keeps the zero of a new bitmap.
        Pixelate.render(in, new Rect(10, 0, 20, 10), out, new Rect(20, 20, 40, 40), layer(PixelateLayer.Shape.Square));
        assertEquals(Color.BLUE, out.getPixel(25, 25));
        assertEquals(Color.BLUE, out.getPixel(39, 39));
        assertEquals(0, out.getPixel(19, 19));
    }

    @Test(expected = IOException.class)
    public void aMissingAssetThrows() throws IOException {
        Pixelate.fromAsset(RuntimeEnvironment.getApplication().getAssets(), "missing.png", layer(PixelateLayer.Shape.Square));
    }
}
