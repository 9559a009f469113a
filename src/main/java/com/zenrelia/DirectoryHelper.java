/*
 * Returns the absolute paths of the current Unity activity's internal and external files and cache
 * directories as strings.
 */
package com.zenrelia;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class DirectoryHelper
{
	private DirectoryHelper()
	{
		// Avoid instantiation
	}
	
	private static String getAbsolutePath(File file)
	{
		// External directories can be null when storage is unavailable, so null is returned as
		// null instead of throwing.
		return file != null ? file.getAbsolutePath() : null;
	}
	
	public static String getExternalFilesDir()
	{
		// Passing null requests the root external files directory rather than a typed
		// subdirectory.
		return getAbsolutePath(UnityPlayer.currentActivity.getExternalFilesDir(null));
	}
	
	public static String getExternalCacheDir()
	{
		return getAbsolutePath(UnityPlayer.currentActivity.getExternalCacheDir());
	}
	
	public static String getFilesDir()
	{
		return getAbsolutePath(UnityPlayer.currentActivity.getFilesDir());
	}
	
	public static String getCacheDir()
	{
		return getAbsolutePath(UnityPlayer.currentActivity.getCacheDir());
	}
}
