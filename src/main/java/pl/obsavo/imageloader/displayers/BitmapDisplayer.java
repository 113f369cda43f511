package pl.obsavo.imageloader.displayers;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Displays bitmap in {@link ImageView}. Implementers must call
 * {@link ImageView#setImageDrawable(Drawable) ImageView.setImageDrawable(Drawable)} in
 * {@link #display(ImageView, Drawable)} method.
 */
public interface BitmapDisplayer {
	/**
	 * Displays drawable in incoming {@link ImageView} <b>in UI thread</b>
	 * 
	 * @param imageView
	 *            {@link ImageView} which should display image
	 * @param drawable
	 *            Drawable which was loaded
	 */
	void display(ImageView imageView, Drawable drawable);
}
