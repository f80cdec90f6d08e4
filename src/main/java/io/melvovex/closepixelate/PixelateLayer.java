/*
 * A plain settings holder with public fields. The constructor sets only shape and resolution,
 * which leaves no size, no offset, full alpha and dominant colour off.
 */
package io.melvovex.closepixelate;

/**
 * One layer of a pixelation: cells of the given shape every {@code resolution} pixels. The shape
 * spans {@code size} pixels, or {@code resolution} when size is null.
 */
public class PixelateLayer {
	public enum Shape {
		Circle, Diamond, Square
	}

	public Shape shape;
	public float resolution;
	public Float size;
	public float offsetX;
	public float offsetY;
	public float alpha = 1;
	public boolean enableDominantColor;

	public PixelateLayer(Shape shape, float resolution) {
		this.shape = shape;
		this.resolution = resolution;
	}
}
