/*
 * Shows one wallpaper, chosen by the id passed in the starting intent, and offers favorite,
 * download, set-as, share and info actions. These live in a bottom bar when the layout has one, or
 * in the options menu otherwise. The image is loaded on each resume by an image fetcher sized from
 * the screen, and the local download path is passed along with the URL. Share and set-as use the
 * file already downloaded for the id when it exists; otherwise they fetch it in the background and
 * report progress through one shared progress dialog. Favorite changes refresh the menu and the
 * bar and write the removed id into a static field of the grid fragment.
 */
package com.cynelix.activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynelix.controls.RecyclingImageView;
import com.cynelix.fragments.FragmentCategoryGridView;
import com.cynelix.helpers.StaticValues;
import com.cynelix.managers.DownloadFileManager;
import com.cynelix.managers.FavoriteManager;
import com.cynelix.managers.FileManager;
import com.cynelix.managers.ShareManager;
import com.cynelix.managers.WallpaperManager;

import java.io.File;

import pl.netplus.corewallpapers.R;
import pl.obsavo.imageloader.ImageCache;
import pl.obsavo.imageloader.ImageFetcher;
import pl.obsavo.imageloader.displayers.BitmapDisplayer;
import pl.obsavo.imageloader.displayers.FadeInBitmapDisplayer;

public class ImageDetailsActivity extends FragmentActivity {
	/**
	 * Intent extra key for the wallpaper id. onCreate reads it as a long and narrows it to int.
	 */
	public static final String ARG_IMAGE_ID = "wallpaperId";

	/**
	 * Stays 0 when the intent carries no id. Menu actions run only for a positive id.
	 */
	private int wallpaperId;
	private boolean downloadingWallpaper;
	/**
	 * Progress dialog of a running share or set-as download. While it is non-null, both of those
	 * entry points do nothing, and onDownloadEnd clears it.
	 */
	private ProgressDialog dialog;
	private FavoriteManager favoriteManager;

	private ImageFetcher mImageFetcher;

	private RecyclingImageView wallpaperView;

	/**
	 * Set by configureBottomBar. When it is false, the wallpaper actions are added to the options
	 * menu and toggled there instead.
	 */
	private boolean hasBBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_details);

		if (getIntent().hasExtra(ARG_IMAGE_ID)) {
			wallpaperId = (int) getIntent().getExtras().getLong(ARG_IMAGE_ID, 0);
		}

		favoriteManager = new FavoriteManager(this);

		wallpaperView = (RecyclingImageView) findViewById(R.id.wallpaper);
		wallpaperView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Must run before onResume, which uses mImageFetcher.
		configureImageView();

		// Runs before the options menu is built, so hasBBar is known when onCreateOptionsMenu
		// reads it.
		configureBottomBar();

	}

	/**
	 * Wires each bar button to the shared listener and shows exactly one of the two favorite
	 * buttons. It runs again after each favorite change to swap them, and running it again only
	 * sets the same listener once more.
	 */
	private void configureBottomBar() {
		View bBar = this.findViewById(R.id.ll_bottom_bar);
		if (bBar != null) {
			hasBBar = true;
			ImageButton btnDownload = (ImageButton) findViewById(R.id.btn_download);
			ImageButton btnSetAS = (ImageButton) findViewById(R.id.btn_setas);

			ImageButton btnFavoritesAdd = (ImageButton) findViewById(R.id.btn_favorites_add);
			ImageButton btnFavoriteRemove = (ImageButton) findViewById(R.id.btn_favorites_removed);
			ImageButton btnSharewallpaper = (ImageButton) findViewById(R.id.btn_sharewallpaper);
			ImageButton btnInfo = (ImageButton) findViewById(R.id.btn_info);

			btnDownload.setOnClickListener(mIBottomBarClickListener);

			btnInfo.setOnClickListener(mIBottomBarClickListener);

			btnSetAS.setOnClickListener(mIBottomBarClickListener);

			btnFavoritesAdd.setOnClickListener(mIBottomBarClickListener);
			btnFavoriteRemove.setOnClickListener(mIBottomBarClickListener);

			btnSharewallpaper.setOnClickListener(mIBottomBarClickListener);

			if (favoriteManager.isWallpaperInFavorite(wallpaperId)) {
				btnFavoritesAdd.setVisibility(View.GONE);
				btnFavoriteRemove.setVisibility(View.VISIBLE);
			} else {
				btnFavoritesAdd.setVisibility(View.VISIBLE);
				btnFavoriteRemove.setVisibility(View.GONE);
			}
		} else {
			hasBBar = false;
		}

	}

	private void configureImageView() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;

		// Half of the longest screen side is used as the target image size.
		int longest = (height > width ? height : width) / 2;

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "big_images");
		cacheParams.setMemCacheSizePercent(0.25F);
		mImageFetcher = new ImageFetcher(this, longest);

		// Width and height are scaled by 1.5 and truncated, so a 1080x1920 screen gives 1620x2880.
		mImageFetcher.setImageSizeFromFile((int) (width * 1.5), (int) (height * 1.5));
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		BitmapDisplayer bitmapDisplayer = new FadeInBitmapDisplayer(500);

		mImageFetcher.setImageBitmapDisplayer(bitmapDisplayer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the early exit set in onPause, so the reload below can proceed.
		mImageFetcher.setExitTasksEarly(false);
		loadImageIfNeeded();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_go_to_web_page, menu);
		// Wallpaper actions appear in the menu only when the layout has no bottom bar.
		if (!hasBBar) {
			getMenuInflater().inflate(R.menu.menu_wallpaper_details, menu);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The favorite items exist only when the wallpaper menu was inflated, so the toggle is
		// skipped otherwise.
		if (!hasBBar) {
			if (favoriteManager.isWallpaperInFavorite(wallpaperId)) {
				menu.findItem(R.id.action_favorites_add).setVisible(false);
				menu.findItem(R.id.action_favorites_removed).setVisible(true);
			} else {
				menu.findItem(R.id.action_favorites_add).setVisible(true);
				menu.findItem(R.id.action_favorites_removed).setVisible(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();

		// With an id of 0 (no extra), every item falls through to the superclass.
		if (wallpaperId > 0) {
			if (itemId == R.id.action_download) {
				// As with the bar button, downloading also marks the wallpaper as a favorite.
				downloadWallpaperIfNeeded();
				addWallpaperToFavorite();
				return handled;
			} else if (itemId == R.id.action_favorites_add) {
				addWallpaperToFavorite();
				return handled;
			} else if (itemId == R.id.action_favorites_removed) {
				removedWallpaperFromFavorite();
				return handled;
			} else if (itemId == R.id.action_setas) {
				setWallpeperAs();
				return handled;
			} else if (itemId == R.id.action_share) {
				shareWallpaper();
				return handled;
			} else if (itemId == R.id.action_info) {
				showWallpaperInfoActivity();
				return handled;
			}
		}

		handled = super.onOptionsItemSelected(item);

		return handled;
	}

	private void showWallpaperInfoActivity() {
		Intent intent = new Intent(this, WallpaperInfoActivity.class);
		// The id is put as an int under the same key.
		intent.putExtra(ARG_IMAGE_ID, wallpaperId);
		startActivity(intent);

	}

	/**
	 * Shares the local file for this id if it exists. Otherwise it downloads to that path, shares
	 * on success, or offers a retry that re-enters this method. It does nothing while dialog is
	 * non-null, which includes a download started by setWallpeperAs.
	 */
	private void shareWallpaper() {
		if (this.dialog == null) {

			String url = StaticValues.getWallpaperDownlaodURL(wallpaperId);
			File file = new FileManager(this).getDownloadedWallpaperFile(wallpaperId);
			if (file.exists()) {
				ShareManager.shareWallpaper(this, file);
			} else {
				DownloadFileManager dManager = new DownloadFileManager(this, url, file,
						new DownloadFileManager.IDownloadProgress() {

					@Override
					public void onProgressUpdate(int progress) {
						// Guards against progress arriving when no dialog exists.
						if (dialog != null) {
							dialog.setProgress(progress);
						}
					}

					@Override
					public void onDownloadStart(String data) {
						// Creating the dialog only when none exists keeps one dialog per download.
						if (dialog == null) {
							dialog = new ProgressDialog(ImageDetailsActivity.this);
							dialog.setMessage(getString(R.string.dialog_messaage_downloading_hd_wallpaper));
							dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							dialog.setIndeterminate(false);
							dialog.show();
						}
					}

					@Override
					public void onDownloadEnd(boolean result, File downloadedFile) {
						// A download that ends after a rotation or close has no window left to
						// report to; the file it saved is shared by the next tap.
						if (isDestroyed()) {
							return;
						}
						dialog.dismiss();
						// Clearing the field lets share and set-as start again.
						dialog = null;
						if (result) {
							ShareManager.shareWallpaper(ImageDetailsActivity.this, downloadedFile);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetailsActivity.this);
							builder.setMessage("Nie udało się pobrać tapety");
							builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// nothing

								}
							});

							builder.setPositiveButton(R.string.dialog_btn_tryagain,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// dialog is already null here, so the retry starts a
											// fresh download.
											shareWallpaper();

										}
									});

							builder.create().show();
						}

					}
				});

				// Starts the download; the callbacks above then drive the dialog.
				dManager.execute(new Void[] { null });
			}
		}

	}

	/**
	 * Follows the same pattern as shareWallpaper. On success it calls itself again, and that
	 * second pass takes the file branch when the download saved to the expected path.
	 */
	private void setWallpeperAs() {
		if (this.dialog == null) {

			String url = StaticValues.getWallpaperDownlaodURL(wallpaperId);
			File file = new FileManager(this).getDownloadedWallpaperFile(wallpaperId);
			if (file.exists()) {
				setWallpaperFromFile(file);
			} else {
				DownloadFileManager dManager = new DownloadFileManager(this, url, file,
						new DownloadFileManager.IDownloadProgress() {

					@Override
					public void onProgressUpdate(int progress) {
						if (dialog != null) {
							dialog.setProgress(progress);
						}
					}

					@Override
					public void onDownloadStart(String data) {
						if (dialog == null) {
							dialog = new ProgressDialog(ImageDetailsActivity.this);
							dialog.setMessage(getString(R.string.dialog_messaage_downloading_hd_wallpaper));
							dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							dialog.setIndeterminate(false);
							dialog.show();
						}
					}

					@Override
					public void onDownloadEnd(boolean result, File downloadedFile) {
						// As for sharing, nothing is shown on an activity already destroyed.
						if (isDestroyed()) {
							return;
						}
						dialog.dismiss();
						dialog = null;
						if (result) {
							setWallpeperAs();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetailsActivity.this);
							builder.setMessage("Nie udało się pobrać tapety");
							builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// nothing

								}
							});

							builder.setPositiveButton(R.string.dialog_btn_tryagain,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											setWallpeperAs();

										}
									});

							builder.create().show();
						}

					}
				});

				dManager.execute(new Void[] { null });
			}
		}
	}

	/**
	 * A null file is ignored.
	 */
	private void setWallpaperFromFile(File file) {
		if (file != null) {
			new WallpaperManager(this).showSetFileAsWallpaper(file);
		}
	}

	/**
	 * Maps bar button ids to the same actions as the menu items, without the positive-id check
	 * that onOptionsItemSelected applies.
	 */
	private View.OnClickListener mIBottomBarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_favorites_add) {
				addWallpaperToFavorite();
			} else if (v.getId() == R.id.btn_favorites_removed) {
				removedWallpaperFromFavorite();
			} else if (v.getId() == R.id.btn_setas) {
				setWallpeperAs();
			} else if (v.getId() == R.id.btn_sharewallpaper) {
				shareWallpaper();
			} else if (v.getId() == R.id.btn_download) {
				downloadWallpaperIfNeeded();
				addWallpaperToFavorite();
			} else if (v.getId() == R.id.btn_info) {
				showWallpaperInfoActivity();
			}

		}
	};

	/**
	 * Only a successful add updates the UI. It resets the grid fragment's removed id to 0 and
	 * swaps the bar's favorite buttons.
	 */
	private void addWallpaperToFavorite() {

		boolean result = favoriteManager.addWallpaper(wallpaperId);
		if (result) {
			invalidateOptionsMenu();
			FragmentCategoryGridView.REMOVED_FROM_FAVORITES_ID = 0;
			configureBottomBar();
		}

	}

	private void removedWallpaperFromFavorite() {
		boolean result = favoriteManager.removedWallpaper(wallpaperId);
		if (result) {
			invalidateOptionsMenu();
			// Records this id in the grid fragment's static field; a later add resets it to 0.
			FragmentCategoryGridView.REMOVED_FROM_FAVORITES_ID = wallpaperId;
			configureBottomBar();
		}
	}

	/**
	 * Hands the download to the system DownloadManager, writing to the same path that share and
	 * set-as check. A file already present, or storage that is not writable, only produces a
	 * toast.
	 */
	private void downloadWallpaperIfNeeded() {
		if (FileManager.isExternalStorageWritable()) {

			File file = new FileManager(this).getDownloadedWallpaperFile(wallpaperId);
			if (!file.exists()) {

				DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(StaticValues.getWallpaperDownlaodURL(wallpaperId)));
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE);
				Uri fileDestinationUri = Uri.parse("file://" + file);

				request.setDestinationUri(fileDestinationUri);
				request.setDescription(getString(R.string.download_wallpaper_downloading));
				request.setTitle(getString(R.string.download_wallpaper_title));
				// These request options are available only from API 11.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

				}
				dm.enqueue(request);
			} else {
				Toast.makeText(this, R.string.message_wallpaper_exists, Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, R.string.dialog_message_no_sd_card, Toast.LENGTH_SHORT).show();
		}
	}

	private void loadImageIfNeeded() {
		String url = StaticValues.getWallpaperBigUrl(wallpaperId);
		// Any size placeholder is replaced before loading.
		url = updateUrlByScreenSize(url);
		File mSourceFile = new FileManager(this).getDownloadedWallpaperFile(wallpaperId);
		mImageFetcher.loadImage(url, wallpaperView, mSourceFile);
	}

	/**
	 * Replaces the [XxY] placeholder with width x height ordered by orientation. For a 1080 by
	 * 1920 display, landscape yields 1920x1080 and portrait yields 1080x1920. A URL without the
	 * placeholder is returned unchanged.
	 */
	private String updateUrlByScreenSize(String url) {
		if (url.contains("[XxY]")) {

			WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display mDisplay = mWindowManager.getDefaultDisplay();
			int h = mDisplay.getHeight();
			int w = mDisplay.getWidth();

			int x, y;
			mDisplay.getRotation();

			// The reported orientation, not the raw display sides, decides which side comes first.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				x = Math.max(h, w);
				y = Math.min(h, w);
			} else {
				y = Math.max(h, w);
				x = Math.min(h, w);
			}

			url = url.replace("[XxY]", String.format("%dx%d", x, y));

		}
		return url;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells the fetcher to stop pending work early and writes the cache while paused.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
		// A download still running keeps no progress window of this activity on screen.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
