// View binding of res/layout/activity_set_wallpaper.xml, written by hand in the form the view-binding generator gives.
package com.cynelix.wallpapers3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cynelix.wallpapers3d.R;
import com.facebook.drawee.view.SimpleDraweeView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * References to the twelve views of the set-wallpaper layout, found and checked once in bind. All
 * of them are non-null for every instance.
 */
public final class ActivitySetWallpaperBinding implements ViewBinding {
  /**
   * The layout's top FrameLayout, given out by getRoot and cast from the inflated root in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar adsBefore;

  /**
   * Typed as a plain View, so only View's methods are reachable through this field.
   */
  @NonNull
  public final View adsBlackBackground;

  @NonNull
  public final SimpleDraweeView blurImageView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnSet;

  @NonNull
  public final Button btnSetOnLockScreen;

  @NonNull
  public final Button btnSetWallpaper;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final SimpleDraweeView contentImageView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ImageView setFrameHelper;

  /**
   * Private: only bind calls it, after each of the twelve lookups has succeeded.
   */
  private ActivitySetWallpaperBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar adsBefore, @NonNull View adsBlackBackground, @NonNull SimpleDraweeView blurImageView, @NonNull Button btnDownload, @NonNull Button btnSet, @NonNull Button btnSetOnLockScreen, @NonNull Button btnSetWallpaper, @NonNull Button btnBack, @NonNull SimpleDraweeView contentImageView, @NonNull HorizontalScrollView horizontalScrollView, @NonNull FrameLayout progressContainer, @NonNull ImageView setFrameHelper) {
    this.rootView = rootView;
    this.adsBefore = adsBefore;
    this.adsBlackBackground = adsBlackBackground;
    this.blurImageView = blurImageView;
    this.btnDownload = btnDownload;
    this.btnSet = btnSet;
    this.btnSetOnLockScreen = btnSetOnLockScreen;
    this.btnSetWallpaper = btnSetWallpaper;
    this.btnBack = btnBack;
    this.contentImageView = contentImageView;
    this.horizontalScrollView = horizontalScrollView;
    this.progressContainer = progressContainer;
    this.setFrameHelper = setFrameHelper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is neither attached nor given layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflate from attaching the root, so the attachToParent check below is
    // the only place that adds it. A true value with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_set_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding always goes through bind, so a view missing from an inflated layout is reported the
    // same way as one passed in directly.
    return bind(root);
  }

  @NonNull
  public static ActivitySetWallpaperBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first writes its id into id, and a null result breaks out of this block, leaving
    // id set to the first view that was not found. Later views are not searched once one is
    // missing.
    missingId: {
      id = R.id.ads_before;
      // Finds the descendant with this id, or null if the layout has none.
      ProgressBar adsBefore = ViewBindings.findChildViewById(rootView, id);
      if (adsBefore == null) {
        break missingId;
      }

      id = R.id.ads_black_background;
      View adsBlackBackground = ViewBindings.findChildViewById(rootView, id);
      if (adsBlackBackground == null) {
        break missingId;
      }

      id = R.id.blurImageView;
      SimpleDraweeView blurImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageView == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnSet;
      Button btnSet = ViewBindings.findChildViewById(rootView, id);
      if (btnSet == null) {
        break missingId;
      }

      id = R.id.btnSetOnLockScreen;
      Button btnSetOnLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnSetOnLockScreen == null) {
        break missingId;
      }

      id = R.id.btnSetWallpaper;
      Button btnSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }

      // This id is written with an underscore, unlike the btnSet family above, and its field name
      // is converted from it to btnBack.
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.content_image_view;
      SimpleDraweeView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.set_frame_helper;
      ImageView setFrameHelper = ViewBindings.findChildViewById(rootView, id);
      if (setFrameHelper == null) {
        break missingId;
      }

      // Only reached when none of the twelve lookups broke out; the cast relies on the layout's
      // root being a FrameLayout.
      return new ActivitySetWallpaperBinding((FrameLayout) rootView, adsBefore, adsBlackBackground, blurImageView, btnDownload, btnSet, btnSetOnLockScreen, btnSetWallpaper, btnBack, contentImageView, horizontalScrollView, progressContainer, setFrameHelper);
    }
    // Resolves the failing id to its full resource name, such as one ending in
    // id/set_frame_helper, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, so no caller ever sees a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
