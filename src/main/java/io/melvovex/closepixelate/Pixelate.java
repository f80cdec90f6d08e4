/*
 * Draws a bitmap as a grid of flat-coloured circles, diamonds or squares, one grid per layer, with
 * later layers painted over earlier ones. The asset, stream and bitmap entry points decode the
 * input, allocate a same-size ARGB_8888 output, and all lead to the Canvas render overload. That
 * overload maps the input region onto the output region and draws one shape per grid point.
 * getPixelColor picks each shape's colour, either the sampled pixel or the most frequent colour
 * around it, with alpha scaled by the layer.
 */
package io.melvovex.closepixelate;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Pixelate {
	private static final float SQRT2 = (float) Math.sqrt(2);
	
	public static Bitmap fromAsset(AssetManager am, String file, PixelateLayer... layers) throws IOException {
		return fromInputStream(am.open(file), layers);
	}

	public static Bitmap fromInputStream(InputStream is, PixelateLayer... layers) throws IOException {
		Bitmap in = BitmapFactory.decodeStream(is);
		is.close();
		
		Bitmap out = fromBitmap(in, layers);
		// The decoded input exists only inside this method, so it is recycled once the output has
		// been drawn.
		in.recycle();
		
		return out;
	}
	
	public static Bitmap fromBitmap(Bitmap in, PixelateLayer... layers) {
		Bitmap.Config type = Bitmap.Config.ARGB_8888;
		
		int w = in.getWidth();
		int h = in.getHeight();
		
		Bitmap out = Bitmap.createBitmap(w, h, type);
		render(in, out, layers);
		
		return out;
	}
	
	public static void render(Bitmap in, Bitmap out, PixelateLayer... layers) {
		render(in, null, out, layers);
	}
	
	public static void render(Bitmap in, Rect inRegion, Bitmap out, PixelateLayer... layers) {
		render(in, inRegion, out, null, layers);
	}
	
	public static void render(Bitmap in, Rect inRegion, Bitmap out, Rect outRegion, PixelateLayer... layers) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		if (outRegion == null) {
			// A null output region means the whole output bitmap.
			outRegion = new Rect(0, 0, out.getWidth(), out.getHeight());
		}
		
		render(in, inRegion, new Canvas(out), outRegion, p, layers);
	}

	public static void render(Bitmap in, Rect inRegion, Canvas out, Rect outRegion, Paint p, PixelateLayer... layers) {
		int w = (inRegion == null) ? in.getWidth() : inRegion.width();
		int h = (inRegion == null) ? in.getHeight() : inRegion.height();
		
		int offsetX = (inRegion == null) ? 0 : inRegion.left;
		int offsetY = (inRegion == null) ? 0 : inRegion.top;
		
		// Layers are laid out in input pixels and the canvas scale maps them to the output, e.g. a
		// 100-pixel-wide input drawn into a 200-pixel-wide region gives scaleX 2.
		float scaleX = (float) outRegion.width() / w;
		float scaleY = (float) outRegion.height() / h;

		// The save here pairs with the restore after the loop, so the clip and transform do not
		// outlive this call.
		out.save();
		out.clipRect(outRegion);
		out.translate(outRegion.left, outRegion.top);
		out.scale(scaleX, scaleY);
		
		for (PixelateLayer layerOpt : layers) {
			int layerW = w;
			int layerH = h;
			
			float resolution = layerOpt.resolution;
			// With no size set, each shape is as wide as the grid spacing.
			float len = layerOpt.size == null ? layerOpt.resolution : layerOpt.size;
			
			// rowCount comes from the width and bounds the x loop. For width 100 and resolution 30
			// it is 4, so j runs 0 to 4 and centres fall at -15, 15, 45, 75 and 105, past both
			// edges.
			int rowCount = (int) (layerW / resolution + 1);
			int colCount = (int) (layerH / resolution + 1);

			float radius = len / 2;
			// Half the side of a square whose diagonal is len, so after the 45-degree turn the
			// diamond spans the same len as the circle.
			float rect = len / SQRT2 / 2; 
			
			for (int i = 0; i <= colCount; i++) {
				float positionY = layerOpt.offsetY + (i - 0.5f) * resolution;
				// Only the sampling point is clamped into the bitmap. The shape is still drawn at
				// the raw position and the clip trims it.
				float positionY2 = Math.max(Math.min(positionY, layerH - 1), 0);
				
				for (int j = 0; j <= rowCount; j++) {
					float positionX = layerOpt.offsetX + (j - 0.5f) * resolution;
					float positionX2 = Math.max(Math.min(positionX, layerW - 1), 0);
					
					p.setColor(getPixelColor(in, (int) (offsetX + positionX2), (int) (offsetY + positionY2), layerOpt));
					
					switch (layerOpt.shape) {
						case Circle:
							out.drawCircle(positionX, positionY, radius, p);
							break;
						case Diamond:
							out.save();
							out.translate(positionX, positionY);
							out.rotate(45);
							out.drawRect(-rect, -rect, rect, rect, p);
							out.restore();
							break;
						case Square:
							out.drawRect(positionX - radius, positionY - radius, positionX + radius, positionY + radius, p);
							break;
					}
				}
			}
		}
		
		out.restore();
	}

	private static int getPixelColor(Bitmap in, int x, int y, PixelateLayer opt) {
		int color = in.getPixel(x, y);
		
		if (opt.enableDominantColor) {
			Map<Integer, Integer> map = new HashMap<Integer, Integer>(100);
			
			// The window reaches resolution pixels on each side and is cut at the bitmap edges.
			int startX = (int) Math.max(0, x - opt.resolution);
			int startY = (int) Math.max(0, y - opt.resolution);
			
			float endX = Math.min(in.getWidth(), x + opt.resolution);
			float endY = Math.min(in.getHeight(), y + opt.resolution);
			
			for (int x2 = startX; x2 < endX; x2++) {
				for (int y2 = startY; y2 < endY; y2++) {
					int currentRGB = in.getPixel(x2, y2);
					int currentCount = map.containsKey(currentRGB) ? map.get(currentRGB) : 0;
					map.put(currentRGB, currentCount + 1);
				}
			}
			
			Integer mostCountColorCount = null;
			Integer mostCountColorRGB = null;
			
			for(Map.Entry<Integer, Integer> entry : map.entrySet()) {
				// Strict greater-than keeps the first colour met among equal counts, in HashMap
				// iteration order.
				if (mostCountColorCount == null || entry.getValue() > mostCountColorCount) {
					mostCountColorCount = entry.getValue();
					mostCountColorRGB = entry.getKey();
				}
			}
			
			color = mostCountColorRGB;	
		}
		
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		// Layer alpha scales the source alpha, e.g. 0.5 times 255 gives 127.
		int a = (int) (opt.alpha * Color.alpha(color));
		
		return Color.argb(a, r, g, b);
	}
	
}
