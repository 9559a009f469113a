/*
 * Forwards a conversion report to the conversion-tracking library, passing the current Unity
 * activity as the context.
 */
package com.zenrelia;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.unity3d.player.UnityPlayer;

public class AdWordsReporter
{
	public static void reportWithConversionId(String conversionId, String conversionLabel, String conversionValue, boolean isRepeatable)
	{
		AdWordsConversionReporter.reportWithConversionId(UnityPlayer.currentActivity, conversionId, conversionLabel, conversionValue, isRepeatable);
	}
}
