// View binding of res/layout/activity_main_pages.xml, written by hand in the form the view-binding generator gives.
package com.cynelix.wallpapers3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.cynelix.wallpapers3d.R;
import com.cynelix.wallpapers3d.controls.FunnyButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds direct references to the views of the main pages layout. Each is looked up once in bind,
 * so callers reach them without calling findViewById.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's top FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout noInternetContainer;

  @NonNull
  public final FunnyButton pageBest;

  @NonNull
  public final LinearLayout pageContainer;

  @NonNull
  public final FunnyButton pageFavorites;

  @NonNull
  public final FunnyButton pageNew;

  @NonNull
  public final FunnyButton pageTopDownload;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout viewServerConfig;

  /**
   * Private, so instances come only from bind, which first checks that every view is present.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout noInternetContainer, @NonNull FunnyButton pageBest, @NonNull LinearLayout pageContainer, @NonNull FunnyButton pageFavorites, @NonNull FunnyButton pageNew, @NonNull FunnyButton pageTopDownload, @NonNull ViewPager pager, @NonNull LinearLayout viewServerConfig) {
    this.rootView = rootView;
    this.noInternetContainer = noInternetContainer;
    this.pageBest = pageBest;
    this.pageContainer = pageContainer;
    this.pageFavorites = pageFavorites;
    this.pageNew = pageNew;
    this.pageTopDownload = pageTopDownload;
    this.pager = pager;
    this.viewServerConfig = viewServerConfig;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and nothing is attached; the
    // caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that the root is attached below only when asked. With
    // attachToParent true, parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.activity_main_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the search, so when a view is absent the break leaves id
    // naming it. The views are checked in this fixed order, and the first missing one ends the
    // search.
    missingId: {
      id = R.id.no_internet_container;
      // Looks for the id among the root's descendants and gives null when none has it.
      FrameLayout noInternetContainer = ViewBindings.findChildViewById(rootView, id);
      if (noInternetContainer == null) {
        break missingId;
      }

      id = R.id.page_best;
      FunnyButton pageBest = ViewBindings.findChildViewById(rootView, id);
      if (pageBest == null) {
        break missingId;
      }

      id = R.id.page_container;
      LinearLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.page_favorites;
      FunnyButton pageFavorites = ViewBindings.findChildViewById(rootView, id);
      if (pageFavorites == null) {
        break missingId;
      }

      id = R.id.page_new;
      FunnyButton pageNew = ViewBindings.findChildViewById(rootView, id);
      if (pageNew == null) {
        break missingId;
      }

      id = R.id.page_top_download;
      FunnyButton pageTopDownload = ViewBindings.findChildViewById(rootView, id);
      if (pageTopDownload == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.view_server_config;
      LinearLayout viewServerConfig = ViewBindings.findChildViewById(rootView, id);
      if (viewServerConfig == null) {
        break missingId;
      }

      // Reaching this line means all eight views were found; the cast holds because the layout's
      // root is a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, noInternetContainer, pageBest, pageContainer, pageFavorites, pageNew, pageTopDownload, pager, viewServerConfig);
    }
    // Turns the id into its resource name, in the package:id/name form, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning null makes a layout without a required view fail at bind
    // time instead of at its first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
