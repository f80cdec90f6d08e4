/*
 * Filter group for a quick black-and-white page. It sharpens first so edges are crisper before the
 * one-pass threshold, whose output is only black or white with no original colour.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/** The library's sharpen at the given sharpness, then the one-pass adaptive threshold. */
public class GPUImageFastDocumentFilter extends GPUImageFilterGroup {
	/** Spacing in pixels of the threshold's local-mean samples. */
	private static final float THRESHOLD_RADIUS = 4f;

	public GPUImageFastDocumentFilter(float sharpness) {
		super(Arrays.<GPUImageFilter>asList(new GPUImageSharpenFilter(sharpness),
				new GPUImageFastAdaptiveThresholdFilter(THRESHOLD_RADIUS)));
	}
}
