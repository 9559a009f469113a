/*
 * Runs the plugin calls one after another against a real activity and prints each result. Nothing
 * is asserted, so a wrong value only shows in the printed output.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayerActivity;
import com.zenrelia.ArrayConverter;
import com.zenrelia.BitmapDecoder;
import com.zenrelia.DirectoryHelper;
import com.zenrelia.GoogleAnalyticsHelper;
import com.zenrelia.PopupHelper;
import com.zenrelia.SpinnerOverlayer;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import net.soldarix.localnotificationscheduler.LocalNotificationScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Does the Unity engine's part, which is not here: starts the game's activity, then calls the
 * plugin classes as the game's C# does and prints what each gave. An example, not a test; run it
 * with mvn -B test -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run()
	{
		// Setting up the activity first makes it UnityPlayer.currentActivity before any plugin
		// call.
		UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		
		// A null button text falls back to "OK".
		PopupHelper.ShowPopup("Welcome", "Your island awaits.", null);
		System.out.println("ShowPopup: dialog showing = " + ShadowAlertDialog.getLatestDialog().isShowing());
		
		SpinnerOverlayer.AddSpinner();
		// Idling runs the posted add, so the spinner exists before it is looked up.
		ShadowLooper.idleMainLooper();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The activity sets no content view, so the spinner layout is the content frame's first
		// child.
		System.out.println("AddSpinner: shown over the game = " + content.getChildAt(0).isShown());
		// Removing once balances the single add.
		SpinnerOverlayer.RemoveSpinner();
		
		// This prints [wood, stone], because the Integer and the null are dropped.
		System.out.println("convertArray: " + Arrays.toString(ArrayConverter.convertArray(new Object[] { "wood", 3, null, "stone" })));
		
		Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// A blank 64 by 32 bitmap prints [64, 32].
		System.out.println("getDimensions: " + Arrays.toString(BitmapDecoder.getDimensions(jpeg.toByteArray())));
		
		System.out.println("getFilesDir: " + DirectoryHelper.getFilesDir());
		
		GoogleAnalyticsHelper.initialize("UA-00000-1");
		GoogleAnalyticsHelper.sendEvent("example", "started", "host", 1);
		System.out.println("sendEvent: sent to UA-00000-1");
		
		// Zero seconds posts the notification at once with badge count 1, so no alarm has to fire
		// before the count below.
		LocalNotificationScheduler.scheduleNotification(0, "Harvest", "Your crops are ready.", false, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE));
		System.out.println("scheduleNotification: notifications shown = " + notifications.size());
	}
}
