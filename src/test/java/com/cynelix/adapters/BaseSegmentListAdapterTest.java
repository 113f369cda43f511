/*
 * Checks the row bookkeeping of NewCategoryAdapter without any server: separators, a header and
 * category rows all count as positions, but only category rows are enabled and returned as items.
 * It also checks that clearList empties the adapter.
 */
package com.cynelix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cynelix.TestSupport;
import com.cynelix.entities.Category;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.netplus.corewallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class BaseSegmentListAdapterTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void onlyContentRowsAreEnabledAndPositionsCountEveryRow() {
		NewCategoryAdapter adapter = new NewCategoryAdapter(RuntimeEnvironment.getApplication(), R.layout.row_category);
		Category nature = new Category(11, "Nature", null);
		Category space = new Category(12, "Space", null);
		Category favourites = new Category(-1, "Favourites", null);
		adapter.addSeparator();
		adapter.addHeader("Categories");
		adapter.addItems(List.of(nature, space));
		adapter.addSeparator();
		adapter.addItem(favourites);

		// Rows in order are separator, header, Nature, Space, separator and Favourites, so there
		// are six in all and the enabled pattern below follows them.
		assertEquals(6, adapter.getCount());
		assertFalse(adapter.areAllItemsEnabled());
		boolean[] enabled = { false, false, true, true, false, true };
		for (int i = 0; i < adapter.getCount(); i++) {
			assertEquals(enabled[i], adapter.isEnabled(i));
		}
		// Position 1 is the header, which yields no item; position 3 holds the very Space object
		// that was added.
		assertNull(adapter.getItem(1));
		assertSame(space, adapter.getItem(3));
		// getObjectPosition counts separator and header rows too, so Favourites sits at 5; a
		// category that was never added gives -1.
		assertEquals(5, adapter.getObjectPosition(favourites));
		assertEquals(-1, adapter.getObjectPosition(new Category(13, "Cities", null)));
		// The header and a content row must use different view types so that their row views are
		// not recycled for each other.
		assertTrue(adapter.getItemViewType(1) != adapter.getItemViewType(2));

		adapter.clearList();
		assertEquals(0, adapter.getCount());
	}
}
