package jp.co.cyberagent.android.gpuimage.extension;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class GPUImageWrapper {
	
	/**
	 * BLUR SIZE의 값을 다르게 설정함
	 *
	 */
	public enum eBlurSize {
		/**
		 * Each value goes straight to the box blur filter's constructor, from 24 for BLURSIZE_2
		 * down to 1 for BLURSIZE_2M.
		 */
		BLURSIZE_2(24f), BLURSIZE_1(12f), BLURSIZE_BASE(6f), BLURSIZE_1M(3f), BLURSIZE_2M(1f);
		
		private float _value;
		private eBlurSize(float value) {
			_value = value;
		}
		
		public float getValue() {
			return _value;
		}
	}
	
	/**
	 * Local Image Path를 받는다.
	 * stream으로 변환해 다시 Bitmap을 만든다.
	 * 
	 * @param   context - App Context
	 * @param   uri - Local Image Uri (Uri.fromFile)
	 * @return  Bitmap
	 */
	private static Bitmap decodeFile(Context context, Uri uri) {
		// This returns null when the stream can't be opened or read, because getPicFromBytes(null)
		// yields null. The Uri calls then return null instead of filtering it.
		Bitmap image = null;

		ContentResolver resolver = context.getContentResolver();
		try
		{
			byte[] data = readStream(resolver.openInputStream(uri));
			image = getPicFromBytes(data);
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
			image = getPicFromBytes(null);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			image = getPicFromBytes(null);
		}

		return image;
	}
	
	/**
	 * The filters run in list order: grayscale, then box blur, then threshold.
	 */
	public static void domyown(eBlurSize blurSize_base, Bitmap originalBmp) {

		GPUImageGrayscaleFilter grayscaleFilter = new GPUImageGrayscaleFilter();
		GPUImageBoxblurAndGrayscaleFilter boxblurFilter = new GPUImageBoxblurAndGrayscaleFilter(blurSize_base.getValue());
		GPUImageAdaptiveThresholdFilter thresholdFilter = new GPUImageAdaptiveThresholdFilter();
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
		
		filters.add(grayscaleFilter);
		filters.add(boxblurFilter);
		filters.add(thresholdFilter);
		
		// The library hands each result to the listener and has no null check, so one is given.
		GPUImage.getBitmapForMultipleFilters(originalBmp, filters, new GPUImage.ResponseListener<Bitmap>() {
			@Override
			public void response(Bitmap item) {
			}
		});
	}
	
	/**
	 * byte[] to Bitmap.
	 * 
	 * @param   data - byte array
	 * @return  Bitmap
	 */
	private static Bitmap getPicFromBytes(byte[] data) {
		Bitmap bitmap = null;
		
		if (data != null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			
			// Width, Height를 얻어온다.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			
			// 1024 pixel 기준의 scale을 계산한다.
			int scale = 1;
			// Doubles scale until one more halving would put both sides under 1024. For example,
			// 4000x3000 stops at 2, since 4000/2/2 = 1000 and 3000/2/2 = 750. Data that can't be
			// decoded reports -1 sizes and stops at 1.
			while (true)
			{
				if (options.outWidth / scale / 2 < 1024 && options.outHeight / scale / 2 < 1024)
				{
					break;
				}
				scale *= 2;
			}
			
			// New Options clear inJustDecodeBounds so this decode returns pixels, at the scale.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			
			Log.i("GPUImage", "scale = " + scale);
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		
		return bitmap;
	}
	
	/**
	 * BoxBlur + GrayScale 필터를 적용함.
	 * 
	 * @param context
	 * @param bitmap
	 * @param blurSize_base
	 */
	private static Bitmap processBoxblurAndGrayscale(Context context, Bitmap bitmap, eBlurSize blurSize_base) {
		// Each call builds its own GPUImage, so no filter carries over between calls.
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(new GPUImageBoxblurAndGrayscaleFilter(blurSize_base.getValue()));
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}
	
	
	/**
	 * CannyEdgeDetection 필터를 적용함.
	 * 
	 * @param context
	 * @param bitmap
	 */
	public static Bitmap processCannyEdgeDetection(Context context, Bitmap bitmap) {
		GPUImageCannyEdgeDetectionFilter filter = new GPUImageCannyEdgeDetectionFilter();
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(filter);
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}
	
	/**
	 * CannyEdgeDetection 필터를 적용함.<br>
	 * 
	 * @param context - App Context.
	 * @param uri - Local Image Uri.
	 */
	public static Bitmap processCannyEdgeDetection(Context context, Uri uri) {
		Bitmap bitmap = decodeFile(context, uri);
		return bitmap == null ? null : processCannyEdgeDetection(context, bitmap);
	}
	
	
	/**
	 * LightGrayscale 비트맵과 BoxBlur + GrayScale 비트맵으로 AdaptiveThreshold 필터를 적용함.
	 * 입력 bitmap은 recycle 된다.
	 * 
	 * @param context
	 * @param bitmap
	 * @param blurSize_base
	 */
	public static Bitmap processFastAdaptiveThreshold(Context context, eBlurSize blurSize_base, Bitmap bitmap) {
		// 그레이 스케일 설정 완료.
		Bitmap bmpA = processLightGrayscale(context, bitmap);
		
		// 박스 블러 설정 완료.
		Bitmap bmpB = processBoxblurAndGrayscale(context, bitmap, blurSize_base);
		// Recycle only after both derived bitmaps exist, because both passes read the input. The
		// caller must not touch the passed bitmap after this call.
		bitmap.recycle();
		
		GPUImageAdaptiveThresholdFilter adaptiveThresholdFilter = new GPUImageAdaptiveThresholdFilter();
		// bmpA becomes the filter's second texture, while bmpB is the image the filter runs on.
		// Swapping them changes the result.
		adaptiveThresholdFilter.setBitmap(bmpA);
		
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(adaptiveThresholdFilter);
		return gpuImage.getBitmapWithFilterApplied(bmpB);
	}
	
	/**
	 * Local Image Uri로 processFastAdaptiveThreshold를 적용함.
	 * 
	 * @param context - App Context.
	 * @param uri - Local Image Uri.
	 */
	public static Bitmap processFastAdaptiveThreshold(Context context, eBlurSize blurSize_base, Uri uri) {
		// A null from decodeFile is returned unchanged.
		Bitmap bitmap = decodeFile(context, uri);
		return bitmap == null ? null : processFastAdaptiveThreshold(context, blurSize_base, bitmap);
	}
	
	/**
	 * LightGrayscale, BoxBlur + GrayScale, AdaptiveThreshold 결과를 Document 필터로 원본에 적용함.<br>
	 * 
	 * @param context
	 * @param bitmap
	 * @param blurSize_base
	 */
	public static Bitmap processFastDocument(Context context, eBlurSize blurSize_base, Bitmap bitmap) {

		Log.e("dalvikvm-heap", "Begin Grayscale");
		// 그레이 스케일 설정 완료.
		Bitmap bmpA = processLightGrayscale(context, bitmap);
		Log.e("dalvikvm-heap", "End Grayscale");
		Log.e("dalvikvm-heap", "Begin Boxblur&Grayscale");
		// 박스 블러 설정 완료.
		Bitmap bmpB = processBoxblurAndGrayscale(context, bitmap, blurSize_base);
		Log.e("dalvikvm-heap", "End Boxblur&Grayscale");
		
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// AdaptiveThreshold 설정.
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		GPUImageAdaptiveThresholdFilter adaptiveThresholdFilter = new GPUImageAdaptiveThresholdFilter();
		// This is the same threshold step as processFastAdaptiveThreshold. The input is not
		// recycled here because the document pass below still runs on it.
		adaptiveThresholdFilter.setBitmap(bmpA);

		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(adaptiveThresholdFilter);
		
		Bitmap resultAdaptive = gpuImage.getBitmapWithFilterApplied(bmpB);
		
		GPUImageDocumentFilter docFilter = new GPUImageDocumentFilter();
		// The threshold result is the second texture, and the original bitmap is the image the
		// document filter runs on.
		docFilter.setBitmap(resultAdaptive);
		
		GPUImage gpuDocImage = new GPUImage(context);
		gpuDocImage.setFilter(docFilter);
		
		Bitmap result = gpuDocImage.getBitmapWithFilterApplied(bitmap);
		
		Log.e("GPUImageWrapper", "Image process done");
		
		return result;
	}
	
	/**
	 * 
	 * Local Image Uri로 processFastDocument를 적용함.<br>
	 * 
	 * 
	 * @param context - App Context.
	 * @param uri - Local Image Uri.
	 */
	public static Bitmap processFastDocument(Context context, eBlurSize blurSize_base, Uri uri) {
		Bitmap bitmap = decodeFile(context, uri);
		
		return bitmap == null ? null : processFastDocument(context, blurSize_base, bitmap);
	}
	
	public static Bitmap processGrayscale(Context context, Bitmap bitmap) {
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(new GPUImageGrayscaleFilter());
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}
	
	/**
	 * LightGrayScale 필터를 적용함.
	 * 
	 * @param context
	 * @param bitmap
	 */
	public static Bitmap processLightGrayscale(Context context, Bitmap bitmap) {
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(new GPUImageLightGrayscaleFilter());
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}
	
	public static Bitmap processRGBClosing(Context context, int radius, Bitmap bitmap) {
		GPUImage gpuImage = new GPUImage(context);
		GPUImageRGBClosingFilter rgbClosingFilter = new GPUImageRGBClosingFilter(radius);
		gpuImage.setFilter(rgbClosingFilter);
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}
	
	public static Bitmap processRGBClosing(Context context, int radius, Uri uri) {
		Bitmap bitmap = decodeFile(context, uri);
		return bitmap == null ? null : processRGBClosing(context, radius, bitmap);
	}
	
	public static Bitmap processSharpen(Context context, float sharpness, Bitmap bitmap) {
		GPUImage gpuImage = new GPUImage(context);
		
		GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter(sharpness);
		gpuImage.setFilter(sharpenFilter);
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}
	
	public static Bitmap processTestFitler(Context context, int radius, Uri uri) {
		Bitmap bitmap = decodeFile(context, uri);
		if (bitmap == null) {
			return null;
		}

		GPUImageGrayscaleFilter grayscaleFilter = new GPUImageGrayscaleFilter();
		
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(grayscaleFilter);
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}
	
	/**
	 * Reads in 1024-byte chunks until EOF and closes the input stream on success. The whole file
	 * ends up in memory.
	 */
	private static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
	
	// Test Method
	public static Bitmap testprocessFastAdaptiveThreshold(Context context, float radius, Bitmap bitmap) {
		
		GPUImageFastAdaptiveThresholdFilter adaptiveThresholdFilter = new GPUImageFastAdaptiveThresholdFilter(radius);
		
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(adaptiveThresholdFilter);
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}
	
	public static Bitmap testprocessFastDocument(Context context, float sharpness, Bitmap bitmap) {
		GPUImageFastDocumentFilter filter = new GPUImageFastDocumentFilter(sharpness);
		
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(filter);
		
		return gpuImage.getBitmapWithFilterApplied(bitmap);
	}

}
