/*
 * Shows the images of one category as a grid of thumbnails and opens ImageDetailsActivity when a
 * cell is tapped. onCreate builds the caching ImageFetcher and the adapter and reads the category
 * from the arguments. onActivityCreated then asks CategoryContentManager for the content. Its
 * success callback reads the stored category back from DownloadContentSingleton and splits its
 * comma-separated item ids into the adapter. The favorites category is first filled from
 * FavoriteManager. The public static REMOVED_FROM_FAVORITES_ID is shared state that onResume reads
 * and resets, and onPause and onDestroy flush and close the fetcher's cache.
 */
package com.cynelix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynelix.activities.ImageDetailsActivity;
import com.cynelix.activities.RootBaseActivity;
import com.cynelix.adapters.ImageAdapter;
import com.cynelix.entities.Category;
import com.cynelix.helpers.DownloadContentSingleton;
import com.cynelix.helpers.StaticValues;
import com.cynelix.managers.FavoriteManager;
import com.cynelix.task.communication.CategoryContentManager;
import com.cynelix.task.communication.IContentResponse;

import java.util.ArrayList;
import java.util.Arrays;

import pl.netplus.corewallpapers.R;
import pl.obsavo.imageloader.ImageCache;
import pl.obsavo.imageloader.ImageFetcher;
import pl.obsavo.imageloader.displayers.BitmapDisplayer;
import pl.obsavo.imageloader.displayers.FadeInBitmapDisplayer;

public class FragmentCategoryGridView extends Fragment {

	private static final String ARG_SELECTED_CATEGORY = "category";
	private static final String IMAGE_CACHE_DIR = "thumbs";

	/**
	 * A nonzero value is an image id to drop from the grid on the next onResume; zero means
	 * nothing is pending.
	 */
	public static int REMOVED_FROM_FAVORITES_ID = 0;
	private GridView imagesGrid;
	private ImageAdapter mAdapter;
	private ImageFetcher mImageFetcher;
	private Category category;
	/**
	 * Handed to the ImageFetcher in onCreate, so changing it later has no effect on an existing
	 * fetcher.
	 */
	private int mImageThumbSize = 300;

	private ProgressBar progressBar;
	private TextView tvMessage;
	private CategoryContentManager manager;

	/**
	 * The category travels as a Serializable argument, so it is still available when the framework
	 * recreates the fragment from its arguments.
	 */
	public static FragmentCategoryGridView newInstance(Category category) {
		FragmentCategoryGridView fragment = new FragmentCategoryGridView();
		Bundle args = new Bundle();
		args.putSerializable(ARG_SELECTED_CATEGORY, category);
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentCategoryGridView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
		BitmapDisplayer bitmapDisplayer = new FadeInBitmapDisplayer(500);
		mImageFetcher.setImageBitmapDisplayer(bitmapDisplayer);

		if (getArguments() != null) {
			category = (Category) getArguments().getSerializable(ARG_SELECTED_CATEGORY);
		}

		// The adapter belongs to the fragment rather than the view, so a recreated grid in
		// onCreateView can reuse the images it already holds.
		mAdapter = new ImageAdapter(getActivity(), mImageFetcher);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_categorry_content, container, false);
		imagesGrid = (GridView) rootView.findViewById(R.id.gridView);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		tvMessage = (TextView) rootView.findViewById(R.id.tv_message);

		imagesGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Decoding pauses while the grid flings past cells, and resumes once scrolling
				// becomes idle or touch-driven.
				if (scrollState == SCROLL_STATE_FLING) {
					mImageFetcher.setPauseWork(true);
				} else {
					mImageFetcher.setPauseWork(false);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
				// The id passed on is the adapter's item id for the tapped position, not the
				// position itself.
				intent.putExtra(ImageDetailsActivity.ARG_IMAGE_ID, id);
				startActivity(intent);
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadContentIfNeeded();
	}

	private void loadContentIfNeeded() {
		// When BlockApp is set nothing is requested, and the progress bar and message stay as
		// inflated.
		if (!RootBaseActivity.BlockApp) {

			// -1 is the favorites category, its items come from local storage
			if (category != null && category.getId() == StaticValues.NAVIGATION_CATEGORY_FAVORITES) {
				// Favorites come from local storage and are stored in the singleton, so
				// loadImageGridIfNeeded can read them back the same way as downloaded categories;
				// the download call below still runs for them.
				category.setItems(new FavoriteManager(getActivity()).getAppFavotires());
				DownloadContentSingleton.getInstance().addNewCategoryDetails(category);
			}

			// Created once per fragment instance and reused when the content is loaded again.
			if (manager == null) {
				manager = new CategoryContentManager(getActivity(), new IContentResponse<Category>() {

					@Override
					public void onResponse(Category content) {
						changeProgressBarState(false);
						setMessageText(null);
						// The content argument is ignored; the grid reads the category from
						// DownloadContentSingleton instead.
						loadImageGridIfNeeded();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						changeProgressBarState(false);
						// As in loadImageGridIfNeeded, an error that arrives after detaching has no
						// activity to read the message from.
						if (getActivity() != null) {
							setMessageText(getString(R.string.download_data_error));
						}
					}
				});
			}

			if (category != null) {
				changeProgressBarState(true);
				manager.downloadCategoryContent(category);
			} else {
				changeProgressBarState(false);
				// Safe to read the activity here because the only caller runs from
				// onActivityCreated.
				setMessageText(getActivity().getString(R.string.no_internet_connection));
			}
		}
	}

	/**
	 * Showing the bar also sets the loading message; hiding it leaves the message as it is, so
	 * callers set their own afterwards.
	 */
	private synchronized void changeProgressBarState(boolean isVisible) {
		if (isVisible) {
			setMessageText(getString(R.string.loading_data));
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A null or empty text hides the message view instead of showing a blank one.
	 */
	private synchronized void setMessageText(String text) {
		if (text != null && text.length() > 0) {
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(text);
		} else {
			tvMessage.setVisibility(View.GONE);
		}
	}

	private void loadImageGridIfNeeded() {

		if (getActivity() != null && category != null) {

			// The singleton must already hold this category with non-null items, otherwise the
			// next line throws. For example, "12,15,20" yields three ids.
			final Category cat = DownloadContentSingleton.getInstance().getCategoryDetails(category.getId());

			String[] items = null;

			if (cat.getItems().length() > 0) {
				items = cat.getItems().split(",");
			}

			// An empty items string leaves items null, so this branch only shows an empty-state
			// message when the adapter already holds no images.
			if (items != null && items.length > 0) {
				// This replaces whatever the adapter already holds.
				mAdapter.addImages(new ArrayList<String>(Arrays.asList(items)));
			} else {
				checkIsAdapterEmpty();
			}

			// The adapter is attached only once; later loads just change its contents.
			if (imagesGrid.getAdapter() == null) {
				imagesGrid.setAdapter(mAdapter);
			}
		}
	}

	private void checkIsAdapterEmpty() {
		// The message depends on whether this is the favorites category. An adapter that still
		// holds earlier images shows no message.
		if (mAdapter == null || mAdapter.isEmpty()) {
			if (category.getId() == StaticValues.NAVIGATION_CATEGORY_FAVORITES) {
				setMessageText(getActivity().getString(R.string.message_no_favotires));
			} else {
				setMessageText(getActivity().getString(R.string.message_no_wallpapers_at_category));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);

		// The adapter keys images by string id, so 42 removes "42". If that was the last favorite,
		// checkIsAdapterEmpty then shows the no-favorites message.
		if (REMOVED_FROM_FAVORITES_ID != 0 && mAdapter != null) {
			mAdapter.remove(String.valueOf(REMOVED_FROM_FAVORITES_ID));
			REMOVED_FROM_FAVORITES_ID = 0;
			checkIsAdapterEmpty();
		}

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setPauseWork(false);
		// Lets pending loads stop while paused, and writes out whatever the cache still holds;
		// onResume clears the exit flag again.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cache is closed only when the fragment itself is destroyed, not when its view is.
		mImageFetcher.closeCache();
	}

}
