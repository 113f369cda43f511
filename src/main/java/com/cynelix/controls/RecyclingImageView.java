package com.cynelix.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the wallpaper grid and the details screen, filled by ImageFetcher. Grid cells are
 * recycled: ImageFetcher shows in it only the last address it was given.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
