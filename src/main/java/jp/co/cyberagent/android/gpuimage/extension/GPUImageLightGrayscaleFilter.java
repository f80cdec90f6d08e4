/*
 * Single-input GPU filter that gives a slightly brightened gray image for the two-input threshold.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Grayscale with the luminance raised a little, so that paper stays white: the "A" image of
 * the adaptive threshold.
 */
public class GPUImageLightGrayscaleFilter extends GPUImageFilter {
	/**
	 * W weights the channels into luminance. The 0.05 lift is clamped by min, so 0.98 becomes 1.0
	 * and does not go past it, and alpha is passed through.
	 */
	public static final String LIGHT_GRAYSCALE_FRAGMENT_SHADER = "" +
			"precision highp float;\n" +
			"varying vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"const float LIGHTER = 0.05;\n" +
			"void main()\n" +
			"{\n" +
			"  vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"  float luminance = min(dot(textureColor.rgb, W) + LIGHTER, 1.0);\n" +
			"  gl_FragColor = vec4(vec3(luminance), textureColor.a);\n" +
			"}";

	public GPUImageLightGrayscaleFilter() {
		super(NO_FILTER_VERTEX_SHADER, LIGHT_GRAYSCALE_FRAGMENT_SHADER);
	}
}
