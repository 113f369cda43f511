/*
 * Checks the Favourites entry and how it refreshes on return from the details. With no favourites
 * the grid shows the empty message. After two ids are added through FavoriteManager, a second tap
 * lists both. The main screen is then paused while a details screen for 101 removes that wallpaper
 * from the favourites. On resume the grid drops it without another tap, leaving only 201.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.cynelix.activities.ImageDetailsActivity;
import com.cynelix.activities.MainActivity;
import com.cynelix.managers.FavoriteManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.netplus.corewallpapers.R;

/** A5: the Favourites entry; a wallpaper removed in the details is gone on return. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void showsFavouritesAndDropsOneRemovedInDetails() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		TestSupport.idleUntil(() -> CategoryGridTest.grid(activity) != null && CategoryGridTest.grid(activity).getCount() > 0);
		ListView list = activity.findViewById(R.id.listView);
		list.performItemClick(null, 8, 8); // Favourites
		// The empty-favourites message shows that the favourites view has replaced the category
		// grid.
		TestSupport.idleUntil(() -> activity.getString(R.string.message_no_favotires).equals(CategoryGridTest.message(activity)));

		FavoriteManager favorites = new FavoriteManager(activity);
		favorites.addWallpaper(101);
		favorites.addWallpaper(201);
		// The entry is tapped again because the list on screen was built before the two additions.
		list.performItemClick(null, 8, 8);
		TestSupport.idleUntil(() -> CategoryGridTest.grid(activity).getCount() == 2);

		// Pausing first gives the main screen a resume to react to, as when coming back from
		// another activity.
		main.pause();
		ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class,
				new Intent().putExtra(ImageDetailsActivity.ARG_IMAGE_ID, 101L)).setup().get();
		details.findViewById(R.id.btn_favorites_removed).performClick();
		main.resume();
		// This is checked straight after resume with no idling, so the removal must already be in
		// effect once resume returns.
		assertEquals(1, CategoryGridTest.grid(activity).getCount());
		assertEquals(201L, CategoryGridTest.grid(activity).getItemIdAtPosition(0));
	}
}
