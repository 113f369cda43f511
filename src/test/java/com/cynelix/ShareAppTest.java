/*
 * Checks the Share app row and the About screen. Tapping Share app starts a chooser whose wrapped
 * send intent carries the store link as its text. Passing a category with id -2 to
 * onCategoryItemSelected starts ActivityAbout. Built from that intent, the About screen shows the
 * app's name with its version.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cynelix.activities.ActivityAbout;
import com.cynelix.activities.MainActivity;
import com.cynelix.entities.Category;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.netplus.corewallpapers.R;

/** A6: Share app sends the store link; category id -2 opens ActivityAbout. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void shareAppSendsStoreLinkAndAboutOpensForMinusTwo() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(() -> CategoryGridTest.grid(activity) != null && CategoryGridTest.grid(activity).getCount() > 0);
		// Activities started during setup are cleared, so the next started activity is the chooser
		// from the tap.
		shadowOf(activity).clearNextStartedActivities();

		((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 9, 9); // Share app
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.cynelix.tapety_3d_vectorial",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// The drawer row is bypassed: the category is built directly with id -2 and handed to the
		// selection handler.
		activity.onCategoryItemSelected(new Category(-2, "About", null));
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityAbout.class.getName(), about.getComponent().getClassName());
		// The About screen is built from the exact intent the main screen started, so any extras
		// it carries are used.
		ActivityAbout screen = Robolectric.buildActivity(ActivityAbout.class, about).setup().get();
		assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains("3D Wallpapers 7.0.0"));
	}
}
