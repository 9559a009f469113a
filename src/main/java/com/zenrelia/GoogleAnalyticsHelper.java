/*
 * Keeps one lazily created analytics tracker in a static field and sends event, screen-view and
 * purchase hits through it. initialize must succeed before any send does anything. Each send calls
 * init with null, which only reports whether the tracker already exists, and the hit is silently
 * dropped if it does not.
 */
package com.zenrelia;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.unity3d.player.UnityPlayer;

public class GoogleAnalyticsHelper
{
	/**
	 * Currency code attached to every purchase hit.
	 */
	private static final String CURRENCYCODE = "EUR";
	
	private static Tracker tracker = null;
	
	/**
	 * Returns true if a tracker exists or was just created. Creation needs both a non-null id and
	 * a current activity. A later call with a different id keeps the first tracker.
	 */
	private static boolean init(String trackingId)
	{
		if (tracker == null)
		{
			if (trackingId == null || UnityPlayer.currentActivity == null)
			{
				return false;
			}
			
			Activity context = UnityPlayer.currentActivity;
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			
			tracker = analytics.newTracker(trackingId);
			// Uncaught exceptions are then reported through this tracker.
			tracker.enableExceptionReporting(true);
			
			// Lets the analytics logger report warnings and errors.
			analytics.getLogger().setLogLevel(Logger.LogLevel.WARNING);
		}
		
		return true;
	}
	
    public static void initialize(String trackingId)
    {
    	// The result is discarded, so a failed setup shows only as later sends doing nothing.
    	init(trackingId);
    }
	
	public static void sendEvent(String category, String action, String label, long value)
    {
		if (init(null))
		{
        	tracker.send(new HitBuilders.EventBuilder(category, action)
        			.setLabel(label)
        			.setValue(value)
        			.build());
		}
    }
	
	public static void sendView(String appScreen)
    {
		if (init(null))
		{
        	// The screen name stays set on the tracker and also applies to later hits.
        	tracker.setScreenName(appScreen);
        	tracker.send(new HitBuilders.AppViewBuilder().build());
		}
    }
	
	public static void sendPurchase(String orderID, String productID, String productName, String productCategory, double productPrice)
	{
		if (init(null))
		{
			// Revenue and the single product's price are the same value, and tax and shipping are
			// zero, so each hit records one item bought once.
			tracker.send(new HitBuilders.TransactionBuilder()
				.setTransactionId(orderID)
				.setRevenue(productPrice)
				.setCurrencyCode(CURRENCYCODE)
				.setAffiliation("In-App Store")
				.setTax(0.0)
				.setShipping(0.0)
				.addProduct(new Product()
					.setId(productID)
					.setName(productName)
					.setCategory(productCategory)
					.setPrice(productPrice))
				.build());
		}
	}
}
