/*
 * Filter group that builds its erosion by reusing the library dilation's shader sources with the
 * comparison flipped, then runs dilation and erosion in that order.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoPassTextureSamplingFilter;

/**
 * RGB closing: RGB dilation, then RGB erosion, of the same radius. The erosion is the library's
 * dilation with min in place of max.
 */
public class GPUImageRGBClosingFilter extends GPUImageFilterGroup {
	public GPUImageRGBClosingFilter(int radius) {
		// Dilation before erosion is what makes this a closing, which fills small dark gaps; the
		// reverse order would be an opening.
		super(Arrays.<GPUImageFilter>asList(new GPUImageRGBDilationFilter(radius), erosion(radius)));
	}

	private static GPUImageFilter erosion(int radius) {
		// The dilation's shaders for this radius: 0 and 1 take the first, above 3 the fourth.
		String vertex, fragment;
		// Negative radii also land in default.
		switch (radius) {
			case 0:
			case 1:
				vertex = GPUImageRGBDilationFilter.VERTEX_SHADER_1;
				fragment = GPUImageRGBDilationFilter.FRAGMENT_SHADER_1;
				break;
			case 2:
				vertex = GPUImageRGBDilationFilter.VERTEX_SHADER_2;
				fragment = GPUImageRGBDilationFilter.FRAGMENT_SHADER_2;
				break;
			case 3:
				vertex = GPUImageRGBDilationFilter.VERTEX_SHADER_3;
				fragment = GPUImageRGBDilationFilter.FRAGMENT_SHADER_3;
				break;
			default:
				vertex = GPUImageRGBDilationFilter.VERTEX_SHADER_4;
				fragment = GPUImageRGBDilationFilter.FRAGMENT_SHADER_4;
		}
		// Every occurrence of max in the source becomes min.
		fragment = fragment.replace("max", "min");
		// Both passes get the same shader pair, so the two-pass base applies it twice in a row.
		return new GPUImageTwoPassTextureSamplingFilter(vertex, fragment, vertex, fragment);
	}
}
