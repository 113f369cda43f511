/*
 * Checks search on the main screen. Typing "Sp" filters the drawer to the matching category and
 * adds a row to search online for that text. The search button then loads the server's list for
 * the text, lower-cased in the request (szuk=sp), and the grid shows five wallpapers. With the
 * text emptied, the button neither replaces the shown fragment nor sends another list request.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cynelix.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.netplus.corewallpapers.R;

/** A4: typing filters the drawer; the search button shows the server's search result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void typingFiltersAndSearchButtonShowsServerResult() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(() -> CategoryGridTest.grid(activity) != null && CategoryGridTest.grid(activity).getCount() > 0);
		EditText text = activity.findViewById(R.id.etbx_searchtext);

		text.setText("Sp");
		assertEquals(List.of("Categories", "Space", "Search online: Sp", "Options", "Favourites", "Share app"),
				TestSupport.rows((ListView) activity.findViewById(R.id.listView)));

		activity.findViewById(R.id.btn_search).performClick();
		// The first category also shows four wallpapers, so the wait asks for a count other than 4
		// to know the search result has replaced it.
		TestSupport.idleUntil(() -> CategoryGridTest.grid(activity).getCount() > 0 && CategoryGridTest.grid(activity).getCount() != 4);
		GridView grid = CategoryGridTest.grid(activity);
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			ids.add(grid.getItemIdAtPosition(i));
		}
		// The ids are checked as one list, so both the set and the order from the server must
		// match.
		assertEquals(List.of(201L, 202L, 203L, 204L, 403L), ids);
		assertTrue(TestSupport.requests().contains("http://cdn.wallpaper-site.example/api/android_en_v2/PL,lista_tapety,8.html?szuk=sp"));

		text.setText("");
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		// The list requests are counted before the click, so the test can show that the click
		// added none.
		long requests = TestSupport.requests().stream().filter(r -> r.contains("lista_tapety")).count();
		activity.findViewById(R.id.btn_search).performClick();
		// A condition that holds at once idles the looper for a single 50 ms step, enough for any
		// work the click posted to run.
		TestSupport.idleUntil(() -> true);
		assertSame(shown, activity.getSupportFragmentManager().findFragmentById(R.id.container));
		assertEquals(requests, TestSupport.requests().stream().filter(r -> r.contains("lista_tapety")).count());
	}
}
