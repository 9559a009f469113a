/*
 * Walks the current activity's content view tree and, for each AdView it finds, posts a
 * main-thread task that adds yOffset to that view's bottom margin. The boolean result reports
 * whether any AdView was found, not whether a margin has changed yet.
 */
package com.zenrelia;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class AdMobHelper
{
	private static final String TAG = AdMobHelper.class.getSimpleName();
	
	private AdMobHelper()
	{
		
	}
	
	/**
	 * Depth-first search over parent's children; returns true if this subtree holds at least one
	 * AdView. An AdView's own children are not searched.
	 */
	private static boolean recurse(ViewGroup parent, final int yOffset)
	{
		boolean result = false;
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			final View child = parent.getChildAt(i);
			if(child instanceof AdView)
			{
				final LayoutParams params = child.getLayoutParams(); 
				new Handler(UnityPlayer.currentActivity.getMainLooper()).post(new Runnable() {
					@Override
					public void run()
					{
						// Params without margins are reapplied unchanged.
						if(params instanceof MarginLayoutParams)
						{
							((MarginLayoutParams)params).bottomMargin += yOffset;
						}
						// Setting the params back makes the view lay out again with the new
						// margin.
						child.setLayoutParams(params);
					}
				});
				result = true;
			}
			else if(child instanceof ViewGroup)
			{
				// The OR keeps the result true once any branch has found an AdView.
				result |= recurse((ViewGroup)child, yOffset);
			}
		}
		return result;
	}
	
	public static boolean moveAdMobBanner(int yOffset)
	{
		// Shifts every AdView found under the content view by raising its bottom margin

		ViewGroup rootView = UnityPlayer.currentActivity.getWindow().getDecorView().findViewById(android.R.id.content);
		return recurse(rootView, yOffset);
	}
}
