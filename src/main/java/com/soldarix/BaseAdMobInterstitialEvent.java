package com.soldarix;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * AdMob mediation custom event that loads an AdMob interstitial for the ad unit given as server
 * parameter, hands its events on to the mediation listener and shows it when asked.
 */
public class BaseAdMobInterstitialEvent implements CustomEventInterstitial
{
	private InterstitialAd interstitialAd = null;
	
	@Override
	public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras)
	{
		// Each request makes a new InterstitialAd, and showInterstitial shows the latest one.
		interstitialAd = new InterstitialAd(context);
		// The ad unit ID must be set before loadAd.
		interstitialAd.setAdUnitId(serverParameter);
		interstitialAd.setAdListener(new MediationAdListener(listener) {
			@Override
			public void onAdLoaded()
			{
				// The interstitial listener takes no view; the ad is only shown later, through
				// showInterstitial.
				listener.onAdLoaded();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public void showInterstitial()
	{
		// Needs requestInterstitialAd first; before that interstitialAd is null and this call
		// throws.
		interstitialAd.show();
	}
	
	/**
	 * An InterstitialAd has nothing to destroy, pause or resume.
	 */
	@Override
	public void onDestroy()
	{
	}
	
	@Override
	public void onPause()
	{
	}
	
	@Override
	public void onResume()
	{
	}
}
