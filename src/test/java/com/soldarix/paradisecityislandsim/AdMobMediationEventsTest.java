/*
 * Robolectric tests that run each mediation event against a proxy listener that records every
 * call. Each test reads back the ad object the event created and checks its ad unit (and, for the
 * banner, its size). It then fires the AdMob listener callbacks by hand and compares the recorded
 * calls in order. The outcome of the real load is never awaited; every event seen comes from the
 * test calling the ad listener itself.
 */
package com.soldarix.paradisecityislandsim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobMediationEventsTest
{
	/**
	 * The tests only check that this string is copied onto the ad object unchanged.
	 */
	private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
	
	private final Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
	/**
	 * JUnit builds a new instance for each test method, so the activity and this record start
	 * fresh each time.
	 */
	private final List<String> heard = new ArrayList<String>();
	
	/**
	 * A mediation listener that writes down each call with its arguments.
	 */
	@SuppressWarnings("unchecked")
	private <T> T listener(Class<T> type)
	{
		return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				// A call with arguments is recorded as its name plus the bracketed argument list,
				// so onAdFailedToLoad(3) gives "onAdFailedToLoad[3]". A call with no arguments
				// gets null args and is recorded by name alone.
				heard.add(method.getName() + (args == null ? "" : Arrays.asList(args).toString()));
				// Returning null is enough because every listener method called here returns void.
				return null;
			}
		});
	}
	
	private static Object field(Object event, String name) throws Exception
	{
		// The field is looked up on the event's direct superclass, because getDeclaredField does
		// not search inherited fields.
		Field field = event.getClass().getSuperclass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(event);
	}
	
	@Test
	public void bannerEventLoadsTheAdUnitAndForwardsItsEvents() throws Exception
	{
		AdMobMediationBannerEvent event = new AdMobMediationBannerEvent();
		event.requestBannerAd(activity, listener(CustomEventBannerListener.class), AD_UNIT_ID, AdSize.BANNER, null, null);
		
		AdView adView = (AdView)field(event, "adView");
		assertEquals(AD_UNIT_ID, adView.getAdUnitId());
		assertEquals(AdSize.BANNER, adView.getAdSize());
		
		AdListener adListener = adView.getAdListener();
		// These callbacks are called directly rather than waiting on a network load.
		adListener.onAdLoaded();
		adListener.onAdFailedToLoad(3);
		adListener.onAdOpened();
		adListener.onAdClosed();
		adListener.onAdLeftApplication();
		// The banner's load event carries the view, so its toString appears inside the brackets.
		assertEquals(Arrays.asList("onAdLoaded[" + adView + "]", "onAdFailedToLoad[3]", "onAdOpened", "onAdClosed", "onAdLeftApplication"), heard);
	}
	
	@Test
	public void interstitialEventLoadsTheAdUnitAndForwardsItsEvents() throws Exception
	{
		AdMobMediationInterEvent event = new AdMobMediationInterEvent();
		event.requestInterstitialAd(activity, listener(CustomEventInterstitialListener.class), AD_UNIT_ID, null, null);
		
		InterstitialAd interstitialAd = (InterstitialAd)field(event, "interstitialAd");
		assertEquals(AD_UNIT_ID, interstitialAd.getAdUnitId());
		
		AdListener adListener = interstitialAd.getAdListener();
		adListener.onAdLoaded();
		adListener.onAdFailedToLoad(2);
		// The interstitial listener's onAdLoaded takes no argument, so it is recorded as a bare
		// name.
		assertEquals(Arrays.asList("onAdLoaded", "onAdFailedToLoad[2]"), heard);
	}
}
