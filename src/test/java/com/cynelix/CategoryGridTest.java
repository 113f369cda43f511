/*
 * Walks the category grid through its states. Once the first category loads, the grid holds four
 * thumbnails, the thumbnail of wallpaper 104 has been requested, and a tap on the first cell
 * starts ImageDetailsActivity for id 101. With the list host failing, switching categories shows
 * the loading message and then the download error. With the failures cleared, a search that
 * matches nothing shows the empty-category message. grid and message are reused by other tests.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelix.activities.ImageDetailsActivity;
import com.cynelix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.netplus.corewallpapers.R;
import standin.StandInServer;

/** A3: the category grid: thumbnails, messages, a tap opens the details. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGridTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void showsThumbnailsMessagesAndOpensDetails() throws Exception {
		StandInServer server = TestSupport.server();
		TestSupport.mountStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for the fourth cell's drawable, not just the child count, means the last
		// thumbnail has actually reached its view.
		TestSupport.idleUntil(() -> grid(activity) != null && grid(activity).getChildCount() == 4
				&& ((ImageView) grid(activity).getChildAt(3)).getDrawable() != null);
		assertTrue(TestSupport.requests().contains("http://cdn.wallpapers.example/api/android_en_v2/pobierz_jpg_mini,104.jpg"));

		grid(activity).performItemClick(null, 0, grid(activity).getItemIdAtPosition(0));
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(101L, details.getLongExtra(ImageDetailsActivity.ARG_IMAGE_ID, 0));

		// Only the host that serves the lists fails; the image host seen in the thumbnail address
		// keeps answering.
		server.failHosts("cdn.wallpaper-site.example");
		ListView list = activity.findViewById(R.id.listView);
		list.performItemClick(null, 4, 4); // Cities, left for Space before its error comes
		// Running the pending transactions now puts the clicked category's fragment in place
		// before anything is read from it.
		activity.getSupportFragmentManager().executePendingTransactions();
		list.performItemClick(null, 3, 3); // Space
		activity.getSupportFragmentManager().executePendingTransactions();
		// This is read before any idling, while the Space list request is still unanswered.
		assertEquals(activity.getString(R.string.loading_data), message(activity));
		TestSupport.idleUntil(() -> activity.getString(R.string.download_data_error).equals(message(activity)));

		// failHosts with no names clears the failures, so the search request can reach the server.
		server.failHosts();
		((EditText) activity.findViewById(R.id.etbx_searchtext)).setText("zzz");
		activity.findViewById(R.id.btn_search).performClick();
		TestSupport.idleUntil(() -> activity.getString(R.string.message_no_wallpapers_at_category).equals(message(activity)));
	}

	/**
	 * Returns null until the fragment has made its grid, which is why the waits check for null
	 * first.
	 */
	static GridView grid(MainActivity activity) {
		return activity.findViewById(R.id.gridView);
	}

	/** The grid's message, if shown. */
	static String message(MainActivity activity) {
		TextView message = activity.findViewById(R.id.container).findViewById(R.id.tv_message);
		// A hidden message counts as empty text, so text left in a hidden view never matches an
		// expected message.
		return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
	}
}
