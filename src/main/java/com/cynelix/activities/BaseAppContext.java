/*
 * At process start, builds a FileManager that is then discarded and increments the stored run
 * count.
 */
package com.cynelix.activities;

import android.app.Application;

import com.cynelix.managers.FileManager;
import com.cynelix.managers.PrefsManager;

public class BaseAppContext extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		configureSDCard();
		PrefsManager.updateRunCount(this);
	}

	private void configureSDCard() {
		new FileManager(this);
	}

}
