package com.cynelix.task.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cynelix.TestSupport;
import com.cynelix.entities.Category;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The managers answer a category list and a category from their cache; a search always asks the server. */
@RunWith(RobolectricTestRunner.class)
public class ManagersCacheTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void listAndCategoryComeFromCacheSearchFromServer() throws Exception {
		TestSupport.server();
		Context context = RuntimeEnvironment.getApplication();
		List<Object> answers = new ArrayList<>();
		CategoriesListManager lists = new CategoriesListManager(context, answers::add, error -> fail());
		CategoryContentManager contents = new CategoryContentManager(context, answers::add, error -> fail());
		Category search = new Category(-4, "Search online: Blue", null);
		search.setSearchAt("Blue");
		// Each round asks for the category list, the plain category 12 and the search category
		// once, and every answer lands in the shared answers list. Any error callback fails the
		// test. The server's request log then shows whether a second round went to the network or
		// was answered from the cache.
		for (int i = 1; i <= 2; i++) {
			// Each round adds three answers, so the wait ends at 3 after the first round and at 6
			// after the second; the copy in expected is needed because the lambda can only capture
			// an effectively final value.
			int expected = 3 * i;
			lists.downloadCategoriesList(null);
			contents.downloadCategoryContent(new Category(12, "Space", null));
			contents.downloadCategoryContent(search);
			TestSupport.idleUntil(() -> answers.size() == expected);
		}
		assertEquals(1, TestSupport.requests().stream().filter(r -> r.contains("lista_kategorii")).count());
		assertEquals(1, TestSupport.requests().stream().filter(r -> r.endsWith("lista_tapety,12.html")).count());
		// Only the search reaches the server twice; the search text "Blue" shows up lower-cased in
		// its query.
		assertEquals(2, TestSupport.requests().stream().filter(r -> r.endsWith("lista_tapety,8.html?szuk=blue")).count());
		// The last answer collected must be a Category whose items are the ids 201 and 401, joined
		// by a comma.
		assertEquals("201,401", ((Category) answers.get(answers.size() - 1)).getItems());
	}
}
