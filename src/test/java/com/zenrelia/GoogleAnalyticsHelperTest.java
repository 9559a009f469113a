/*
 * Tests that analytics hits from the helper reach the Google Analytics library's local SQLite
 * store only after initialize has set a tracking id. The library writes that store on a worker
 * thread, so storedHits polls it until the expected number of hits appears or the tries run out.
 */
package com.zenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsHelperTest
{
	/**
	 * The hits that Google Analytics has stored, once its worker has written the given number.
	 */
	private static List<String> storedHits(File database, int count) throws InterruptedException
	{
		List<String> hits = new ArrayList<String>();
		// There are at most 100 tries, 100 ms apart, which is about ten seconds. The method
		// returns the last read, which may hold fewer hits than asked for.
		for (int tries = 0; tries < 100 && hits.size() < count; tries++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// Each try rereads the whole table, so earlier reads are dropped rather than counted
			// twice.
			hits.clear();
			try
			{
				SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor cursor = db.rawQuery("SELECT hit_string FROM hits2 ORDER BY hit_id", null);
				while (cursor.moveToNext())
				{
					hits.add(cursor.getString(0));
				}
				cursor.close();
				db.close();
			}
			catch (SQLiteException notWrittenYet)
			{
			}
		}
		return hits;
	}
	
	@Test
	public void hitsAreStoredForTheTrackingIdOnlyAfterInitialize() throws Exception
	{
		Field tracker = GoogleAnalyticsHelper.class.getDeclaredField("tracker");
		tracker.setAccessible(true);
		// Clearing the static tracker keeps one set by an earlier test in the same JVM from
		// letting the early event through.
		tracker.set(null, null);
		UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		
		// This event comes before initialize and must not be stored, which is why exactly three
		// hits are expected.
		GoogleAnalyticsHelper.sendEvent("early", "ignored", "before", 1);
		GoogleAnalyticsHelper.initialize("UA-12345-6");
		GoogleAnalyticsHelper.sendEvent("level", "won", "island", 42);
		GoogleAnalyticsHelper.sendView("MainMenu");
		GoogleAnalyticsHelper.sendPurchase("order-1", "gems", "Gem pack", "currency", 1.99);
		
		List<String> hits = storedHits(activity.getDatabasePath("google_analytics_v4.db"), 3);
		assertEquals(hits.toString(), 3, hits.size());
		assertHit(hits.get(0), "t=event", "ec=level", "ea=won", "el=island", "ev=42");
		assertHit(hits.get(1), "t=screenview", "cd=MainMenu");
		// The space in the product name is URL-encoded. The currency is not passed in, yet the hit
		// is expected to carry EUR.
		assertHit(hits.get(2), "t=transaction", "ti=order-1", "tr=1.99", "cu=EUR", "pr1id=gems", "pr1nm=Gem%20pack", "pr1ca=currency");
	}
	
	private static void assertHit(String hit, String... parameters)
	{
		// Wrapping in ampersands matches whole key=value pairs only, so "ev=4" would not match
		// inside "ev=42".
		assertTrue(hit, ("&" + hit + "&").contains("&tid=UA-12345-6&"));
		for (String parameter : parameters)
		{
			assertTrue(hit, ("&" + hit + "&").contains("&" + parameter + "&"));
		}
	}
}
