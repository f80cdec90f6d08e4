/*
 * Filter group with each stage at its library defaults, where list order is pipeline order. Gray
 * comes first so every later stage works on one intensity. The blur comes before Sobel so that
 * noise is smoothed before gradients are taken.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;

/**
 * Canny edges: grayscale, Gaussian blur, directional Sobel, non-maximum suppression and weak
 * pixel inclusion.
 */
public class GPUImageCannyEdgeDetectionFilter extends GPUImageFilterGroup {
	public GPUImageCannyEdgeDetectionFilter() {
		super(Arrays.<GPUImageFilter>asList(
				new GPUImageGrayscaleFilter(),
				new GPUImageGaussianBlurFilter(),
				new GPUImageDirectionalSobelEdgeDetectionFilter(),
				new GPUImageNonMaximumSuppressionFilter(),
				new GPUImageWeakPixelInclusionFilter()));
	}
}
