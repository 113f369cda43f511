/*
 * Sends the user to other apps through intents. rateApp opens this app's store page for viewing.
 * shareAppLink offers that page's address as plain text, and shareWallpaper offers an image file,
 * both through a chooser.
 */
package com.cynelix.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens this app's store page and shares the app's link or a wallpaper file with other apps.
 */
public class ShareManager {

	/**
	 * Appending the package name gives this app's own listing.
	 */
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

	public static void rateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + activity.getPackageName())));
	}

	public static void shareAppLink(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + context.getPackageName());
		// A null title leaves the chooser's heading to the system.
		context.startActivity(Intent.createChooser(intent, null));
	}

	public static void shareWallpaper(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		// The file is passed as a file-scheme Uri built from its path.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
