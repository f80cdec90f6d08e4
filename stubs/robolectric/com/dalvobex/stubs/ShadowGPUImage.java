/*
 * Stand-in for GPUImage's OpenGL ES renderer (a renderer is not rebuilt here). Robolectric has
 * no OpenGL ES or EGL, so this shadow of GPUImage, registered for every Robolectric run in
 * robolectric.properties, reports OpenGL ES 2 and, where the library would draw the image
 * through its filter, returns an unchanged copy of it. No filter or shader runs here.
 */
package com.dalvobex.stubs;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Hands one result a filter to the listener, as the library does. */
    @Implementation
    protected static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
            GPUImage.ResponseListener<Bitmap> listener) {
        // Each copy is of the unfiltered input, so unlike the library every response is the same
        // image, whichever filter it stands for.
        for (GPUImageFilter filter : filters) {
            listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }
}
