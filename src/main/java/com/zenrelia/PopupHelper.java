package com.zenrelia;

import android.app.Activity;
import android.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

public class PopupHelper
{
	/**
	 * Any null text is left out; a null button label falls back to the system OK string. Nothing
	 * is shown without an activity.
	 */
	public static void ShowPopup(final String title, final String message, final String okText)
    {
    	final Activity playerActivity = UnityPlayer.currentActivity;
    	
    	if (playerActivity != null) {
    		// The game calls from its own thread, which has no looper, so the dialog is built on
    		// the UI thread.
    		playerActivity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				// The button has no listener, so pressing it just closes the dialog.
    				AlertDialog.Builder alert = new AlertDialog.Builder(playerActivity);
    				if(title != null) {
    					alert.setTitle(title);
    				}
    				if(message != null) {
    					alert.setMessage(message);
    				}
    				
    				if(okText != null) {
    					alert.setNeutralButton(okText, null);
    				} else {
    					alert.setNeutralButton(android.R.string.ok, null);
    				}
    				alert.show();
    			}
    		});
    	}
    }
}
