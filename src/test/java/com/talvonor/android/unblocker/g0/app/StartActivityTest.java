/*
 * Runs StartActivity under Robolectric. On a first launch it must show a fixed, non-cancelable
 * ProgressDialog, unpack files into the app's data folder and main.obb into external storage, set
 * "state" in the "ccdata" preferences, then start WelcomeActivity and finish. Once "state" is set,
 * it goes straight on to WelcomeActivity. awaitWelcome waits for the unpacking to finish.
 */
package com.talvonor.android.unblocker.g0.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private static final String DATA = "/data/data/com.talvonor.android.unblocker.g0/";

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	/**
	 * Deletes children first, as File.delete fails on a folder that still has entries; listFiles
	 * gives null for a plain or missing file.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}

	private static void awaitWelcome(Activity activity) throws Exception {
		Intent next = null;
		// Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so that
		// posted work runs; if nothing starts, next stays null and the assert fails.
		for (int i = 0; i < 500 && next == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstLaunchUnpacksThenStartsWelcome() throws Exception {
		delete(new File(DATA));
		new File(DATA).mkdirs();
		// This file must survive the unpacking.
		Files.write(new File(DATA + "keep.txt").toPath(), "old".getBytes("UTF-8"));

		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("游戏提示", shadowOf(dialog).getTitle());
		assertEquals("第一次进入需要解压数据，请稍后...", shadowOf(dialog).getMessage());

		awaitWelcome(activity);
		assertTrue(new File(DATA + "dir").isDirectory());
		assertEquals("alpha", read(DATA + "dir/a.txt"));
		assertEquals("beta", read(DATA + "nodir/b.txt"));
		assertEquals("old", read(DATA + "keep.txt"));
		assertEquals("obb data", read(Environment.getExternalStorageDirectory() + "/main.obb"));
		assertTrue(activity.getSharedPreferences("ccdata", 0).getBoolean("state", false));
	}

	@Test
	public void failedExtractionIsRetriedOnNextLaunch() throws Exception {
		delete(new File(DATA));
		new File(DATA).mkdirs();
		// A plain file where the nodir folder should go makes the unpacking fail.
		File blocker = new File(DATA + "nodir");
		Files.write(blocker.toPath(), "not a folder".getBytes("UTF-8"));

		awaitWelcome(Robolectric.buildActivity(StartActivity.class).setup().get());
		// The failure still leads to WelcomeActivity, but "state" stays false, so the next launch
		// unpacks again.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ccdata", 0).getBoolean("state", false));

		blocker.delete();
		awaitWelcome(Robolectric.buildActivity(StartActivity.class).setup().get());
		assertEquals("beta", read(DATA + "nodir/b.txt"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ccdata", 0).getBoolean("state", false));
	}

	@Test
	public void laterLaunchStartsWelcomeAtOnce() {
		// commit writes synchronously, so the flag is set before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("ccdata", 0).edit().putBoolean("state", true).commit();
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// No main.obb means that nothing was unpacked.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "main.obb").exists());
	}

	@Test
	public void getPathExpandsMarkers() {
		// Built without setup(), so onCreate does not run and getPath is tested alone.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).get();
		// The markers, with the slashes between them, must expand to DATA followed directly by the
		// external storage path.
		assertEquals(DATA + Environment.getExternalStorageDirectory(), activity.getPath("$$Da/$$pack/$$Sd"));
	}
}
