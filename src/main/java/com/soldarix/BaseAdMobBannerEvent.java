/*
 * Loads an AdMob banner for the mediation layer and relays its events to the mediation listener,
 * handing the view itself over on load. The view it creates is kept in a field so that the
 * lifecycle callbacks can destroy, pause or resume it.
 */
package com.soldarix;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * AdMob mediation custom event that loads an AdMob banner for the ad unit given as server
 * parameter and hands its events on to the mediation listener.
 */
public class BaseAdMobBannerEvent implements CustomEventBanner
{
	/**
	 * Null until requestBannerAd runs, so the lifecycle methods below do nothing before a request.
	 */
	private AdView adView = null;
	
	@Override
	public void requestBannerAd(Context context, final CustomEventBannerListener listener, String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras)
	{
		// Each request makes a new view and replaces the field, so lifecycle calls reach only the
		// latest one.
		adView = new AdView(context);
		adView.setAdSize(size);
		adView.setAdUnitId(serverParameter);
		adView.setAdListener(new MediationAdListener(listener) {
			@Override
			public void onAdLoaded()
			{
				listener.onAdLoaded(adView);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}
	}
	
	@Override
	public void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}
	}
	
	@Override
	public void onResume()
	{
		if (adView != null)
		{
			adView.resume();
		}
	}
}
