/*
 * Drives the main screen's back press and its storage check. In the first test the run count
 * starts at 1, so the quit dialog has a neutral Rate button; clicking it finishes the activity and
 * opens the store page. After three updateRunCount calls the neutral button is gone, and the
 * positive button finishes the activity. The second test never mounts storage, so starting the
 * screen shows the no-SD-card message and sets RootBaseActivity.BlockApp.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cynelix.activities.MainActivity;
import com.cynelix.activities.RootBaseActivity;
import com.cynelix.managers.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.netplus.corewallpapers.R;

/** A8: the quit dialog (Rate while the run count is at most 3) and the storage check on resume. */
@RunWith(RobolectricTestRunner.class)
public class BackAndStorageTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void backAsksToQuitWithRateOnlyForEarlyRuns() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_message_quit_question), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The activity finishes on the looper after the click, so the looper is idled until
		// isFinishing is true before the started activity is read.
		TestSupport.idleUntil(activity::isFinishing);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.cynelix.tapety_3d_vectorial", store.getDataString());

		// Three calls take the count from 1 to 4, one past the highest count (3) at which the Rate
		// button still shows. A new activity is then built so that its dialog is made with the new
		// count.
		for (int run = 2; run <= 4; run++) {
			PrefsManager.updateRunCount(activity);
		}
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		later.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(later::isFinishing);
	}

	@Test
	public void resumeWithUnwritableStorageShowsTheErrorDialog() throws Exception {
		TestSupport.server();
		// Storage is left unmounted here, unlike in the other tests, so setup alone brings up the
		// error dialog. Because server() resets BlockApp to false, the assertion shows this run
		// set it.
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_message_no_sd_card), shadowOf(dialog).getMessage().toString());
		assertTrue(RootBaseActivity.BlockApp);
	}
}
