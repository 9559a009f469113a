// Stand-in for the AdWords conversion tracking SDK, which no registry serves: it logs the
// conversion that it is given instead of sending it.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter
{
	private static final String TAG = AdWordsConversionReporter.class.getSimpleName();
	
	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable)
	{
		Log.i(TAG, String.format("Conversion %s, label %s, value %s, repeatable %b", conversionId, label, value, isRepeatable));
	}
}
