/*
 * Exercises GPUImageWrapper under Robolectric, where the shadow GPUImage returns copies instead of
 * rendering, so these tests check shader source, decode scale, null on failure and input recycling
 * rather than filtered pixels. Shader text is read by reflection from every leaf filter and passed
 * to an external glslangValidator, which must be on the PATH. The other tests call the wrapper
 * with a written PNG, a missing file or a small in-memory bitmap.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/** Shaders can't run here (see stubs/robolectric): they are compiled with glslangValidator. */
@RunWith(RobolectricTestRunner.class)
public class GPUImageWrapperTest {
    /**
     * Field initialisers run per test instance, so this reads the application Robolectric has set
     * up for the current test; its cache folder holds the test files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Flattens groups depth-first in the order getFilters returns them, so only leaf filters reach
     * the list and a group's own shader fields are never validated.
     */
    private static void collectFilters(GPUImageFilter filter, List<GPUImageFilter> into) {
        if (filter instanceof GPUImageFilterGroup) {
            for (GPUImageFilter inner : ((GPUImageFilterGroup) filter).getFilters()) {
                collectFilters(inner, into);
            }
        } else {
            into.add(filter);
        }
    }

    @Test
    public void everyNewFiltersShadersCompile() throws Exception {
        List<GPUImageFilter> filters = new ArrayList<>();
        for (GPUImageFilter filter : Arrays.asList(new GPUImageBoxblurAndGrayscaleFilter(6f),
                new GPUImageLightGrayscaleFilter(), new GPUImageAdaptiveThresholdFilter(),
                new GPUImageDocumentFilter(), new GPUImageCannyEdgeDetectionFilter(),
                new GPUImageRGBClosingFilter(1), new GPUImageRGBClosingFilter(2),
                new GPUImageRGBClosingFilter(3), new GPUImageRGBClosingFilter(4),
                new GPUImageFastAdaptiveThresholdFilter(3f), new GPUImageFastDocumentFilter(1f))) {
            collectFilters(filter, filters);
        }
        // Leaf filter i is written to i.vert and i.frag, whose extensions tell glslangValidator
        // the stage. All files go to a single process, so one exit code covers every shader.
        File dir = Files.createTempDirectory("shaders").toFile();
        List<String> command = new ArrayList<>(Arrays.asList("glslangValidator"));
        for (int i = 0; i < filters.size(); i++) {
            for (String stage : new String[]{"Vertex", "Fragment"}) {
                // The fields are looked up as declared on GPUImageFilter itself, so
                // getDeclaredField finds them whatever subclass the filter is; setAccessible lets
                // the test read them whatever their access.
                Field shader = GPUImageFilter.class.getDeclaredField("m" + stage + "Shader");
                shader.setAccessible(true);
                File file = new File(dir, i + (stage.equals("Vertex") ? ".vert" : ".frag"));
                Files.write(file.toPath(), ((String) shader.get(filters.get(i))).getBytes(StandardCharsets.UTF_8));
                command.add(file.getPath());
            }
        }
        // Merging stderr into stdout and reading it to the end before waitFor stops the process
        // blocking on a full pipe. That output becomes the failure message when the exit code is
        // not 0.
        Process validator = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(validator.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, validator.waitFor());
    }

    @Test
    public void uriCallsDecodeAtTheScaleFor1024Pixels() throws Exception {
        // 2100 / 2 is still over 1024, so the photo is decoded at half size.
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2100, 1100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(photo);
        for (Bitmap result : new Bitmap[]{
                GPUImageWrapper.processCannyEdgeDetection(context, uri),
                GPUImageWrapper.processFastAdaptiveThreshold(context, GPUImageWrapper.eBlurSize.BLURSIZE_BASE, uri),
                GPUImageWrapper.processFastDocument(context, GPUImageWrapper.eBlurSize.BLURSIZE_1, uri),
                GPUImageWrapper.processRGBClosing(context, 2, uri),
                GPUImageWrapper.processTestFitler(context, 2, uri)}) {
            // Half of 2100 by 1100 is 1050 by 550; the shadow renderer returns a same-size copy,
            // so this size is the decoded one.
            assertEquals(1050, result.getWidth());
            assertEquals(550, result.getHeight());
        }
    }

    @Test
    public void uriCallsReturnNullForAMissingFile() {
        Uri missing = Uri.fromFile(new File(context.getCacheDir(), "missing.png"));
        // A missing file must give null from every Uri call, not an exception.
        assertNull(GPUImageWrapper.processCannyEdgeDetection(context, missing));
        assertNull(GPUImageWrapper.processFastAdaptiveThreshold(context, GPUImageWrapper.eBlurSize.BLURSIZE_BASE, missing));
        assertNull(GPUImageWrapper.processFastDocument(context, GPUImageWrapper.eBlurSize.BLURSIZE_1, missing));
        assertNull(GPUImageWrapper.processRGBClosing(context, 2, missing));
        assertNull(GPUImageWrapper.processTestFitler(context, 2, missing));
    }

    @Test
    public void bitmapCallsRunAndOnlyTheFastThresholdRecyclesItsInput() {
        Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // All six calls run on the same 8-by-6 bitmap before any check, and each result keeps
        // width 8, so none of them may recycle the input.
        for (Bitmap result : new Bitmap[]{
                GPUImageWrapper.processGrayscale(context, image),
                GPUImageWrapper.processLightGrayscale(context, image),
                GPUImageWrapper.processSharpen(context, 2f, image),
                GPUImageWrapper.testprocessFastAdaptiveThreshold(context, 3f, image),
                GPUImageWrapper.testprocessFastDocument(context, 1f, image),
                GPUImageWrapper.processFastDocument(context, GPUImageWrapper.eBlurSize.BLURSIZE_2M, image)}) {
            assertEquals(8, result.getWidth());
        }
        // The result is unused; the test only requires that domyown leaves its input unrecycled.
        GPUImageWrapper.domyown(GPUImageWrapper.eBlurSize.BLURSIZE_BASE, image);
        assertFalse(image.isRecycled());

        // This Bitmap call still returns a 6-pixel-high result but recycles its input, the only
        // call here that does, so image is unusable afterwards.
        assertEquals(6, GPUImageWrapper.processFastAdaptiveThreshold(context, GPUImageWrapper.eBlurSize.BLURSIZE_BASE, image).getHeight());
        assertTrue(image.isRecycled());
    }
}
