/*
 * Filters an object array down to its String elements and logs a warning for each null or
 * non-String entry it drops.
 */
package com.zenrelia;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ArrayConverter
{
	private static final String TAG = ArrayConverter.class.getSimpleName();
	
	public static String[] convertArray(Object[] array)
	{
		List<String> strings = new ArrayList<String>();
		for(Object object : array)
		{
			if(object == null)
			{
				Log.w(TAG, "Not adding null object to array of String.");
			}
			else if(object instanceof String)
			{
				strings.add((String)object);
			}
			else
			{
				Log.w(TAG, String.format("Cannot add object of type %s to array of String.", object.getClass().getName()));
			}
		}
		
		// Kept strings stay in input order; an empty input, or one where every entry is dropped,
		// yields an empty array.
		return strings.toArray(new String[strings.size()]);
	}
}
