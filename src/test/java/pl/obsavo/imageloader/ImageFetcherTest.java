/*
 * Tests ImageFetcher's rule for choosing a decode size, and how it loads images under the pause
 * and early-exit flags. jpeg() writes a blank JPEG of the chosen size to a temp file with ImageIO.
 * The second test attaches a fetcher with an image cache to a fresh FragmentActivity. It then
 * checks that a given local file is used, that paused or exiting loads set no drawable and send no
 * request, and that a load completes once both flags are cleared.
 */
package pl.obsavo.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.cynelix.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** Decoding to the size asked, the local file first, pause and early exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFetcherTest {
	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	/**
	 * Prefix of the image URLs; the second test asserts that no recorded request starts with it
	 * while loads are paused or exiting.
	 */
	private static final String MINI = "http://cdn.wallpapers.example/api/android_en_v2/pobierz_jpg_mini,";

	@Test
	public void decodesHalvingWhileBothSidesStayAtLeastTheSizeAsked() throws Exception {
		File file = jpeg(1000, 800);
		// 1000×800 asked 300×300: one halving gives 500×400 with both sides still ≥ 300, while a
		// second would give 250×200, so 500.
		assertEquals(500, ImageFetcher.decode(file, 300, 300).getWidth());
		// 200×200: 500×400, then 250×200 still keeps both sides ≥ 200, while 125×100 would not, so
		// 250.
		assertEquals(250, ImageFetcher.decode(file, 200, 200).getWidth());
		// 600×500: even one halving, to 500×400, drops below, so the image stays full size at
		// 1000.
		assertEquals(1000, ImageFetcher.decode(file, 600, 500).getWidth());
	}

	@Test
	public void localFileWinsAndPausedOrExitingWorkLoadsNothing() throws Exception {
		TestSupport.server();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ImageFetcher fetcher = new ImageFetcher(activity, 100);
		fetcher.addImageCache(activity.getSupportFragmentManager(), new ImageCache.ImageCacheParams(activity, "test"));
		// With 300 by 300 asked for local files, the 1000 by 800 file below decodes 500 wide, as
		// in the first test.
		fetcher.setImageSizeFromFile(300, 300);

		ImageView fromFile = new ImageView(activity);
		// The file given as third argument is decoded in place of fetching the URL.
		fetcher.loadImage(MINI + "101.jpg", fromFile, jpeg(1000, 800));
		TestSupport.idleUntil(() -> fromFile.getDrawable() != null);
		assertEquals(500, ((BitmapDrawable) fromFile.getDrawable()).getBitmap().getWidth());

		ImageView paused = new ImageView(activity);
		fetcher.setPauseWork(true);
		fetcher.loadImage(MINI + "102.jpg", paused);
		// The sleeps give the background work time to run if the flags failed to hold it back.
		Thread.sleep(300);
		// Early exit is set before unpausing, so both the waiting load for 102 and the new load
		// for 103 end without a drawable.
		fetcher.setExitTasksEarly(true);
		ImageView exiting = new ImageView(activity);
		fetcher.loadImage(MINI + "103.jpg", exiting);
		fetcher.setPauseWork(false);
		Thread.sleep(300);
		TestSupport.idleUntil(() -> true);
		assertNull(paused.getDrawable());
		assertNull(exiting.getDrawable());
		assertFalse(TestSupport.requests().stream().anyMatch(r -> r.startsWith(MINI)));

		// With both flags cleared, loading 102 again has to complete.
		fetcher.setExitTasksEarly(false);
		fetcher.loadImage(MINI + "102.jpg", paused);
		TestSupport.idleUntil(() -> paused.getDrawable() != null);
		assertEquals(150, ((BitmapDrawable) paused.getDrawable()).getBitmap().getWidth());
	}

	private static File jpeg(int width, int height) throws Exception {
		File file = File.createTempFile("wallpaper", ".jpg");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}
}
