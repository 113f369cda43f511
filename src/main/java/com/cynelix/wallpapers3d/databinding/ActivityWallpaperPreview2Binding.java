// View binding of res/layout/activity_wallpaper_preview2.xml, written by hand in the form the view-binding generator gives.
package com.cynelix.wallpapers3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cynelix.wallpapers3d.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds a direct reference to each view of activity_wallpaper_preview2 that has an ID, found once
 * by bind so callers skip repeated lookups; each field is non-null because bind throws rather than
 * build a binding with any view absent.
 */
public final class ActivityWallpaperPreview2Binding implements ViewBinding {
  /**
   * Private and reached through getRoot; typed FrameLayout because bind casts the given root to
   * that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView adView;

  @NonNull
  public final ProgressBar adsBefore;

  /**
   * Typed as plain View, so bind accepts a view of any class under this ID.
   */
  @NonNull
  public final View adsBlackBackground;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrevious;

  @NonNull
  public final Button btnSetWallpaper;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnInfo;

  /**
   * Not a view but a nested binding, built by WallpaperPreviewContentBinding.bind from the view
   * found under this ID, so its children are reached as fragmentWallpaperPreview.myImageView and
   * so on.
   */
  @NonNull
  public final WallpaperPreviewContentBinding fragmentWallpaperPreview;

  @NonNull
  public final FrameLayout noInternetContainer;

  @NonNull
  public final LinearLayout wallapaperSetView;

  @NonNull
  public final Button wallapaperSetViewBtn;

  @NonNull
  public final ImageView wallapaperSetViewImage;

  @NonNull
  public final TextView wallapaperSetViewText;

  /**
   * Private, so instances come only from bind, directly or through inflate, after each argument
   * has been checked for null.
   */
  private ActivityWallpaperPreview2Binding(@NonNull FrameLayout rootView, @NonNull TextView adView, @NonNull ProgressBar adsBefore, @NonNull View adsBlackBackground, @NonNull ImageButton btnFavorite, @NonNull Button btnNext, @NonNull Button btnPrevious, @NonNull Button btnSetWallpaper, @NonNull Button btnShare, @NonNull Button btnBack, @NonNull Button btnInfo, @NonNull WallpaperPreviewContentBinding fragmentWallpaperPreview, @NonNull FrameLayout noInternetContainer, @NonNull LinearLayout wallapaperSetView, @NonNull Button wallapaperSetViewBtn, @NonNull ImageView wallapaperSetViewImage, @NonNull TextView wallapaperSetViewText) {
    this.rootView = rootView;
    this.adView = adView;
    this.adsBefore = adsBefore;
    this.adsBlackBackground = adsBlackBackground;
    this.btnFavorite = btnFavorite;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnSetWallpaper = btnSetWallpaper;
    this.btnShare = btnShare;
    this.btnBack = btnBack;
    this.btnInfo = btnInfo;
    this.fragmentWallpaperPreview = fragmentWallpaperPreview;
    this.noInternetContainer = noInternetContainer;
    this.wallapaperSetView = wallapaperSetView;
    this.wallapaperSetViewBtn = wallapaperSetViewBtn;
    this.wallapaperSetViewImage = wallapaperSetViewImage;
    this.wallapaperSetViewText = wallapaperSetViewText;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout so callers need no cast, and gives the
   * same root on every call.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from the XML; adding it to a container later
   * gives it that container's defaults.
   */
  @NonNull
  public static ActivityWallpaperPreview2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperPreview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because inflate with attach true returns the parent
    // rather than the new root; the parent still supplies the root's layout params, and attaching
    // is done by hand below so bind gets the root itself.
    View root = inflater.inflate(R.layout.activity_wallpaper_preview2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child beneath rootView by ID, in field order; the first one absent ends
   * the search and is named in the exception. rootView must be a FrameLayout, or the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityWallpaperPreview2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a failed lookup the break leaves id holding the ID that failed, which the code after the
    // block reads to build its message.
    missingId: {
      id = R.id.adView;
      TextView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.ads_before;
      ProgressBar adsBefore = ViewBindings.findChildViewById(rootView, id);
      if (adsBefore == null) {
        break missingId;
      }

      id = R.id.ads_black_background;
      View adsBlackBackground = ViewBindings.findChildViewById(rootView, id);
      if (adsBlackBackground == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      Button btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnSetWallpaper;
      Button btnSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_info;
      Button btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.fragment_wallpaper_preview;
      View fragmentWallpaperPreview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWallpaperPreview == null) {
        break missingId;
      }
      // Bound at once, so a child absent inside the included layout throws from that nested bind,
      // naming its own ID, before the lookups below run.
      WallpaperPreviewContentBinding binding_fragmentWallpaperPreview = WallpaperPreviewContentBinding.bind(fragmentWallpaperPreview);

      id = R.id.no_internet_container;
      FrameLayout noInternetContainer = ViewBindings.findChildViewById(rootView, id);
      if (noInternetContainer == null) {
        break missingId;
      }

      id = R.id.wallapaper_set_view;
      LinearLayout wallapaperSetView = ViewBindings.findChildViewById(rootView, id);
      if (wallapaperSetView == null) {
        break missingId;
      }

      id = R.id.wallapaper_set_view_btn;
      Button wallapaperSetViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (wallapaperSetViewBtn == null) {
        break missingId;
      }

      id = R.id.wallapaper_set_view_image;
      ImageView wallapaperSetViewImage = ViewBindings.findChildViewById(rootView, id);
      if (wallapaperSetViewImage == null) {
        break missingId;
      }

      id = R.id.wallapaper_set_view_text;
      TextView wallapaperSetViewText = ViewBindings.findChildViewById(rootView, id);
      if (wallapaperSetViewText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the nested binding is passed in place
      // of the raw included view.
      return new ActivityWallpaperPreview2Binding((FrameLayout) rootView, adView, adsBefore, adsBlackBackground, btnFavorite, btnNext, btnPrevious, btnSetWallpaper, btnShare, btnBack, btnInfo, binding_fragmentWallpaperPreview, noInternetContainer, wallapaperSetView, wallapaperSetViewBtn, wallapaperSetViewImage, wallapaperSetViewText);
    }
    // getResourceName turns the integer ID into its full name; for example, with btn_info absent
    // the message ends in :id/btn_info.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, keeps the non-null promise of the fields above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
