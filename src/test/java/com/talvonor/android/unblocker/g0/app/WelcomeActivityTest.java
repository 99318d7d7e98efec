/*
 * Builds WelcomeActivity under Robolectric and checks the countdown that CountDownView puts in its
 * layout: right-aligned text stepping from 3s to 0s once per second on the main looper, then a
 * new-task start of KumoAppActivity, or that start at once on a tap.
 */
package com.talvonor.android.unblocker.g0.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	/**
	 * Reaches the countdown as the first child of the RelativeLayout set as content, so it relies
	 * on add2Layout making the TextView that layout's first child.
	 */
	private final TextView countDown = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

	private void assertKumoStarted() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.talvonor.android.KumoAppActivity", next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void countsDownThenStartsPstart() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countDown.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
		for (String text : new String[] {"3s", "2s", "1s"}) {
			assertEquals(text, countDown.getText().toString());
			assertNull(shadowOf(activity).peekNextStartedActivity());
			// Each one-second idle runs one tick; nothing is started until the text reaches 0s.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals("0s", countDown.getText().toString());
		assertKumoStarted();
	}

	@Test
	public void tapStartsPstartAtOnce() {
		countDown.performClick();
		assertKumoStarted();
		// getNextStartedActivity has already consumed the tap's start, so a null after four
		// seconds means the countdown did not start KumoAppActivity a second time.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
