/*
 * Reads image dimensions and decodes the top-left region of an encoded image into an int pixel
 * array, using a region decoder for both. Either method logs and returns null when decoding fails.
 */
package com.zenrelia;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.Log;

public class BitmapDecoder
{	
	private BitmapDecoder()
	{
		
	}

	@SuppressLint("NewApi")
	public static int[] getDimensions(byte[] imageData)
	{
		int[] result = null;
		
		try
		{
			BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(imageData, 0, imageData.length, true);
			// The result is {width, height}.
			result = new int[] { regionDecoder.getWidth(), regionDecoder.getHeight() };
			regionDecoder.recycle();
		}
		catch (Exception e)
		{
			Log.e("BitmapDecoder", "Cannot get dimensions; data.length = " + imageData.length, e);
		}

		return result;
	}
	
	@SuppressLint("NewApi")
	public static int[] decodeJPEG(byte[] imageData, int roiWidth, int roiHeight, int sampleSize)
	{
		int[] result = null;
		
		try
		{
			BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(imageData, 0, imageData.length, true);
			BitmapFactory.Options options = new BitmapFactory.Options();

			// With sampleSize 2, a 400x300 region decodes to a 200x150 bitmap.
			options.inSampleSize = sampleSize;

			// The region is anchored at the image's top-left corner; roiWidth and roiHeight are in
			// full-resolution pixels.
			Bitmap bitmap = regionDecoder.decodeRegion(new Rect(0, 0, roiWidth, roiHeight), options);
			regionDecoder.recycle();
			result = new int[bitmap.getWidth() * bitmap.getHeight()];
			// Starting at the last row with a negative stride fills the array bottom row first, so
			// result[0] is the bitmap's bottom-left pixel. For a 4x3 bitmap the offset is 4*2 = 8,
			// so the top row lands at indices 8..11 and the bottom row at 0..3.
			bitmap.getPixels(result, bitmap.getWidth() * (bitmap.getHeight() - 1), -bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			bitmap.recycle();
		}
		catch (Exception e)
		{
			Log.e("BitmapDecoder", "Cannot decode data; data.length = " + imageData.length, e);
		}

		return result;
	}
}
