/*
 * Adds no members; all behavior comes from BaseAdMobBannerEvent.
 */
package com.soldarix.paradisecityislandsim;

import com.soldarix.BaseAdMobBannerEvent;

public class AdMobMediationBannerEvent extends BaseAdMobBannerEvent
{
}
