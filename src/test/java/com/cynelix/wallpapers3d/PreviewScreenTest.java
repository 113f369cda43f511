/*
 * Tests WallpaperPreviewActivity2, opened through TestSupport.preview, with native graphics. They
 * cover the scroll to the wallpaper's frame and the previous, next, favourite, info and back
 * buttons. They also cover the ad step on every third change, the position kept across recreation,
 * the no-internet fragment when an image fails, and the parcelling of PreviewActivityParam. The
 * test server is started and storage mounted before each test, and the app is stopped after it.
 */
package com.cynelix.wallpapers3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynelix.TestSupport;
import com.cynelix.activities.WallpaperInfoActivity;
import com.cynelix.core.models.WallpaperEntry;
import com.cynelix.managers.FavoriteManager;
import com.cynelix.wallpapers3d.preview2.PreviewActivityParam;
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/** Job B8: the preview screen, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewScreenTest {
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
	public void previewScrollsToTheFrameAndItsButtonsWork() {
		WallpaperPreviewActivity2 preview = TestSupport.preview(0, 0).get();
		List<WallpaperEntry> list = TestSupport.previewList(preview);
		SimpleDraweeView image = preview.findViewById(R.id.my_image_view);
		assertEquals(1.5f, image.getAspectRatio(), 0.001f);
		// Six seconds of main looper time let the scroll to the frame finish before it is
		// measured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		HorizontalScrollView scroll = preview.findViewById(R.id.horizontal_scroll_view);
		Point screen = new Point();
		preview.getWindowManager().getDefaultDisplay().getSize(screen);
		// getKadr's value is taken as a percent of the image width, and half the screen width is
		// subtracted so that point sits mid-screen. With a 1000 px image, a value of 40 and a 320
		// px screen the target is 400 - 160 = 240. The scroll cannot pass the image width minus
		// the scroll view's width.
		int frame = (int) (image.getWidth() * list.get(0).getKadr() / 100) - screen.x / 2;
		assertEquals(Math.min(frame, image.getWidth() - scroll.getWidth()), scroll.getScrollX());

		// the bottom button's word stands whole on the 320 dp wide screen
		assertEquals(1, ((TextView) preview.findViewById(R.id.btnPrevious)).getLineCount());
		// Previous from the first wallpaper wraps to the last; Next comes back
		preview.findViewById(R.id.btnPrevious).performClick();
		assertEquals(list.get(list.size() - 1), preview.getCurrentWallpaper());
		preview.findViewById(R.id.btnNext).performClick();
		assertEquals(list.get(0), preview.getCurrentWallpaper());

		int id = list.get(0).getItemId();
		// The first tap adds the wallpaper, shows the yes icon and reports state=1 to the stat
		// server; the second tap removes it and shows the no icon.
		preview.findViewById(R.id.btnFavorite).performClick();
		assertTrue(new FavoriteManager(preview).isWallpaperInFavorite(id));
		ImageButton favourite = preview.findViewById(R.id.btnFavorite);
		assertEquals(R.drawable.ic_favorite_yes, shadowOf(favourite.getDrawable()).getCreatedFromResId());
		TestSupport.idleUntil(() -> server.requests().contains("http://stat.cynelix.example/tapety3d/favourite?id=" + id + "&state=1"));
		preview.findViewById(R.id.btnFavorite).performClick();
		assertFalse(new FavoriteManager(preview).isWallpaperInFavorite(id));
		assertEquals(R.drawable.ic_favorite_no, shadowOf(favourite.getDrawable()).getCreatedFromResId());

		preview.findViewById(R.id.btn_info).performClick();
		Intent info = shadowOf(preview).getNextStartedActivity();
		assertEquals(WallpaperInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(id, info.getIntExtra(WallpaperInfoActivity.ARGS_WALLPAPER_ID, 0));
		// The banner ad view stays visible on the preview.
		assertEquals(View.VISIBLE, preview.findViewById(R.id.adView).getVisibility());
		preview.findViewById(R.id.btn_back).performClick();
		assertTrue(preview.isFinishing());
	}

	@Test
	public void everyThirdChangeRunsTheAdStepAndThePositionSurvivesRecreation() {
		ActivityController<WallpaperPreviewActivity2> controller = TestSupport.preview(0, 1);
		WallpaperPreviewActivity2 preview = controller.get();
		// Two changes leave ads_before hidden; the third one shows it.
		preview.findViewById(R.id.btnNext).performClick();
		preview.findViewById(R.id.btnNext).performClick();
		assertEquals(View.GONE, preview.findViewById(R.id.ads_before).getVisibility());
		preview.findViewById(R.id.btnNext).performClick();
		assertEquals(View.VISIBLE, preview.findViewById(R.id.ads_before).getVisibility());
		WallpaperEntry shown = preview.getCurrentWallpaper();

		// recreate destroys and rebuilds the activity, which must come back on the wallpaper shown
		// before.
		WallpaperEntry restored = controller.recreate().get().getCurrentWallpaper();
		assertEquals(shown, restored);
	}

	@Test
	public void aFailedImageLoadShowsNoInternetAndTryAgainLoadsIt() {
		WallpaperPreviewActivity2 preview = TestSupport.preview(0, 0).get();
		// Failing img2's host makes the next image's load fail, and the no-internet fragment then
		// becomes visible.
		server.failHosts("img2.cynelix.example");
		preview.findViewById(R.id.btnNext).performClick();
		TestSupport.idleUntil(() -> noInternet(preview).isVisible());

		server.failHosts();
		// With the failures cleared, Try again hides the fragment and leaves a controller on the
		// image view.
		noInternet(preview).getView().findViewById(R.id.btnTryAgain).performClick();
		TestSupport.idleUntil(() -> !noInternet(preview).isVisible());
		assertNotNull(((SimpleDraweeView) preview.findViewById(R.id.my_image_view)).getController());
	}

	@Test
	public void previewParamSurvivesAParcel() {
		// Two entries with a fractional and a whole second value, with the second one selected.
		List<WallpaperEntry> elements = List.of(new WallpaperEntry(1, 10.5), new WallpaperEntry(2, 90));
		Parcel parcel = Parcel.obtain();
		new PreviewActivityParam(elements, elements.get(1)).writeToParcel(parcel, 0);
		// After writing, the parcel's position is at its end; rewinding to 0 lets createFromParcel
		// read from the start.
		parcel.setDataPosition(0);
		PreviewActivityParam read = PreviewActivityParam.CREATOR.createFromParcel(parcel);
		assertEquals(elements, read.getElements());
		assertEquals(elements.get(1), read.getSelected());
	}

	/**
	 * Looks up the no-internet fragment by its container id.
	 */
	private static androidx.fragment.app.Fragment noInternet(WallpaperPreviewActivity2 preview) {
		return preview.getSupportFragmentManager().findFragmentById(R.id.no_internet_container);
	}
}
