package com.cynelix.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import pl.netplus.corewallpapers.R;

/**
 * The about screen, opened from the navigation entry with category id -2: the app's name and
 * version.
 */
public class ActivityAbout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getString(R.string.app_name);
		try {
			text += " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the running app always finds itself
		}
		TextView view = new TextView(this);
		view.setPadding(32, 32, 32, 32);
		view.setText(text);
		setContentView(view);
	}
}
