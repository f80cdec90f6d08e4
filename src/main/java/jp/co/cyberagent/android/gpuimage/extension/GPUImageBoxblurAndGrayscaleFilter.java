/*
 * Filter group that runs its list in order, so the blur comes before the conversion to gray.
 * blurSize goes unchanged to the library's box blur and sets how far the local mean reaches.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

/**
 * Box blur of the given size, then grayscale: the local mean that the adaptive threshold
 * compares against.
 */
public class GPUImageBoxblurAndGrayscaleFilter extends GPUImageFilterGroup {
	public GPUImageBoxblurAndGrayscaleFilter(float blurSize) {
		super(Arrays.<GPUImageFilter>asList(new GPUImageBoxBlurFilter(blurSize), new GPUImageGrayscaleFilter()));
	}
}
