/*
 * Tests the preview screen's share and set buttons under Robolectric with native graphics. Each
 * test opens a WallpaperPreviewActivity2 through TestSupport.preview, clicks a button, and then
 * checks the intents the activity starts, the file written, the URLs the server recorded and which
 * progress and result views are visible. Sharing needs the write-storage permission. With it, the
 * share downloads the full image and sends it through a chooser; without it, a permission message
 * appears; and when the image host fails, nothing is started. Setting starts SetWallpaperActivity
 * with the current entry, and the results that screen returns drive an overlay on the preview.
 */
package com.cynelix.wallpapers3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelix.TestSupport;
import com.cynelix.core.models.WallpaperEntry;
import com.cynelix.wallpapers3d.helpers.FileProvider;
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2;
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperActivity;
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperParameters;
import com.obsavo.android.intentCaller.IntentCallerKt;
import com.obsavo.wallpaper_support.actions.ActionValues;
import com.obsavo.wallpaper_support.helpers.AdAvailableOption;
import com.obsavo.wallpaper_support.helpers.WallpaperOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import standin.StandInServer;

/** Jobs B9 and B10: share and set from the preview screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewShareSetTest {
	/**
	 * Server from setUp; tests read the request URLs it recorded and make one of its hosts fail.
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
	public void shareDownloadsTheFullImageAndSendsIt() {
		// The permission is granted before the click, so the share goes straight to the download
		// instead of stopping at a permission request as in the next test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WallpaperPreviewActivity2 preview = TestSupport.preview(0, 0).get();
		// The id is read before the click because it names both the share file and the full-image
		// URL checked at the end.
		int id = preview.getCurrentWallpaper().getItemId();
		preview.findViewById(R.id.btnShare).performClick();
		// The download runs in the background, so the test waits for a queued start; peek leaves
		// the intent in the queue for the get on the next line.
		TestSupport.idleUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		// The started intent is a chooser, and the real ACTION_SEND intent sits inside it under
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text must end with a space followed by the app's store link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=com.cynelix.tapety_3d_vectorial"));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image goes out as a content URI under the app's file provider authority, not as a
		// file path.
		assertEquals("com.cynelix.tapety_3d_vectorial.fileprovider", stream.getAuthority());
		// The downloaded image is written to the FileProvider file for this id and the SHARE
		// option; a non-zero length shows it reached the disk.
		File file = FileProvider.INSTANCE.getFileFor(id, WallpaperOption.SHARE);
		assertTrue(file.length() > 0);
		assertTrue(server.requests().contains("http://img2.cynelix.example/tapety3d/full/" + id + ".jpg"));
		assertEquals(View.GONE, preview.findViewById(R.id.progress_container).getVisibility());
	}

	@Test
	public void aRefusedPermissionShowsTheSnackbarAndAFailedDownloadEndsTheShare() {
		// No permission is granted here, so the first click has to ask for it.
		WallpaperPreviewActivity2 preview = TestSupport.preview(0, 0).get();
		preview.findViewById(R.id.btnShare).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
		// Removes whatever start the first click queued, so the assertNull at the end judges only
		// the second click.
		shadowOf(preview).getNextStartedActivity();
		// The denial is handed back by hand, using the request code and permissions from the
		// recorded request, as the system would answer.
		preview.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		TestSupport.idleUntil(() -> TestSupport.texts(preview.getWindow().getDecorView())
				.contains(preview.getString(com.cynelix.wallpapers3d.core.R.string.permission_message)));

		// Granting the permission and failing the image host lets the second click pass the
		// permission check and then fail in the download.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		server.failHosts("img2.cynelix.example");
		preview.findViewById(R.id.btnShare).performClick();
		// The progress container going back to GONE marks the end of the failed attempt.
		TestSupport.idleUntil(() -> preview.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		// A failed download must not open the chooser.
		assertNull(shadowOf(preview).getNextStartedActivity());
	}

	@Test
	public void setOpensTheSetScreenAndItsResultShowsTheOverlay() {
		WallpaperPreviewActivity2 preview = TestSupport.preview(0, 1).get();
		WallpaperEntry entry = preview.getCurrentWallpaper();
		preview.findViewById(R.id.btnSetWallpaper).performClick();
		// Unlike share, the set button starts the next screen at once, with no permission check or
		// download first.
		Intent set = shadowOf(preview).getNextStartedActivity();
		assertEquals(SetWallpaperActivity.class.getName(), set.getComponent().getClassName());
		// assertEquals here relies on SetWallpaperParameters comparing by value against one built
		// from the same entry.
		assertEquals(new SetWallpaperParameters(entry), set.getParcelableExtra(IntentCallerKt.PARAMETER));

		File file = FileProvider.INSTANCE.getFileFor(entry.getItemId(), WallpaperOption.DOWNLOAD);
		// Acts as the set screen returning a DOWNLOAD result with its file; the overlay then shows
		// the download text, the downloaded icon and an open button.
		shadowOf(preview).receiveResult(set, Activity.RESULT_OK, result(new ActionValues(entry.getItemId(), WallpaperOption.DOWNLOAD, file, AdAvailableOption.AFTER, false)));
		assertEquals(View.VISIBLE, preview.findViewById(R.id.wallapaper_set_view).getVisibility());
		assertEquals("Download complete", ((TextView) preview.findViewById(R.id.wallapaper_set_view_text)).getText().toString());
		assertEquals(R.drawable.ic_wallpaper_downloaded, shadowOf(((ImageView) preview.findViewById(R.id.wallapaper_set_view_image)).getDrawable()).getCreatedFromResId());
		// The overlay button opens the file with ACTION_VIEW for result, using request code 322.
		preview.findViewById(R.id.wallapaper_set_view_btn).performClick();
		ShadowActivity.IntentForResult open = shadowOf(preview).getNextStartedActivityForResult();
		assertEquals(322, open.requestCode);
		assertEquals(Intent.ACTION_VIEW, open.intent.getAction());

		// A lock-screen result reuses the same overlay with the set text; this result carries no
		// file, and the open button is hidden.
		shadowOf(preview).receiveResult(set, Activity.RESULT_OK, result(new ActionValues(entry.getItemId(), WallpaperOption.SET_ON_LOCKSCREEN, null, AdAvailableOption.AFTER, false)));
		assertEquals("Wallpaper set", ((TextView) preview.findViewById(R.id.wallapaper_set_view_text)).getText().toString());
		assertEquals(View.GONE, preview.findViewById(R.id.wallapaper_set_view_btn).getVisibility());

		TextView text = preview.findViewById(R.id.wallapaper_set_view_text);
		// The text is cleared first so that an overlay left untouched can be told apart from one
		// redrawn.
		text.setText("");
		// A result without ActionValues, which is what the set screen returns on back, leaves the
		// overlay alone and does not finish the preview.
		shadowOf(preview).receiveResult(set, Activity.RESULT_OK, result(null));
		assertEquals("", text.getText().toString());
		assertFalse(preview.isFinishing());
	}

	/**
	 * Puts the values under IntentCallerKt.RESULT, the key both screens use for the set result;
	 * null gives an intent whose extra is null.
	 */
	private static Intent result(ActionValues values) {
		return new Intent().putExtra(IntentCallerKt.RESULT, values);
	}
}
