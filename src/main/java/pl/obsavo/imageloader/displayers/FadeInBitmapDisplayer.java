/*
 * Shows a drawable in an ImageView and fades it in. display sets the drawable first and then
 * starts the animation, so the image is in place from the first animation frame. The static
 * animate method can also fade in whatever an ImageView already shows.
 */
package pl.obsavo.imageloader.displayers;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Displays drawable in {@link ImageView} and sets image with fade-in animation
 */
public class FadeInBitmapDisplayer implements BitmapDisplayer {

	private final int durationMillis;

	public FadeInBitmapDisplayer() {
		// The default fade lasts 500 milliseconds.
		this(500);
	}
	/**
	 * @param durationMillis
	 *            Duration of fade-in animation
	 */
	public FadeInBitmapDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	@Override
	public void display(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
		animate(imageView, durationMillis);
	}
	public static void animate(ImageView imageView, int durationMillis) {
			// Alpha goes from fully transparent to opaque, and the decelerate interpolator makes
			// it brighten quickly and then slow near full opacity.
			AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
			fadeImage.setDuration(durationMillis);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			imageView.startAnimation(fadeImage);

	}
}
