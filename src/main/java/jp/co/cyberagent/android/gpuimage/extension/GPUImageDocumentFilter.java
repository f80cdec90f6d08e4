/*
 * Two-input GPU filter that turns a threshold mask into a clean page over the original colours.
 */
package jp.co.cyberagent.android.gpuimage.extension;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Runs on the original image; its second texture (setBitmap) is the threshold mask. White
 * paper where the mask is white, the original colour where it is black.
 */
public class GPUImageDocumentFilter extends GPUImageTwoInputFilter {
	/**
	 * step(0.5, mask) gives 1 for a mask value of 0.5 or more, so mix picks pure white there and
	 * the original colour below that. Alpha always comes from the original.
	 */
	public static final String DOCUMENT_FRAGMENT_SHADER = "" +
			"precision highp float;\n" +
			"varying vec2 textureCoordinate;\n" +
			"varying vec2 textureCoordinate2;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform sampler2D inputImageTexture2;\n" +
			"void main()\n" +
			"{\n" +
			"  vec4 original = texture2D(inputImageTexture, textureCoordinate);\n" +
			"  float paper = step(0.5, texture2D(inputImageTexture2, textureCoordinate2).r);\n" +
			"  gl_FragColor = vec4(mix(original.rgb, vec3(1.0), paper), original.a);\n" +
			"}";

	public GPUImageDocumentFilter() {
		super(DOCUMENT_FRAGMENT_SHADER);
	}
}
