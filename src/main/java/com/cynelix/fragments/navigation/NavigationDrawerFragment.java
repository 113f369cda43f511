package com.cynelix.fragments.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import pl.netplus.corewallpapers.R;

/**
 * A fragment that lives in a DrawerLayout's drawer. While the drawer is open it shows the drawer's
 * options menu (reload, favourites); subclasses handle the items.
 */
public class NavigationDrawerFragment extends Fragment {

	protected DrawerLayout mDrawerLayout;
	protected View mFragmentContainerView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * @param fragmentId
	 *            the id of this fragment's view in the activity's layout
	 * @param drawerLayout
	 *            the DrawerLayout that holds it
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				getActivity().invalidateOptionsMenu();
			}
		});
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void openDrawer() {
		mDrawerLayout.openDrawer(mFragmentContainerView);
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mFragmentContainerView);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (isDrawerOpen()) {
			inflater.inflate(R.menu.menu_navigation_drawer, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
}
