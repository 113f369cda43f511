/*
 * Checks the menu key and the options menu that belongs to the drawer. Each menu key release
 * toggles the drawer. Robolectric makes no drawing passes, so every wait draws the window so the
 * drawer's slide can finish. With the drawer open, the options menu offers reload and favourites.
 * Reload must send one more category-list request, and favourites closes the drawer and shows the
 * empty-favourites message. Once the drawer is closed again, the options menu is empty.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.cynelix.activities.MainActivity;
import com.cynelix.fragments.navigation.NavigationDrawerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import pl.netplus.corewallpapers.R;

/** A7: the menu key toggles the drawer; its menu reloads the list and opens Favourites. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void menuKeyTogglesDrawerWhoseMenuReloadsAndOpensFavourites() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(() -> activity.findViewById(R.id.gridView) != null
				&& ((GridView) activity.findViewById(R.id.gridView)).getCount() > 0);
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);

		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// drawn always returns true, so on each try isDrawerOpen decides the result after one
		// drawing pass.
		TestSupport.idleUntil(() -> drawn(activity) && drawer.isDrawerOpen());
		// A fresh RoboMenu is filled through onCreatePanelMenu, as when the options panel is made,
		// so its items match the drawer's current state.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertNotNull(menu.findItem(R.id.action_reload));
		assertNotNull(menu.findItem(R.id.action_favorites));

		// Keeping the count of list requests so far shows that reload adds a new one, rather than
		// matching an earlier request.
		long listRequests = TestSupport.requests().stream().filter(r -> r.contains("lista_kategorii")).count();
		shadowOf(activity).clickMenuItem(R.id.action_reload);
		TestSupport.idleUntil(() -> TestSupport.requests().stream().filter(r -> r.contains("lista_kategorii")).count() > listRequests);

		shadowOf(activity).clickMenuItem(R.id.action_favorites);
		TestSupport.idleUntil(() -> drawn(activity) && !drawer.isDrawerOpen());
		TestSupport.idleUntil(() -> activity.getString(R.string.message_no_favotires).equals(
				((TextView) activity.findViewById(R.id.container).findViewById(R.id.tv_message)).getText().toString()));

		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		TestSupport.idleUntil(() -> drawn(activity) && drawer.isDrawerOpen());
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		TestSupport.idleUntil(() -> drawn(activity) && !drawer.isDrawerOpen());
		menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// With the drawer closed the menu has no items at all, so reload and favourites are
		// offered only while it is open.
		assertEquals(0, menu.size());
	}

	/** The drawer slides in the drawing passes, which Robolectric does not make by itself. */
	private static boolean drawn(MainActivity activity) {
		// The picture is thrown away; only the drawing pass matters. Returning true lets the call
		// lead an && condition.
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		return true;
	}
}
