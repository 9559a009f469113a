/*
 * Shows a centred progress spinner over the current activity and uses a counter so nested add and
 * remove calls share one spinner. Every counter and view change runs through runOnUiThread, so the
 * changes happen in call order on one thread. The spinner appears when the count reaches one. It
 * is removed when the count drops to zero or below, or at once on ForceRemoveSpinner.
 */
package com.zenrelia;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

public class SpinnerOverlayer
{
	private static LinearLayout spinnerLayout = null;
	private static View spinnerView = null;
	
	/**
	 * Adds minus removes. It can go negative: after two removes with no add it is -2, and a
	 * following add leaves it at -1 with no spinner shown.
	 */
	private static int spinnerCounter = 0;
	
	public static void AddSpinner()
    {
		final Activity playerActivity = UnityPlayer.currentActivity;

    	if (playerActivity != null) {
    		playerActivity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				spinnerCounter++;
    				
    				// The spinnerView check stops a second add from stacking another layout; two
    				// adds followed by one remove leave the count at 1 and the spinner visible.
    				if (spinnerCounter >= 1 && spinnerView == null)
    		    	{
    		    		spinnerLayout = new LinearLayout(playerActivity);
    		    		spinnerLayout.setGravity(Gravity.CENTER);
    		    		// A full-screen layout with centre gravity puts the spinner in the middle
    		    		// of the content area.
    		    		playerActivity.addContentView(spinnerLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    		    		
    		    		spinnerView = new ProgressBar(playerActivity);
    		    		spinnerLayout.addView(spinnerView);
    		    	}
    			}
    		});
    	}
    }
	
	public static void RemoveSpinner()
	{
		final Activity playerActivity = UnityPlayer.currentActivity;

    	if (playerActivity != null)
		{
    		playerActivity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				spinnerCounter--;
    				
    	    		if (spinnerCounter <= 0 && spinnerView != null)
    	    		{
    	    			RemoveSpinnerViewAndLayout(playerActivity);
    	    		}
    			}
    		});			
		}
	}
	
	public static void ForceRemoveSpinner()
	{
		final Activity playerActivity = UnityPlayer.currentActivity;

    	if (playerActivity != null)
		{
    		playerActivity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				// Resetting to zero also clears any negative count.
    				spinnerCounter = 0;
    				
    	    		if (spinnerView != null)
    	    		{
    	    			RemoveSpinnerViewAndLayout(playerActivity);
    	    		}
    			}
    		});			
		}
	}
	
	/**
	 * Runs on the UI thread and expects spinnerView and spinnerLayout to be set; both callers
	 * check spinnerView first.
	 */
	private static void RemoveSpinnerViewAndLayout(Activity playerActivity) {
		spinnerView.setVisibility(View.GONE);
		spinnerLayout.removeView(spinnerView);
		spinnerView = null;
    	
    	// The layout was attached with addContentView, so it is found among the content view's
    	// children by identity.
    	ViewGroup rootView = playerActivity.findViewById(android.R.id.content);
    	
    	for (int i = 0; i < rootView.getChildCount(); i++) {
    		if (rootView.getChildAt(i) == spinnerLayout) {
    			rootView.removeViewAt(i);
    	    	spinnerLayout = null;
    	    	break;
    		}
    	}
    	
    	// If the field is still set, the layout was not found; it is cleared anyway so the next
    	// add builds a new one.
    	if(spinnerLayout != null) {
    		Log.w("SpinnerOverlayer", "Did not find spinnerLayout in ViewGroup");
    		spinnerLayout = null;
    	}
	}
}
