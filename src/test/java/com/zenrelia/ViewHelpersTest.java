/*
 * Robolectric tests of the helpers that add views over the Unity activity's content: moving AdMob
 * banners, the +1 button overlay, the popup dialog and the counted loading spinner. These helpers
 * post their work to the main looper, so most checks idle the looper first. Setup resets
 * SpinnerOverlayer's static fields, which would otherwise carry over from one test to the next.
 */
package com.zenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The helpers that put views on the Unity activity's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest
{
	private UnityPlayerActivity activity;
	private ViewGroup content;
	
	@Before
	public void startUnity() throws Exception
	{
		for (String name : new String[] { "spinnerLayout", "spinnerView", "spinnerCounter" })
		{
			Field field = SpinnerOverlayer.class.getDeclaredField(name);
			field.setAccessible(true);
			// The counter is reset to zero and the layout and view fields to null.
			field.set(null, name.equals("spinnerCounter") ? (Object)0 : null);
		}
		activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		// This is the activity's content frame; overlays are added as its children.
		content = activity.findViewById(android.R.id.content);
	}
	
	private static void runMainLooper()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private View lastContentChild()
	{
		// Overlays are appended, so the most recent one is the last child.
		return content.getChildAt(content.getChildCount() - 1);
	}
	
	@Test
	public void moveAdMobBannerRaisesEveryAdViewOnceTheLooperRuns()
	{
		LinearLayout root = new LinearLayout(activity);
		FrameLayout nested = new FrameLayout(activity);
		AdView top = new AdView(activity);
		AdView deep = new AdView(activity);
		root.addView(top, new LinearLayout.LayoutParams(100, 50));
		// The second AdView sits inside a nested group, so the search has to descend into child
		// groups to find it.
		root.addView(nested);
		nested.addView(deep, new FrameLayout.LayoutParams(100, 50));
		activity.setContentView(root);
		
		assertTrue(AdMobHelper.moveAdMobBanner(30));
		// The margin is still zero because the change is posted and has not run yet.
		assertEquals(0, ((ViewGroup.MarginLayoutParams)deep.getLayoutParams()).bottomMargin);
		runMainLooper();
		assertEquals(30, ((ViewGroup.MarginLayoutParams)top.getLayoutParams()).bottomMargin);
		assertEquals(30, ((ViewGroup.MarginLayoutParams)deep.getLayoutParams()).bottomMargin);
	}
	
	@Test
	public void moveAdMobBannerWithoutAdViewPostsNothing()
	{
		activity.setContentView(new FrameLayout(activity));
		// Draining the queue first means that isIdle afterwards shows the call below posted
		// nothing.
		runMainLooper();
		assertFalse(AdMobHelper.moveAdMobBanner(30));
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}
	
	@Test
	public void plusOneIsPlacedByItsAnchorAndRemoved()
	{
		// A bottom-right anchor with 12 and 34 must become gravity RIGHT|BOTTOM with those right
		// and bottom margins.
		PlusOneOverlayer.AddPlusOne("com.example.game", PlusOneOverlayer.ANCHOR_BOTTOM_RIGHT, 12, 34);
		runMainLooper();
		FrameLayout container = (FrameLayout)lastContentChild();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
		assertTrue(container.getChildAt(0) instanceof PlusOneButton);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)container.getChildAt(0).getLayoutParams();
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, params.gravity);
		assertEquals(12, params.rightMargin);
		assertEquals(34, params.bottomMargin);
		
		// Twice before the main thread runs either task, as the game may call it.
		PlusOneOverlayer.RemovePlusOne();
		PlusOneOverlayer.RemovePlusOne();
		runMainLooper();
		// Both removes ran without error and the container is gone from the content frame.
		assertEquals(-1, content.indexOfChild(container));
		
		// Without an anchor, the button is expected at LEFT|CENTER_VERTICAL with a left margin of
		// 10.
		PlusOneOverlayer.AddPlusOne("com.example.game");
		runMainLooper();
		params = (FrameLayout.LayoutParams)((FrameLayout)lastContentChild()).getChildAt(0).getLayoutParams();
		assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, params.gravity);
		assertEquals(10, params.leftMargin);
		// The overlay is removed so that the test leaves no view behind.
		PlusOneOverlayer.RemovePlusOne();
		runMainLooper();
	}
	
	@Test
	public void popupShowsItsTextsAndFallsBackToOk() throws Exception
	{
		// The game calls from its own engine thread, which has no looper.
		Thread engine = new Thread(new Runnable() {
			@Override
			public void run() {
				PopupHelper.ShowPopup("Title", "Message", "Fine");
			}
		});
		engine.start();
		engine.join();
		// The dialog only shows once the main looper runs the task that the engine thread posted.
		runMainLooper();
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shown = shadowOf(dialog);
		assertEquals("Title", shown.getTitle());
		assertEquals("Message", shown.getMessage());
		assertEquals("Fine", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		
		// This call comes from the test's own thread, and the dialog is read without idling the
		// looper first.
		PopupHelper.ShowPopup("Title", "Message", null);
		// A null button text falls back to "OK".
		assertEquals("OK", ((AlertDialog)ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).getText());
	}
	
	private boolean spinnerShown()
	{
		runMainLooper();
		View last = lastContentChild();
		// The spinner is recognised as a LinearLayout whose first child is a ProgressBar, placed
		// last in the content frame.
		return last instanceof LinearLayout && ((LinearLayout)last).getChildAt(0) instanceof ProgressBar;
	}
	
	@Test
	public void spinnerStaysUntilEveryAddIsRemoved()
	{
		SpinnerOverlayer.AddSpinner();
		SpinnerOverlayer.AddSpinner();
		// Two adds followed by one remove leave a count of one, so the spinner stays.
		SpinnerOverlayer.RemoveSpinner();
		assertTrue(spinnerShown());
		SpinnerOverlayer.RemoveSpinner();
		assertFalse(spinnerShown());
		
		SpinnerOverlayer.AddSpinner();
		SpinnerOverlayer.AddSpinner();
		// ForceRemoveSpinner hides it even with a count of two.
		SpinnerOverlayer.ForceRemoveSpinner();
		assertFalse(spinnerShown());
	}
}
