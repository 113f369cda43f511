// View binding of res/layout/wallpaper_preview_content.xml, written by hand in the form the view-binding generator gives.
package com.cynelix.wallpapers3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
 * Binds wallpaper_preview_content; ActivityWallpaperPreview2Binding.bind also calls this on the
 * view under its fragment_wallpaper_preview ID, so a failure here surfaces while binding that
 * activity layout too.
 */
public final class WallpaperPreviewContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  /**
   * The lookup result is cast to SimpleDraweeView on assignment in bind, so a view of another
   * class under my_image_view makes bind throw ClassCastException there.
   */
  @NonNull
  public final SimpleDraweeView myImageView;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Private; instances come only from bind, once all three children are found.
   */
  private WallpaperPreviewContentBinding(@NonNull FrameLayout rootView, @NonNull HorizontalScrollView horizontalScrollView, @NonNull SimpleDraweeView myImageView, @NonNull FrameLayout progressContainer) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.myImageView = myImageView;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperPreviewContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperPreviewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the returned view the layout's root, which bind
    // expects, while parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.wallpaper_preview_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the three IDs in order: horizontal_scroll_view, my_image_view, then progress_container;
   * the first one absent stops the checks. rootView must be a FrameLayout for the final cast.
   */
  @NonNull
  public static WallpaperPreviewContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.my_image_view;
      SimpleDraweeView myImageView = ViewBindings.findChildViewById(rootView, id);
      if (myImageView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // All three lookups succeeded here, so no field of the new binding is null.
      return new WallpaperPreviewContentBinding((FrameLayout) rootView, horizontalScrollView, myImageView, progressContainer);
    }
    // The ID of the failed lookup is turned into its resource name; for example, with
    // progress_container absent the message ends in :id/progress_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
