/*
 * Builds the navigation drawer's category list, which has a search box. Typing updates
 * mLastSearchText and requests the list again from CategoriesListManager. Its response goes to
 * updateListView, which rebuilds the adapter with the matching categories, an online-search entry
 * when there is search text, and an options section with favorites and share. Choices reach the
 * host through NavigationCallbacks, which onAttach requires. mCurrentSelectedPosition holds either
 * a row index or a negative marker: INITIAL_VALUE means nothing chosen yet, so the first category
 * is auto-selected, and INT_AFTER_SEARCH means the choice came from search or favorites.
 * mFromSavedInstance mutes the text watcher until the first rebuild after restoring.
 */
package com.cynelix.fragments.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynelix.adapters.NewCategoryAdapter;
import com.cynelix.entities.Category;
import com.cynelix.helpers.DownloadContentSingleton;
import com.cynelix.helpers.StaticValues;
import com.cynelix.task.communication.CategoriesListManager;
import com.cynelix.task.communication.IContentResponse;

import java.util.ArrayList;

import pl.netplus.corewallpapers.R;

/**
 * Navigation drawer fragment presenting the category list with a search box.
 */
public class CategoryListFragment extends NavigationDrawerFragment {
	/**
	 * Both markers are negative, so they cannot be mistaken for a real row index, which is zero or
	 * more.
	 */
	private static final int INITIAL_VALUE = -10;
	private static final int INT_AFTER_SEARCH = -20;

	private static final String ARG_LAST_SEARCH_TEXT = "lastsearchtext";
	private static final String ARG_LAST_SELECTED_ITEM_POSITION = "lastposition";

	private int mCurrentSelectedPosition = INITIAL_VALUE;
	private String mLastSearchText;
	private boolean mFromSavedInstance = false;
	private boolean mIsAfterSearch;

	private ListView listView;
	private EditText etbxText;
	private ImageButton btnSearch;
	private NewCategoryAdapter mListAdapter;
	private NavigationCallbacks mCallbacks;
	private ProgressBar progressBar;
	private TextView tvMessage;

	private CategoriesListManager manager;

	public CategoryListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(ARG_LAST_SELECTED_ITEM_POSITION);
			mLastSearchText = savedInstanceState.getString(ARG_LAST_SEARCH_TEXT);
			mFromSavedInstance = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

		listView = (ListView) rootView.findViewById(R.id.listView);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		tvMessage = (TextView) rootView.findViewById(R.id.tv_message);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				selectItem(position, (Category) parent.getItemAtPosition(position));
			}
		});

		configureSearchView(rootView);

		return rootView;
	}

	private void configureSearchView(View rootView) {
		etbxText = (EditText) rootView.findViewById(R.id.etbx_searchtext);

		etbxText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// While restoring, text changes do not trigger a reload; updateListView clears the
				// flag after the first rebuild.
				if (!mFromSavedInstance) {
					mCurrentSelectedPosition = INT_AFTER_SEARCH;
					// Stored as typed, not lowercased, which is harmless because filterItems
					// lowercases both sides.
					mLastSearchText = String.valueOf(s);
					reloadCategoryListIfNeeded();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnSearch = (ImageButton) rootView.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeybord();
				mCurrentSelectedPosition = INT_AFTER_SEARCH;
				// With empty search text this is null and nothing is sent to the host, although
				// the keyboard is hidden and the marker is set.
				Category cat = createSerachCategory();
				if (cat != null) {
					mCallbacks.onCategoryItemSelected(cat);
					mDrawerLayout.closeDrawers();
				}
			}
		});
	}

	private void hideKeybord() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etbxText.getWindowToken(), 0);
	}

	protected void searchByText(String searchText) {

		if (!TextUtils.isEmpty(searchText)) {
			mIsAfterSearch = true;
			mLastSearchText = searchText.toLowerCase();
			reloadCategoryListIfNeeded();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume requests the list again with the current search text, which may be null on
		// the first load.
		reloadCategoryListIfNeeded();
	}

	/**
	 * starts downloading the category list for the last search text
	 */
	private void reloadCategoryListIfNeeded() {

		// The manager and its listeners are created once and reused for every later request.
		if (manager == null) {
			manager = new CategoriesListManager(getActivity(), new IContentResponse<ArrayList<Category>>() {

				@Override
				public void onResponse(ArrayList<Category> content) {
					updateListView(content);
					changeProgressBarState(false);
					setMessageText(null);
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// On error the list is rebuilt with no categories, leaving only the search
					// entry and options. If nothing was selected yet, the host is told that no
					// categories loaded.
					changeProgressBarState(false);
					setMessageText(null);
					updateListView(null);
				}

			});
		}

		changeProgressBarState(true);
		manager.downloadCategoriesList(mLastSearchText);
	}

	protected void configureAdapter() {

		// A missing adapter, for example after the reload action detaches it, gets a fresh one;
		// otherwise the existing one is emptied before the rebuild.
		if (listView.getAdapter() == null) {
			mListAdapter = new NewCategoryAdapter(getActivity(), R.layout.row_category);
			listView.setAdapter(mListAdapter);
		}

		mListAdapter.clearList();
	}

	/**
	 * The position is the adapter row, which counts separators and headers as well as categories.
	 */
	private void selectItem(int position, Category category) {
		mCurrentSelectedPosition = position;
		if (listView != null) {
			listView.setItemChecked(position, true);
		}

		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}

		if (mCallbacks != null) {
			mCallbacks.onCategoryItemSelected(category);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallbacks = (NavigationCallbacks) activity;
		} catch (ClassCastException e) {
			// The host activity must implement NavigationCallbacks, or attaching fails
			// immediately.
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	private synchronized void changeProgressBarState(boolean isVisible) {
		if (isVisible) {
			setMessageText(getActivity().getString(R.string.loading_data));
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private synchronized void setMessageText(String text) {
		if (text != null && text.length() > 0) {
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(text);
		} else {
			tvMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.action_reload) {
			// Detaching the adapter makes configureAdapter create a new one, and clearing the
			// singleton makes the list download again instead of being served from memory.
			listView.setAdapter(null);
			DownloadContentSingleton.getInstance().clearCategories();
			reloadCategoryListIfNeeded();
		} else if (item.getItemId() == R.id.action_favorites) {
			Category cat = new Category(StaticValues.NAVIGATION_CATEGORY_FAVORITES, getString(R.string.root_favorite), null);
			mCurrentSelectedPosition = INT_AFTER_SEARCH;
			mCallbacks.onCategoryItemSelected(cat);
			mDrawerLayout.closeDrawers();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the box's current text rather than mLastSearchText, which searchByText may have
		// lowercased.
		outState.putString(ARG_LAST_SEARCH_TEXT, etbxText.getText().toString());
		outState.putInt(ARG_LAST_SELECTED_ITEM_POSITION, mCurrentSelectedPosition);
	}

	/**
	 * load items on list
	 */
	private void updateListView(ArrayList<Category> items) {

		// Responses that arrive after the fragment has detached are dropped.
		if (getActivity() != null) {

			configureAdapter();

			// filtered items if any search
			ArrayList<Category> list = filterItems(items);

			if (list != null) {
				// The rebuilt order is separator, categories header, filtered categories, optional
				// search entry, separator, options header, favorites and share.
				mListAdapter.addSeparator();
				mListAdapter.addHeader(getString(R.string.root_categories));
				mListAdapter.addItems(list);
			}

			if (!TextUtils.isEmpty(mLastSearchText)) {
				final Category cat = createSerachCategory();
				mListAdapter.addItem(cat);
			}

			mListAdapter.addSeparator();
			mListAdapter.addHeader(getString(R.string.root_options));
			// favorites
			mListAdapter.addItem(new Category(StaticValues.NAVIGATION_CATEGORY_FAVORITES, getString(R.string.root_favorite), null));

			// share app
			mListAdapter.addItem(new Category(StaticValues.NAVIGATION_CATEGORY_SHARE_APP, getString(R.string.root_share_app), null));

			mListAdapter.notifyDataSetChanged();

			if (mFromSavedInstance) {
				mFromSavedInstance = false;
				// Reapplies the row saved in onSaveInstanceState, then leaves restore mode so
				// typing triggers reloads again.
				listView.setSelection(mCurrentSelectedPosition);
				listView.setItemChecked(mCurrentSelectedPosition, true);
			} else {
				if (mCurrentSelectedPosition == INITIAL_VALUE && list != null && !list.isEmpty()) {
					// set selected first from list
					final Category defaultCategory = list.get(0);
					// The first category's row is looked up because the separator and header in
					// front of it shift its index.
					int index = mListAdapter.getObjectPosition(defaultCategory);
					selectItem(index, defaultCategory);
				} else if (mCurrentSelectedPosition == INT_AFTER_SEARCH) {
					listView.setSelection(mCurrentSelectedPosition);
					listView.setItemChecked(mCurrentSelectedPosition, true);
				} else if (mCurrentSelectedPosition < 0 && list == null) {
					mCallbacks.onNoCategoriesLoaded();
				}
			}
		}
	}

	private Category createSerachCategory() {
		Category category = null;
		if (!TextUtils.isEmpty(mLastSearchText)) {
			// -4 marks the online search entry
			category = new Category(StaticValues.NAVIGATION_CATEGORY_LAST_SEARCH, getString(R.string.search_online) + mLastSearchText, null);
			category.setSearchAt(mLastSearchText);
		}

		return category;
	}

	private ArrayList<Category> filterItems(ArrayList<Category> items) {
		ArrayList<Category> list;

		// Both the category name and the search text are lowercased, e.g. "Sea" matches "Seaside".
		// With no search text the same list instance is returned, possibly null.
		if (!TextUtils.isEmpty(mLastSearchText) && items != null) {
			list = new ArrayList<Category>();
			for (Category item : items) {
				// Matching is a case-insensitive substring test, so an empty result list is
				// possible and is returned as is.
				if (item.getName().toLowerCase().contains(mLastSearchText.toLowerCase())) {
					list.add(item);
				}
			}
		} else {
			list = items;
		}

		return list;
	}

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationCallbacks {
		/**
		 * Receives the chosen category, which can be a real category, the search entry or
		 * favorites.
		 */
		void onCategoryItemSelected(Category category);

		/**
		 * Called when the first load yields no list while no row has been selected.
		 */
		void onNoCategoriesLoaded();
	}
}
