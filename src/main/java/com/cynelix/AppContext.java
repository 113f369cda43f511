/*
 * Application subclass that runs the base startup and then copies the category id from an integer
 * resource into a shared static field.
 */
package com.cynelix;

import com.cynelix.activities.BaseAppContext;
import com.cynelix.helpers.StaticValues;

import pl.netplus.corewallpapers.R;

public class AppContext extends BaseAppContext {

	@Override
	public void onCreate() {
		super.onCreate();
		configureStaticValues();
	}

	private void configureStaticValues() {
		StaticValues.APPLICATION_CATEGORY_ID = getResources().getInteger(R.integer.app_category_id);
	}

}
