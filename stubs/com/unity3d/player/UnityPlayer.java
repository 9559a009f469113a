// Stand-in for the Unity engine's UnityPlayer: only the field that the plugin classes read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	/**
	 * Set by the engine to the activity that hosts the game.
	 */
	public static Activity currentActivity;
}
