/*
 * Tests SetWallpaperActivity, opened by open() for one fixed entry, together with the
 * SetWallpaperTask that crops and sets the image. The first test presses each of the four buttons.
 * Because a press finishes the screen, each press needs a fresh screen. For each button it checks
 * the option returned and its effect: a written file, an ACTION_ATTACH_DATA chooser, or a bitmap
 * in the system or lock slot of the shadow WallpaperManager. The second test covers the
 * refused-permission snackbar and the hand counter, which every opening raises until the hint
 * hides. The third parcels a CutWallpaperAction and runs the task on a real JPEG to check the size
 * of the crop.
 */
package com.cynelix.wallpapers3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.cynelix.TestSupport;
import com.cynelix.core.models.WallpaperEntry;
import com.cynelix.core.statics.BaseAppContext;
import com.cynelix.wallpapers3d.helpers.FileProvider;
import com.cynelix.wallpapers3d.setwallpaper.CutWallpaperAction;
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperActivity;
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperParameters;
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperTask;
import com.obsavo.android.intentCaller.IntentCallerKt;
import com.obsavo.wallpaper_support.actions.ActionValues;
import com.obsavo.wallpaper_support.helpers.WallpaperOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Job B11: the set-wallpaper screen, and the crop it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetWallpaperScreenTest {
	/**
	 * Item id 302 is the id the download check expects in the FileProvider path; every open()
	 * passes this entry.
	 */
	private final WallpaperEntry entry = new WallpaperEntry(302, 40);

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		TestSupport.mainScreen();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void eachButtonDoesItsWorkAndReturnsItsValues() {
		// Granting the permission up front lets the download and set buttons work without a
		// permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SetWallpaperActivity screen = open();
		// The first opening has already raised the hand counter to 1.
		assertEquals(1, BaseAppContext.getDaggerComponent().getHandCounter().getCounter());
		// the image is scrolled so that its frame (40% of its width) stands in the middle
		View scroll = screen.findViewById(R.id.horizontal_scroll_view);
		// Example: with content 1000 wide and a scroll view 320 wide, 1000 × 0.4 = 400, minus 160
		// gives a scroll of 240, which puts the 40% point in the middle of the view. The cast
		// drops the fraction of the product before the subtraction.
		int frame = (int) (screen.findViewById(R.id.content_image_view).getWidth() * 0.4) - scroll.getWidth() / 2;
		assertEquals(frame, scroll.getScrollX());
		// each button's word stands whole on the 320 dp wide screen
		for (int button : new int[] {R.id.btnSet, R.id.btnDownload, R.id.btnSetOnLockScreen, R.id.btnSetWallpaper}) {
			assertEquals(1, ((TextView) screen.findViewById(button)).getLineCount());
		}

		ActionValues downloaded = press(screen, R.id.btnDownload);
		assertEquals(WallpaperOption.DOWNLOAD, downloaded.getOption());
		// The download lands at FileProvider's DOWNLOAD file for item 302, and that file must not
		// be empty.
		assertEquals(FileProvider.INSTANCE.getFileFor(302, WallpaperOption.DOWNLOAD), downloaded.getFile());
		assertTrue(downloaded.getFile().length() > 0);

		// press waited for the screen to finish, so each further button needs a fresh screen.
		screen = open();
		assertEquals(WallpaperOption.SET_BY_SYSTEM_INTENT, press(screen, R.id.btnSet).getOption());
		// The system option starts a chooser that wraps ACTION_ATTACH_DATA, handing the image to
		// the system's own set-as flow.
		Intent attach = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

		WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(WallpaperOption.SET_WALLPAPER, press(open(), R.id.btnSetWallpaper).getOption());
		// Setting the home wallpaper fills only the system slot; the lock slot stays null until
		// the lock-screen button is pressed next.
		assertTrue(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
		assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
		assertEquals(WallpaperOption.SET_ON_LOCKSCREEN, press(open(), R.id.btnSetOnLockScreen).getOption());
		assertTrue(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != null);

		screen = open();
		// Back returns RESULT_OK with no ActionValues, which the preview treats as nothing to
		// show.
		screen.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertNull(shadowOf(screen).getResultIntent().getParcelableExtra(IntentCallerKt.RESULT));
	}

	@Test
	public void aRefusedPermissionShowsTheSnackbarAndTheHandHidesFromTheFourthTime() {
		// No permission is granted, so the download button has to request it.
		SetWallpaperActivity screen = open();
		screen.findViewById(R.id.btnDownload).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		// The denial is delivered by hand with the code and permissions taken from the recorded
		// request.
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		TestSupport.idleUntil(() -> TestSupport.texts(screen.getWindow().getDecorView())
				.contains(screen.getString(com.cynelix.wallpapers3d.core.R.string.permission_message)));
		// After the refusal the screen stays open rather than finishing.
		assertTrue(!screen.isFinishing());

		// Three more openings take the counter from 1 to 4.
		for (int i = 0; i < 3; i++) {
			open();
		}
		assertEquals(4, BaseAppContext.getDaggerComponent().getHandCounter().getCounter());
		// at 4 the hint is hidden and still raises the counter once more; from 5 on it stays at rest
		assertEquals(View.GONE, open().findViewById(R.id.set_frame_helper).getVisibility());
		open();
		assertEquals(5, BaseAppContext.getDaggerComponent().getHandCounter().getCounter());
	}

	@Test
	public void theTaskSetsTheFrameTheScreenShowedCutFromTheFile() throws Exception {
		// A blank 1200 by 800 JPEG in the cache directory is the file the task cuts.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
		Bitmap image = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// the content was drawn 600 wide, scrolled by 150, on a screen 200 wide: pixels 300 to 700 of the file
		CutWallpaperAction action = new CutWallpaperAction(file, new Point(200, 400), 150, new Point(600, 400), WallpaperOption.SET_ON_LOCKSCREEN);
		// Writing the action to a Parcel and reading it back checks that the scroll position and
		// content size survive parceling.
		Parcel parcel = Parcel.obtain();
		action.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		CutWallpaperAction read = CutWallpaperAction.CREATOR.createFromParcel(parcel);
		assertEquals(150, read.getScrollPos());
		assertEquals(new Point(600, 400), read.getContentSize());

		WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		// A one-element array lets the lambda set a flag the test can read, since captured locals
		// must be effectively final.
		boolean[] done = new boolean[1];
		// The callback returns Unit to match the Kotlin function type; it marks the task as done.
		new SetWallpaperTask(wallpapers, () -> {
			done[0] = true;
			return kotlin.Unit.INSTANCE;
		}).execute(read);
		TestSupport.idleUntil(() -> done[0]);
		Bitmap lock = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
		// The file is 1200 wide against content drawn 600 wide, a factor of 2. The 200-wide screen
		// therefore becomes 400 pixels, and its height of 400 becomes 800, the file's full height.
		assertEquals(400, lock.getWidth());
		assertEquals(800, lock.getHeight());
	}

	/**
	 * Builds the intent with the entry under PARAMETER and takes the activity through setup(). It
	 * then waits until the progress container is hidden and the image has a width, since the
	 * scroll checks and the buttons need both.
	 */
	private SetWallpaperActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetWallpaperActivity.class)
				.putExtra(IntentCallerKt.PARAMETER, new SetWallpaperParameters(entry));
		SetWallpaperActivity screen = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> screen.findViewById(R.id.progress_container).getVisibility() == View.GONE
				&& screen.findViewById(R.id.content_image_view).getWidth() > 0);
		return screen;
	}

	/** Presses the button and waits for the screen to return its values. */
	private static ActionValues press(SetWallpaperActivity screen, int button) {
		screen.findViewById(button).performClick();
		// Each button ends by finishing the screen, so isFinishing marks that its work, including
		// any download or set, is done.
		TestSupport.idleUntil(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent().getParcelableExtra(IntentCallerKt.RESULT);
	}
}
