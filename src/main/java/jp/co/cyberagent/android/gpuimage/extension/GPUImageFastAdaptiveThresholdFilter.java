/*
 * Single-pass GPU filter that does the local-mean threshold without a separate blur. The shader
 * averages 25 neighbour samples itself, and the Java side only turns the pixel spacing into
 * texture units.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The adaptive threshold in one pass: white where the pixel's luminance is not darker than the
 * mean of 5x5 samples spaced by the radius (in pixels) less a small bias, black elsewhere.
 */
public class GPUImageFastAdaptiveThresholdFilter extends GPUImageFilter {
	/**
	 * Offsets run from -2 to 2 steps on each axis, so the samples reach 2 x radius pixels each
	 * way. The centre sample counts in the mean and is also the pixel tested.
	 */
	public static final String FAST_ADAPTIVE_THRESHOLD_FRAGMENT_SHADER = "" +
			"precision highp float;\n" +
			"varying vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform vec2 sampleStep;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"const float BIAS = 0.05;\n" +
			"float luminanceAt(vec2 offset)\n" +
			"{\n" +
			"  return dot(texture2D(inputImageTexture, textureCoordinate + offset * sampleStep).rgb, W);\n" +
			"}\n" +
			"void main()\n" +
			"{\n" +
			"  float localMean = 0.0;\n" +
			"  for (int x = -2; x <= 2; x++) {\n" +
			"    for (int y = -2; y <= 2; y++) {\n" +
			"      localMean += luminanceAt(vec2(float(x), float(y)));\n" +
			"    }\n" +
			"  }\n" +
			"  localMean /= 25.0;\n" +
			"  gl_FragColor = vec4(vec3(step(localMean - BIAS, luminanceAt(vec2(0.0)))), 1.0);\n" +
			"}";

	private final float radius;
	private int sampleStepLocation;

	public GPUImageFastAdaptiveThresholdFilter(float radius) {
		super(NO_FILTER_VERTEX_SHADER, FAST_ADAPTIVE_THRESHOLD_FRAGMENT_SHADER);
		this.radius = radius;
	}

	@Override
	public void onInit() {
		super.onInit();
		// The uniform location exists only once the program is built, which is why it is looked up
		// here and not in the constructor.
		sampleStepLocation = GLES20.glGetUniformLocation(getProgram(), "sampleStep");
	}

	@Override
	public void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// Texture coordinates run from 0 to 1, so the pixel spacing becomes radius / size: radius
		// 4 on an 800-pixel width gives 0.005.
		setFloatVec2(sampleStepLocation, new float[]{radius / width, radius / height});
	}
}
