/*
 * Robolectric tests of the static helpers that return values to the game. They cover a conversion
 * report, checked through the log message written under the reporter's tag, and the filtering of
 * an object array down to its strings. They also cover JPEG decoding of an image drawn in the
 * test, and the directory getters, which are compared with the activity's own directories. A fresh
 * UnityPlayerActivity is set up before each test, which makes it UnityPlayer.currentActivity.
 */
package com.zenrelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The helpers that hand values and data back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest
{
	private UnityPlayerActivity activity;
	
	@Before
	public void startUnity()
	{
		activity = Robolectric.setupActivity(UnityPlayerActivity.class);
	}
	
	@Test
	public void reportReachesTheConversionReporter()
	{
		AdWordsReporter.reportWithConversionId("123456", "purchase", "0.99", true);
		// The first log entry under the reporter's simple class name holds the formatted
		// conversion.
		ShadowLog.LogItem logged = ShadowLog.getLogsForTag("AdWordsConversionReporter").get(0);
		assertEquals("Conversion 123456, label purchase, value 0.99, repeatable true", logged.msg);
	}
	
	@Test
	public void convertArrayKeepsOnlyTheStringsInOrder()
	{
		// The null and the Integer 7 are dropped, while the strings keep their order.
		assertArrayEquals(new String[] { "a", "b" }, ArrayConverter.convertArray(new Object[] { "a", null, 7, "b" }));
	}
	
	/**
	 * A 40x20 JPEG, red above and blue below.
	 */
	private static byte[] redOverBlueJpeg()
	{
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		// The clip limits the red fill to rows 0 to 9, so rows 10 to 19 keep the blue.
		canvas.clipRect(0, 0, 40, 10);
		canvas.drawColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Even at quality 100 JPEG is lossy, which is why assertColour allows some error in each
		// channel.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		return jpeg.toByteArray();
	}
	
	private static void assertColour(int expected, int actual)
	{
		// Each of red, green and blue must be within 15 of the expected value; on failure, the
		// message shows the actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16 && Math.abs(Color.green(expected) - Color.green(actual)) < 16);
	}
	
	@Test
	public void decoderGivesSizeAndRegionBottomUp()
	{
		byte[] jpeg = redOverBlueJpeg();
		assertArrayEquals(new int[] { 40, 20 }, BitmapDecoder.getDimensions(jpeg));
		
		// The top 16 rows at half size: 20x8, of which the first row written is the lowest, blue.
		int[] pixels = BitmapDecoder.decodeJPEG(jpeg, 40, 16, 2);
		// A 40 by 16 region at sample size 2 gives 20 by 8, which is 160 pixels.
		assertEquals(20 * 8, pixels.length);
		// Region rows 10 to 15 are blue, so the lowest output row is blue, and the last pixel
		// comes from the red top row.
		assertColour(Color.BLUE, pixels[0]);
		assertColour(Color.RED, pixels[pixels.length - 1]);
	}
	
	@Test
	public void decoderGivesNullForDataThatIsNoImage()
	{
		byte[] noImage = "no image".getBytes();
		// Bytes that are not an image give null rather than an exception.
		assertNull(BitmapDecoder.getDimensions(noImage));
		assertNull(BitmapDecoder.decodeJPEG(noImage, 4, 4, 1));
	}
	
	@Test
	public void directoriesAreTheActivitysOwn()
	{
		assertEquals(activity.getFilesDir().getAbsolutePath(), DirectoryHelper.getFilesDir());
		assertEquals(activity.getCacheDir().getAbsolutePath(), DirectoryHelper.getCacheDir());
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), DirectoryHelper.getExternalFilesDir());
		assertEquals(activity.getExternalCacheDir().getAbsolutePath(), DirectoryHelper.getExternalCacheDir());
	}
}
