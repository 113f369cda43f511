/*
 * Tests the application start-up and the push-notification registration. Before each test
 * TestSupport starts the test server and mounts storage, and after each test it stops the app. One
 * test checks what AppBase set up on creation: the run count, the category id taken from
 * resources, the shared Dagger component, Fresco and the Koin bindings. Another follows
 * MainActivity's notification permission request through to the registration address. The last
 * checks that values kept by the component survive a favourites save and a rebuilt component.
 */
package com.cynelix.wallpapers3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.cynelix.TestSupport;
import com.cynelix.core.dagger.AppComponent;
import com.cynelix.core.dagger.DaggerAppComponent;
import com.cynelix.core.statics.BaseAppContext;
import com.cynelix.helpers.StaticValues;
import com.cynelix.managers.FavoriteManager;
import com.cynelix.managers.PrefsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.obsavo.android.dagger.DaggerProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import pl.obsavo.notifications.AutoChangeWallpaperIdProvider;
import pl.obsavo.notifications.AutoChangeWallpaperSetUseCase;
import pl.obsavo.notifications.WPNotification;

/** Jobs B1 and B7: AppBase's start-up and the notifications' token. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void appBaseRunsTheOlderStartUpWorkThenTheComponentFrescoAndKoin() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AppBase);
		// The application is built fresh for each test, so this start counts as the first run.
		assertEquals(1, PrefsManager.getRunCount(app));
		assertEquals(app.getResources().getInteger(pl.netplus.corewallpapers.R.integer.app_category_id), StaticValues.APPLICATION_CATEGORY_ID);
		// The component that BaseAppContext holds must be the very object DaggerProvider hands
		// out, not a second build.
		assertSame(BaseAppContext.getDaggerComponent(), DaggerProvider.INSTANCE.getBaseComponent());
		assertTrue(Fresco.hasBeenInitialized());
		assertTrue(KoinJavaComponent.get(AutoChangeWallpaperIdProvider.class) instanceof AutoChangeWallpaperIdProviderImpl);
		assertTrue(KoinJavaComponent.get(AutoChangeWallpaperSetUseCase.class) instanceof AutoChangeWallpaperSetUseCaseImpl);
	}

	@Test
	public void mainScreenAsksForNotificationsAndOnceGrantedRequestsTheToken() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first start asks for POST_NOTIFICATIONS, and no registration address exists until
		// that request is answered.
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.POST_NOTIFICATIONS }, request.requestedPermissions);
		assertNull(WPNotification.INSTANCE.getRegistrationAddress());

		// Answering the request as granted leads to the token request. The address then carries
		// application id 70, a 36-character token of hex digits and dashes, the component's unique
		// app id, an hour and minute, and a language.
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		String address = WPNotification.INSTANCE.getRegistrationAddress();
		assertTrue(address, address.matches("https://notify-server\\.example/android/powiadomienia_push\\.php\\?opcja=dodaj&applicationId=70"
				+ "&tokenFCM=[-0-9a-f]{36}&id_tel=" + BaseAppContext.getDaggerComponent().getUniqueAppId() + "&godzina=\\d\\d:\\d\\d&jezyk=\\w+"));

		// allowed before: the next start asks nothing and requests a new token at once
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(next).getLastRequestedPermission());
		assertNotEquals(address, WPNotification.INSTANCE.getRegistrationAddress());
	}

	@Test
	public void theAppsOwnValuesOutliveAFavouritesSaveAndANewComponent() {
		Application app = RuntimeEnvironment.getApplication();
		AppComponent component = BaseAppContext.getDaggerComponent();
		// Raises the exit counter from 0 to 1 before the save below.
		component.getExitCounter().raiseCounter();
		// FavoriteManager clears the whole default preferences on each save
		new FavoriteManager(app).addWallpaper(101);
		// A second component built on the same context must read back the same unique id and the
		// exit counter of 1. These values must therefore be kept where the save's clearing of the
		// default preferences does not reach.
		AppComponent next = DaggerAppComponent.builder().context(app).build();
		assertEquals(component.getUniqueAppId(), next.getUniqueAppId());
		assertEquals(1, next.getExitCounter().getCounter());
		// The run count also stays at 1 after the save.
		assertEquals(1, PrefsManager.getRunCount(app));
	}
}
