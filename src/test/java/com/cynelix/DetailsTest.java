/*
 * Exercises the image details screen against the server's data. open mounts storage and builds
 * ImageDetailsActivity for one wallpaper id. The first test covers the medium image, the download
 * request and its file, the swap of the favourite buttons and the info screen. The second follows
 * Set as and Share until the downloaded file is handed to a chooser. The third fails every host so
 * that sharing offers a retry. It also shows that a progress dialog does not outlive a recreated
 * screen, and then retries with the failures cleared.
 */
package com.cynelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cynelix.activities.ImageDetailsActivity;
import com.cynelix.activities.WallpaperInfoActivity;
import com.cynelix.managers.FavoriteManager;
import com.cynelix.managers.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pl.netplus.corewallpapers.R;
import standin.StandInServer;

/** A9: the details screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	/**
	 * Callers call TestSupport.server() first; storage is mounted before setup so the activity
	 * never starts without it.
	 */
	static ImageDetailsActivity open(long id) throws Exception {
		TestSupport.mountStorage();
		return Robolectric.buildActivity(ImageDetailsActivity.class,
				new Intent().putExtra(ImageDetailsActivity.ARG_IMAGE_ID, id)).setup().get();
	}

	@Test
	public void showsImageDownloadsSwapsFavouriteAndOpensInfo() throws Exception {
		TestSupport.server();
		ImageDetailsActivity activity = open(102);
		// The medium-sized image loads off the main thread, so the looper is idled until the view
		// holds a drawable.
		TestSupport.idleUntil(() -> ((ImageView) activity.findViewById(R.id.wallpaper)).getDrawable() != null);
		assertTrue(TestSupport.requests().contains("http://cdn.wallpapers.example/api/android_en_v2/pobierz_jpg_srednie,102,320x470.jpg"));

		// The request goes to the platform DownloadManager, whose Robolectric shadow records it so
		// the test can read its address and destination.
		activity.findViewById(R.id.btn_download).performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(0);
		assertEquals("http://cdn.wallpapers.example/api/android_en_v2/pobierz_jpg,102.jpg", shadowOf(request).getUri().toString());
		assertEquals(Uri.fromFile(new FileManager(activity).getDownloadedWallpaperFile(102)), shadowOf(request).getDestination());
		// The download also adds the wallpaper to the favourites, which is why the add button is
		// hidden afterwards.
		assertTrue(new FavoriteManager(activity).isWallpaperInFavorite(102));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_favorites_add).getVisibility());

		activity.findViewById(R.id.btn_favorites_removed).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_favorites_add).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_favorites_removed).getVisibility());

		activity.findViewById(R.id.btn_info).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperInfoActivity.class.getName(), info.getComponent().getClassName());
		// The info screen takes the id as an int extra, while this screen was opened with a long.
		assertEquals(102, info.getIntExtra(WallpaperInfoActivity.ARGS_WALLPAPER_ID, 0));
	}

	@Test
	public void setAsAndShareDownloadTheFileAndHandItOn() throws Exception {
		TestSupport.server();
		ImageDetailsActivity setAs = open(103);
		// The click shows a progress dialog at once and downloads the full file off the main
		// thread. The activity it then starts is a chooser wrapping the attach-data intent.
		setAs.findViewById(R.id.btn_setas).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		TestSupport.idleUntil(() -> shadowOf(setAs).peekNextStartedActivity() != null);
		Intent attach = shadowOf(setAs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		File file = new FileManager(setAs).getDownloadedWallpaperFile(103);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals(Uri.fromFile(file), attach.getData());
		// A non-empty file shows that the download finished before the intent went out.
		assertTrue(file.length() > 0);

		ImageDetailsActivity share = open(104);
		share.findViewById(R.id.btn_sharewallpaper).performClick();
		TestSupport.idleUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new FileManager(share).getDownloadedWallpaperFile(104)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void failedDownloadOffersToTryAgain() throws Exception {
		StandInServer server = TestSupport.server();
		ImageDetailsActivity activity = open(201);
		// Hosts start failing only after the screen is built, so setup itself runs with the server
		// reachable.
		server.failHosts("*");
		activity.findViewById(R.id.btn_sharewallpaper).performClick();
		// ProgressDialog is itself an AlertDialog, so the wait passes over the progress dialog
		// until the retry dialog has replaced it.
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();

		// turned while the download runs: its progress goes with the old screen, and its end shows nothing there
		ActivityController<ImageDetailsActivity> turned = Robolectric.buildActivity(ImageDetailsActivity.class,
				new Intent().putExtra(ImageDetailsActivity.ARG_IMAGE_ID, 202L)).setup();
		// With AsyncTask's executor overridden, the download's runnable is queued in this list
		// instead of running. That lets the screen be recreated while the work is pending. reset
		// restores the normal executor right after the click.
		List<Runnable> download = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(download::add);
		turned.get().findViewById(R.id.btn_sharewallpaper).performClick();
		ShadowPausedAsyncTask.reset();
		Dialog progress = ShadowDialog.getLatestDialog();
		turned.recreate();
		assertFalse(progress.isShowing());
		// Running the held work and then idling delivers its end. The latest dialog is still the
		// old progress dialog, so nothing new was shown for the destroyed screen.
		download.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(progress, ShadowDialog.getLatestDialog());

		// With the failures cleared, the retry reaches the server, and the chooser is started from
		// the first screen.
		server.failHosts();
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertNotNull(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
	}
}
