/*
 * Feeds the file named by the image property, as a file Uri, through five GPUImageWrapper Uri
 * calls. It then writes each returned bitmap as a PNG named by its key and prints the path and
 * pixel size. The LinkedHashMap keeps the files in call order. Nothing is asserted, and a call
 * that returns null makes compress throw NullPointerException on that entry.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs an image file through the wrapper's Uri calls and writes one PNG each, under Robolectric:
 * mvn -B test -Dtest=GPUImageWrapperExample -Dimage=photo.jpg [-Dout=target/gpuimage]
 * Here the renderer is a stand-in (stubs/robolectric): each PNG is the decoded image, unfiltered.
 */
@RunWith(RobolectricTestRunner.class)
public class GPUImageWrapperExample {

    @Test
    public void process() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri image = Uri.fromFile(new File(System.getProperty("image")).getAbsoluteFile());
        File out = new File(System.getProperty("out", "target/gpuimage"));
        // mkdirs creates any missing parent folders; its false result when the folder already
        // exists is ignored.
        out.mkdirs();
        Map<String, Bitmap> results = new LinkedHashMap<>();
        results.put("canny", GPUImageWrapper.processCannyEdgeDetection(context, image));
        results.put("threshold", GPUImageWrapper.processFastAdaptiveThreshold(context, GPUImageWrapper.eBlurSize.BLURSIZE_BASE, image));
        results.put("document", GPUImageWrapper.processFastDocument(context, GPUImageWrapper.eBlurSize.BLURSIZE_BASE, image));
        results.put("closing", GPUImageWrapper.processRGBClosing(context, 2, image));
        results.put("grayscale-test", GPUImageWrapper.processTestFitler(context, 0, image));
        for (Map.Entry<String, Bitmap> result : results.entrySet()) {
            File png = new File(out, result.getKey() + ".png");
            try (FileOutputStream stream = new FileOutputStream(png)) {
                result.getValue().compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            // The printed size shows the scale at which a Uri call decoded the image; a test in
            // this package expects a 2100-by-1100 file to come back as 1050 by 550.
            System.out.println("Wrote " + png.getAbsolutePath() + " " + result.getValue().getWidth() + "x" + result.getValue().getHeight());
        }
    }
}
