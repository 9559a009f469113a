package com.soldarix;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventListener;

/**
 * Hands an AdMob ad's events on to a mediation listener; each event class hands on onAdLoaded the
 * way its own listener takes it.
 */
abstract class MediationAdListener extends AdListener
{
	/**
	 * Held as the common parent type, so banner and interstitial listeners both fit.
	 */
	private final CustomEventListener listener;
	
	MediationAdListener(CustomEventListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Made abstract again so each subclass must hand on onAdLoaded; AdListener's own does nothing.
	 */
	@Override
	public abstract void onAdLoaded();
	
	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// The error code goes on unchanged.
		listener.onAdFailedToLoad(errorCode);
	}
	
	@Override
	public void onAdOpened()
	{
		listener.onAdOpened();
	}
	
	@Override
	public void onAdClosed()
	{
		listener.onAdClosed();
	}
	
	@Override
	public void onAdLeftApplication()
	{
		listener.onAdLeftApplication();
	}
}
