/*
 * Adds no members; all behavior comes from BaseAdMobInterstitialEvent.
 */
package com.soldarix.paradisecityislandsim;

import com.soldarix.BaseAdMobInterstitialEvent;

public class AdMobMediationInterEvent extends BaseAdMobInterstitialEvent
{
}
