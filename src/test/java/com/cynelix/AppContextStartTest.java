/*
 * Checks the application's start-up work under Robolectric. The runner has already created the
 * application once before the test body runs, so the run count is 1 at that point. The test then
 * stops Koin and calls onCreate again, this time with storage mounted. That second start must make
 * the storage folder, raise the run count to 2 and set the category id to 8. The main screen then
 * uses that id in its first request.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cynelix.activities.MainActivity;
import com.cynelix.helpers.StaticValues;
import com.cynelix.managers.PrefsManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: AppContext's start-up work. */
@RunWith(RobolectricTestRunner.class)
public class AppContextStartTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void startMakesStorageFolderCountsRunsAndUsesTheAppCategory() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		// The id is reset to 0 so that the later check for 8 shows onCreate set it, not an earlier
		// test.
		StaticValues.APPLICATION_CATEGORY_ID = 0;
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		assertEquals(1, PrefsManager.getRunCount(app));

		// the application's start-up runs again, now with storage mounted; AppBase starts Koin anew
		TestSupport.stopApp();
		app.onCreate();

		assertTrue(new File(Environment.getExternalStorageDirectory(), "CyneLix").isDirectory());
		assertEquals(2, PrefsManager.getRunCount(app));
		assertEquals(8, StaticValues.APPLICATION_CATEGORY_ID);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The main screen's first request goes out off the main thread, so the looper is idled
		// until the server has recorded at least one address.
		TestSupport.idleUntil(() -> !TestSupport.requests().isEmpty());
		assertEquals("http://cdn.wallpaper-site.example/api/android_en_v2/PL,lista_kategorii,8.html", TestSupport.requests().get(0));
	}
}
