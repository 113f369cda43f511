/*
 * Tests MainActivity against the test server with native graphics. They cover the configuration
 * from SERV1 with SERV2 as the fallback, the no-internet fragment and its buttons, and the reload
 * on resume. They also cover the pager and its buttons, the page grids that open the preview, the
 * redirect and enter addresses, and the rate and exit dialogs shown on back. Each test gets a
 * fresh server and mounted storage before it and stops the app after it. The private fields
 * lastReloadTime and exitResponses are reached by reflection, and the helpers at the end read the
 * request log and look up fragments.
 */
package com.cynelix.wallpapers3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cynelix.TestSupport;
import com.cynelix.core.dagger.AppComponent;
import com.cynelix.core.models.EListType;
import com.cynelix.core.models.WallpaperEntry;
import com.cynelix.core.statics.BaseAppContext;
import com.cynelix.wallpapers3d.controls.FunnyButton;
import com.cynelix.wallpapers3d.enterExitDialogs.ModernInfoDialog;
import com.cynelix.wallpapers3d.helpers.FileProvider;
import com.cynelix.wallpapers3d.preview2.PreviewActivityParam;
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2;
import com.obsavo.android.intentCaller.IntentCallerKt;
import com.obsavo.wallpaper_support.helpers.WallpaperOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** Jobs B2 to B6: the current generation's main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	/**
	 * The configuration address tried first; SERV2 is only asked when this one fails.
	 */
	private static final String SERV1 = "http://serv1.cynelix.example/tapety3d/config.json";
	private static final String SERV2 = "http://serv2.cynelix.example/tapety3d/config.json";
	/**
	 * The test server for the current test; it records each requested address and can be told to
	 * fail hosts or to change the configuration.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		TestSupport.mountStorage();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void configFromServ1ReachesProvidersAndTheFastestServerIsChosen() {
		MainActivity main = TestSupport.mainScreen().get();
		AppComponent component = BaseAppContext.getDaggerComponent();
		assertTrue(server.requests().contains(SERV1));
		// a configuration with neither a redirect nor an enter address leaves the screen as it is
		assertFalse(main.isFinishing());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("EXIT_DIALOG"));
		// With SERV1 answering, the fallback is never asked.
		assertFalse(server.requests().contains(SERV2));
		// Once the screen is up, the providers hold the configuration's values: six entries in the
		// NEW list and an ads-on-preview count of 3.
		assertEquals(6, component.getWallpapersProvider().getWallpapers(EListType.NEW).getValue().size());
		assertEquals(3, component.getAdsConfigProvider().getAdsOnPreviewCount());
		// the new server list ran BestServerAction: img2 answers its test address at once, img1 late
		TestSupport.idleUntil(() -> component.getCurrentServer().getCurrentServer().getTest().endsWith(",img2"));
		// img1 was asked as well; it simply answered later than img2.
		assertTrue(server.requests().contains("http://img1.cynelix.example/tapety3d/test,img1"));
	}

	@Test
	public void serv2ServesWhenServ1FailsAndNoInternetShowsWhenBothFail() {
		// Only serv1's host fails here, so the configuration has to come from SERV2.
		server.failHosts("serv1.cynelix.example");
		TestSupport.mainScreen();
		assertTrue(server.requests().containsAll(List.of(SERV1, SERV2)));

		// "*" makes every host fail, so neither address answers and the no-internet fragment must
		// appear while the server config view is gone.
		server.failHosts("*");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(() -> noInternet(main) != null);
		assertEquals(View.GONE, main.findViewById(R.id.view_server_config).getVisibility());
		noInternet(main).getView().findViewById(R.id.btnOpenWifiSetting).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// With no hosts given nothing fails any more, so Try again loads the configuration,
		// removes the fragment and sets a current server.
		server.failHosts();
		noInternet(main).getView().findViewById(R.id.btnTryAgain).performClick();
		TestSupport.idleUntil(() -> noInternet(main) == null);
		assertNotNull(BaseAppContext.getDaggerComponent().getCurrentServer().getCurrentServer());
	}

	@Test
	public void resumeClearsTemporaryFilesAndReloadsAnHourAfterTheLastLoad() throws Exception {
		ActivityController<MainActivity> main = TestSupport.mainScreen();
		// Two files for wallpaper 101: after a resume the SHARE file must be deleted while the
		// DOWNLOAD file stays.
		File shared = FileProvider.INSTANCE.getFileFor(101, WallpaperOption.SHARE);
		File downloaded = FileProvider.INSTANCE.getFileFor(101, WallpaperOption.DOWNLOAD);
		assertTrue(shared.createNewFile() && downloaded.createNewFile());
		int loads = configLoads();
		main.pause().resume();
		assertFalse(shared.exists());
		assertTrue(downloaded.exists());
		// A resume within the hour makes no new configuration request.
		assertEquals(loads, configLoads());

		// lastReloadTime is private; reflection reaches its Calendar so the test can move it back
		// 61 minutes, past the hour, and the next resume must then ask SERV1 once more.
		Field lastReload = MainActivity.class.getDeclaredField("lastReloadTime");
		lastReload.setAccessible(true);
		((Calendar) lastReload.get(main.get())).add(Calendar.MINUTE, -61);
		main.pause().resume();
		TestSupport.idleUntil(() -> configLoads() == loads + 1);
	}

	@Test
	public void funnyButtonsAndPagerKeepInStep() {
		MainActivity main = TestSupport.mainScreen().get();
		ViewPager pager = main.findViewById(R.id.pager);
		main.findViewById(R.id.page_top_download).performClick();
		// The top-download button turns the pager to page 2 and deselects the new button.
		assertEquals(2, pager.getCurrentItem());
		assertFalse(main.findViewById(R.id.page_new).isSelected());

		// Turning the pager directly to page 3 selects the favourites button and deselects the
		// earlier one, so the buttons and the pager follow each other both ways.
		pager.setCurrentItem(3);
		FunnyButton favourites = main.findViewById(R.id.page_favorites);
		assertTrue(favourites.isSelected());
		assertFalse(main.findViewById(R.id.page_top_download).isSelected());
	}

	@Test
	public void pageShowsItsListAndATapOpensThePreviewWithIt() {
		MainActivity main = TestSupport.mainScreen().get();
		// Page 1 shows the BEST list, and its grid has one cell per entry.
		GridView grid = (GridView) page(main, 1).getView();
		List<WallpaperEntry> best = BaseAppContext.getDaggerComponent().getWallpapersProvider().getWallpapers(EListType.BEST).getValue();
		assertEquals(best.size(), grid.getAdapter().getCount());
		// Tapping cell 2 starts WallpaperPreviewActivity2 with one parcelable PreviewActivityParam
		// extra carrying the whole list and the entry at 2 as the selected one.
		grid.performItemClick(null, 2, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperPreviewActivity2.class.getName(), intent.getComponent().getClassName());
		PreviewActivityParam param = intent.getParcelableExtra(IntentCallerKt.PARAMETER);
		assertEquals(best, param.getElements());
		assertEquals(best.get(2), param.getSelected());
	}

	@Test
	public void redirectOpensItsAddressAndFinishes() {
		// The configuration now carries a redirect address; the screen opens it with a view intent
		// and finishes.
		server.configure("redirect", "http://www.cynelix.example/other-app");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(main::isFinishing);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.cynelix.example/other-app", intent.getDataString());
	}

	@Test
	public void enterAddressShowsTheDialogWithItsPlaceholdersFilled() {
		// The placeholders [GID], [JEZYK] and [LICZ] must be replaced by the unique app id, the
		// default locale's language and 0, and typ=wejdz must be appended.
		server.configure("enter", "http://www.cynelix.example/enter?gid=[GID]&jezyk=[JEZYK]&licz=[LICZ]");
		MainActivity main = TestSupport.mainScreen().get();
		TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("EXIT_DIALOG") != null);
		Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("EXIT_DIALOG");
		// The dialog's first child fragment is a ModernInfoDialog whose view is the WebView that
		// loaded the address.
		WebView page = (WebView) dialog.getChildFragmentManager().getFragments().get(0).getView();
		assertEquals("http://www.cynelix.example/enter?gid=" + BaseAppContext.getDaggerComponent().getUniqueAppId()
				+ "&jezyk=" + Locale.getDefault().getLanguage() + "&licz=0&typ=wejdz", shadowOf(page).getLastLoadedUrl());
		assertTrue(dialog.getChildFragmentManager().getFragments().get(0) instanceof ModernInfoDialog);
	}

	@Test
	public void backShowsRateFirstThenTheExitSuggestions() throws Exception {
		MainActivity main = TestSupport.mainScreen().get();
		// The first back press shows the rate dialog; cancelling it leaves the screen open.
		main.onBackPressed();
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.btn_cancel).performClick();
		assertFalse(main.isFinishing());

		// exitResponses is private; the test waits until it is filled before the second back
		// press, so that the suggestions dialog has its two app ads to show.
		Field responses = MainActivity.class.getDeclaredField("exitResponses");
		responses.setAccessible(true);
		TestSupport.idleUntil(() -> get(responses, main) != null);
		main.onBackPressed();
		Dialog suggestions = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, suggestions.findViewById(R.id.imgAppAd1).getVisibility());
		assertEquals(View.VISIBLE, suggestions.findViewById(R.id.imgAppAd2).getVisibility());
		// An exit request ending in licz=1 must reach the server.
		TestSupport.idleUntil(() -> server.requests().stream().anyMatch(r -> r.contains("/tapety3d/exit?") && r.endsWith("&licz=1")));
		suggestions.findViewById(R.id.imgAppAd1).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());
		// The two back presses leave the exit counter at 2.
		assertEquals(2, BaseAppContext.getDaggerComponent().getExitCounter().getCounter());
	}

	@Test
	public void rateOnTheFirstBackPressOpensTheStoreAndFinishes() {
		MainActivity main = TestSupport.mainScreen().get();
		main.onBackPressed();
		// Tapping rate in the dialog of the first back press opens the app's store page and
		// finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_view).performClick();
		assertEquals("market://details?id=com.cynelix.tapety_3d_vectorial", shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
	}

	/**
	 * Reads a private field inside a lambda; a checked IllegalAccessException becomes an
	 * AssertionError so the test fails.
	 */
	private static Object get(Field field, Object object) {
		try {
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Counts only the requests for SERV1, that is, the configuration loads from the first server.
	 */
	private int configLoads() {
		return (int) server.requests().stream().filter(SERV1::equals).count();
	}

	/**
	 * Looks up the no-internet fragment by its container id; the result is null while the fragment
	 * is not shown.
	 */
	private static Fragment noInternet(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.no_internet_container);
	}

	/**
	 * Looks up a pager page by the tag FragmentPagerAdapter gives its fragments, built from the
	 * pager's id and the position.
	 */
	private static Fragment page(MainActivity main, int position) {
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}
}
