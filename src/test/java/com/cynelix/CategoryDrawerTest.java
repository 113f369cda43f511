/*
 * Checks the category drawer's rows against the server's data. With the server reachable, the list
 * holds a Categories header, the four categories and the Options rows. The first category, Nature,
 * is then shown with four wallpapers, and the title follows it once the options menu is made
 * again. When every host fails, only the Options rows remain and the grid shows the no-connection
 * message.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelix.activities.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.netplus.corewallpapers.R;
import standin.StandInServer;

/** A2: the category drawer. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDrawerTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void listsServerCategoriesThenOptionsAndShowsTheFirst() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		// The grid only appears once the category's list has loaded, so the wait checks both that
		// the view exists and that its count is above zero.
		TestSupport.idleUntil(() -> activity.findViewById(R.id.gridView) != null
				&& ((GridView) activity.findViewById(R.id.gridView)).getCount() > 0);
		assertEquals(List.of("Categories", "Nature", "Space", "Cities", "Abstract", "Options", "Favourites", "Share app"),
				TestSupport.rows(list));
		// the title follows the chosen category when the options menu is next made
		activity.invalidateOptionsMenu();
		TestSupport.idleUntil(() -> "Nature".equals(activity.getActionBar().getTitle()));
		assertEquals(4, ((GridView) activity.findViewById(R.id.gridView)).getCount());
	}

	@Test
	public void unreachableServerLeavesTheOptionsAndTheNoConnectionMessage() throws Exception {
		StandInServer server = TestSupport.server();
		// Failing every host with the "*" pattern leaves the category-list request without an
		// answer.
		server.failHosts("*");
		TestSupport.mountStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		TestSupport.idleUntil(() -> activity.findViewById(R.id.gridView) != null);
		assertEquals(List.of("Options", "Favourites", "Share app"), TestSupport.rows(list));
		assertEquals(activity.getString(R.string.no_internet_connection),
				((TextView) activity.findViewById(R.id.container).findViewById(R.id.tv_message)).getText().toString());
		// The request is still sent even though it fails, and it carries category id 8, the id set
		// at start-up.
		assertTrue(TestSupport.requests().get(0).endsWith("/PL,lista_kategorii,8.html"));
	}
}
