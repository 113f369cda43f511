/*
 * Main screen holding a drawer of categories and a content container. Picking a category puts a
 * grid fragment for it into the container, while two reserved ids open the about screen or share
 * the app link instead. The drawer fragment is found and set up in onCreate, and the menu and
 * menu-key handlers rely on it. The stored title is shown in the action bar whenever the options
 * menu is built with the drawer closed.
 */
package com.cynelix.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;

import com.cynelix.entities.Category;
import com.cynelix.fragments.FragmentCategoryGridView;
import com.cynelix.fragments.navigation.CategoryListFragment;
import com.cynelix.fragments.navigation.NavigationDrawerFragment;
import com.cynelix.helpers.SingletonLoadedContent;
import com.cynelix.helpers.StaticValues;
import com.cynelix.managers.ShareManager;

import pl.netplus.corewallpapers.R;

public class MainActivity extends RootBaseActivity implements CategoryListFragment.NavigationCallbacks {

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The layout's drawer fragment must be a CategoryListFragment, or this cast fails.
		mNavigationDrawerFragment = (CategoryListFragment) getSupportFragmentManager().findFragmentById(
				R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
	}

	@SuppressWarnings("deprecation")
	public void restoreActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean handled;
		// With the drawer closed, only the title is restored and no menu items are added; with it
		// open, the superclass decides.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			restoreActionBar();
			handled = true;
		} else {
			handled = super.onCreateOptionsMenu(menu);
		}

		return handled;
	}

	@Override
	public void onCategoryItemSelected(Category category) {

		if (category != null) {
			// The reserved ids are checked first, so they never load a grid.
			if (category.getId() == StaticValues.NAVIGATION_CATEGORY_ABOUT) {
				navigationAboutClick();
			} else if (category.getId() == StaticValues.NAVIGATION_CATEGORY_SHARE_APP) {

				ShareManager.shareAppLink(this);

			} else {
				backPressCount = 0;
				// Cached content is cleared before the new category's grid replaces the old one.
				SingletonLoadedContent.getInstance().clearCache();
				mTitle = category.getName();
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.container, FragmentCategoryGridView.newInstance(category)).commit();
			}

		}
	}

	private void navigationAboutClick() {
		Intent intent = new Intent(this, ActivityAbout.class);
		startActivity(intent);

	}

	@Override
	public void onNoCategoriesLoaded() {

		FragmentManager fragmentManager = getSupportFragmentManager();
		// With no categories, the grid is still shown, built from a null category.
		fragmentManager.beginTransaction().replace(R.id.container, FragmentCategoryGridView.newInstance(null))
				.commit();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// The menu key toggles the drawer and consumes the event; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU && mNavigationDrawerFragment != null) {
			if (mNavigationDrawerFragment.isDrawerOpen()) {
				mNavigationDrawerFragment.closeDrawer();
			} else {
				mNavigationDrawerFragment.openDrawer();
			}
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

}
