/*
 * Overlays a PlusOneButton on the current activity inside a full-screen FrameLayout and removes it
 * again. The public AddPlusOne methods build FrameLayout params, either a default or from an
 * anchor corner and offsets. They then post the view construction to the main looper.
 * RemovePlusOne also posts its work and clears the two static fields the add task set. Only the
 * most recently added button and container are held in those fields.
 */
package com.zenrelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

@SuppressLint("RtlHardcoded")
public class PlusOneOverlayer
{
	/**
	 * Anchor values used by the four-argument AddPlusOne; any other value falls back to top-left.
	 */
	public static final int ANCHOR_TOP_LEFT = 0;
	public static final int ANCHOR_TOP_RIGHT = 1;
	public static final int ANCHOR_BOTTOM_LEFT = 2;
	public static final int ANCHOR_BOTTOM_RIGHT = 3;
	
	private static FrameLayout containerLayout = null;
	private static PlusOneButton plusOneView = null;
	
	/**
	 * Request code passed to the button's initialize.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 1718939;
	
	public static void AddPlusOne(String googlePlayAppId)
    {
    	// Default placement is vertically centred on the left edge, 10 pixels in.
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    	params.leftMargin = 10;
    	AddPlusOne(googlePlayAppId, params);
    }
	
	/**
	 * theLeftPixels is the margin from the anchored side edge and theTopPixels the margin from the
	 * anchored top or bottom edge. For example, ANCHOR_BOTTOM_RIGHT with 20 and 30 places the
	 * button 20 px from the right edge and 30 px from the bottom.
	 */
	public static void AddPlusOne(String googlePlayAppId, int anchor, int theLeftPixels, int theTopPixels)
    {
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	
    	switch (anchor) {
		case ANCHOR_TOP_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
	    	params.topMargin = theTopPixels;
	    	params.rightMargin = theLeftPixels;
			break;
		case ANCHOR_BOTTOM_LEFT:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
	    	params.bottomMargin = theTopPixels;
	    	params.leftMargin = theLeftPixels;
			break;
		case ANCHOR_BOTTOM_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
	    	params.bottomMargin = theTopPixels;
	    	params.rightMargin = theLeftPixels;
			break;
			
		// Default and ANCHOR_TOP_LEFT case
		default:
			params.gravity = Gravity.LEFT | Gravity.TOP;
	    	params.topMargin = theTopPixels;
	    	params.leftMargin = theLeftPixels;
			break;
		}
    	
    	AddPlusOne(googlePlayAppId, params);
    }
    
    private static void AddPlusOne(final String googlePlayAppId, final FrameLayout.LayoutParams params)
    {
    	// Captured once, so the posted task uses this activity even if the current activity
    	// changes before it runs.
    	final Activity playerActivity = UnityPlayer.currentActivity;

    	// With no current activity, nothing is added and nothing is logged.
    	if (playerActivity != null)
		{
    		// Should only be called from main thread, so post
    		Handler mainHandler = new Handler(playerActivity.getMainLooper());
        	mainHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				// The static fields are written here on the main thread. RemovePlusOne first
    				// reads them on its caller's thread, so a removal issued before this task runs
    				// finds them null and only logs a warning.
    				containerLayout = new FrameLayout(playerActivity);
    		    	// The container fills the content area, so the button's gravity and margins
    		    	// are measured against the whole content area.
    		    	playerActivity.addContentView(containerLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    		    	
    		    	plusOneView = new PlusOneButton(playerActivity);
    		    	containerLayout.addView(plusOneView, params);
    		    	
    		    	// The button targets the app's store listing, built from googlePlayAppId.
    		    	plusOneView.initialize("https://market.android.com/details?id=" + googlePlayAppId, PLUS_ONE_REQUEST_CODE);
    			}
    		});			
		}
    }
    
    public static void RemovePlusOne()
    {
    	// Checked on the caller's thread before posting; the posted task checks again.
    	if (plusOneView != null && containerLayout != null) {
	    	final Activity playerActivity = UnityPlayer.currentActivity;
	    	
	    	if (playerActivity != null) {
	    		// Should only be called from main thread, so post
	    		Handler mainHandler = new Handler(playerActivity.getMainLooper());
	        	mainHandler.post(new Runnable() {
	    			@Override
	    			public void run() {
	    				// An earlier task may have removed the button since this call was made.
	    				if (plusOneView == null || containerLayout == null) {
	    					return;
	    				}
	    				plusOneView.setVisibility(View.GONE);
	    		    	containerLayout.removeView(plusOneView);
	    		    	plusOneView = null;
	    		    	
		    	    	// addContentView attached the container to the content view, so it is
		    	    	// looked up there by identity and removed.
		    	    	ViewGroup rootView = playerActivity.findViewById(android.R.id.content);
		    	    	
		    	    	for (int i = 0; i < rootView.getChildCount(); i++) {
		    	    		if (rootView.getChildAt(i) == containerLayout) {
		    	    			rootView.removeViewAt(i);
				    	    	containerLayout = null;
				    	    	break;
		    	    		}
		    	    	}
		    	    	
		    	    	// If the field is still set, the loop did not find the container; the
		    	    	// field is cleared anyway so a later add starts fresh.
		    	    	if(containerLayout != null) {
		    	    		Log.w("PlusOneOverlayer", "Did not find containerLayout in ViewGroup");
		    	    		containerLayout = null;
		    	    	}
	    			}
	    		});
	    	}
    	} else {
    		Log.w("PlusOneOverlayer", "plusOneView and/or containerLayout is null");
    	}
    }
}
