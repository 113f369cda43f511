/*
 * Tests the wallpaper info screen for wallpaper 302 against the test server that
 * TestSupport.server starts, with TestSupport.stopApp run after the test. The test waits until the
 * publisher line is shown, then checks the four texts on screen in order. It then checks that a
 * tap on the publisher starts a view intent for that user's address.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cynelix.activities.WallpaperInfoActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.netplus.corewallpapers.R;

/** A10: the info screen's links from the server; a tap on the publisher opens its address. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperInfoTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void showsLinksAndPublisherTapOpensItsAddress() throws Exception {
		TestSupport.server();
		WallpaperInfoActivity activity = Robolectric.buildActivity(WallpaperInfoActivity.class,
				new Intent().putExtra(WallpaperInfoActivity.ARGS_WALLPAPER_ID, 302)).setup().get();
		View content = activity.findViewById(android.R.id.content);
		// The info arrives asynchronously, so the texts are only read once the publisher view
		// turns visible; reading them earlier would not see the loaded links.
		TestSupport.idleUntil(() -> activity.findViewById(R.id.tv_user).getVisibility() == View.VISIBLE);
		assertEquals(List.of("Address: http://www.wallpaper-site.example/tapeta,302.html", "Published by: marek",
				activity.getString(R.string.wallpaper_info_text), "Report wallpaper 302: http://www.wallpaper-site.example/zglos,302.html"),
				TestSupport.texts(content));

		activity.findViewById(R.id.tv_user).performClick();
		// getNextStartedActivity returns the intent the tap passed to startActivity.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.wallpaper-site.example/uzytkownik,marek.html", open.getDataString());
	}
}
