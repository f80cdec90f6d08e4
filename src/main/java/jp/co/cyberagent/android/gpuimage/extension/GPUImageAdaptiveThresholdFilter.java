/*
 * Two-input GPU filter that compares each pixel of the light gray image with its local mean,
 * giving a black-and-white mask.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Runs on the blurred gray image (the local mean); its second texture (setBitmap) is the light
 * gray image. White where the light gray is not darker than the local mean less a small bias,
 * black elsewhere.
 */
public class GPUImageAdaptiveThresholdFilter extends GPUImageTwoInputFilter {
	/**
	 * step(edge, x) is 1 when x is at least edge. With a mean of 0.60 the edge is 0.55, so a light
	 * value of 0.56 gives white and 0.54 gives black. Only the red channel is read, which equals
	 * the others for gray input.
	 */
	public static final String ADAPTIVE_THRESHOLD_FRAGMENT_SHADER = "" +
			"precision highp float;\n" +
			"varying vec2 textureCoordinate;\n" +
			"varying vec2 textureCoordinate2;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform sampler2D inputImageTexture2;\n" +
			"const float BIAS = 0.05;\n" +
			"void main()\n" +
			"{\n" +
			"  float localMean = texture2D(inputImageTexture, textureCoordinate).r;\n" +
			"  float light = texture2D(inputImageTexture2, textureCoordinate2).r;\n" +
			"  gl_FragColor = vec4(vec3(step(localMean - BIAS, light)), 1.0);\n" +
			"}";

	public GPUImageAdaptiveThresholdFilter() {
		super(ADAPTIVE_THRESHOLD_FRAGMENT_SHADER);
	}
}
