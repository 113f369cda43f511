package pl.obsavo.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.cynelix.helpers.SingletonLoadedContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.obsavo.imageloader.displayers.BitmapDisplayer;

/**
 * Loads images into ImageViews off the main thread: from the given local file when it exists, else
 * from the disk cache, downloading into it over HTTP first when needed. Each bitmap is decoded to
 * about the size asked, kept in the memory cache and shown through the BitmapDisplayer on the main
 * thread, and only while it is still the last address given for that view (SingletonLoadedContent):
 * grid cells are recycled.
 */
public class ImageFetcher {

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final int imageSize;
	private int fileWidth;
	private int fileHeight;
	private ImageCache imageCache;
	private BitmapDisplayer displayer;

	private final Object pauseWorkLock = new Object();
	private boolean pauseWork;
	private volatile boolean exitTasksEarly;

	/**
	 * @param imageSize
	 *            the width and height a downloaded image is decoded to, at least
	 */
	public ImageFetcher(Context context, int imageSize) {
		this.resources = context.getResources();
		this.imageSize = imageSize;
		this.fileWidth = imageSize;
		this.fileHeight = imageSize;
	}

	/**
	 * The size an image read from a local file is decoded to, at least.
	 */
	public void setImageSizeFromFile(int width, int height) {
		fileWidth = width;
		fileHeight = height;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		imageCache = ImageCache.getInstance(fragmentManager, params);
	}

	public void setImageBitmapDisplayer(BitmapDisplayer displayer) {
		this.displayer = displayer;
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, null);
	}

	/**
	 * Shows url's image in imageView, read from sourceFile instead when that file exists.
	 */
	public void loadImage(final String url, final ImageView imageView, final File sourceFile) {
		SingletonLoadedContent.getInstance().putNewImageView(imageView, url);
		BitmapDrawable cached = imageCache.getBitmapFromMemCache(url);
		if (cached != null) {
			imageView.setImageDrawable(cached);
			return;
		}
		imageView.setImageDrawable(null);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = fetch(url, sourceFile);
				if (drawable == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!exitTasksEarly && url.equals(SingletonLoadedContent.getInstance().getActulUrlForImageView(imageView))) {
							if (displayer != null) {
								displayer.display(imageView, drawable);
							} else {
								imageView.setImageDrawable(drawable);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Runs on a worker thread: waits while the work is paused, and gives null when the tasks are to
	 * exit early or the image can't be had.
	 */
	private BitmapDrawable fetch(String url, File sourceFile) {
		synchronized (pauseWorkLock) {
			while (pauseWork && !exitTasksEarly) {
				try {
					pauseWorkLock.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		if (exitTasksEarly) {
			return null;
		}
		Bitmap bitmap;
		try {
			if (sourceFile != null && sourceFile.exists()) {
				bitmap = decode(sourceFile, fileWidth, fileHeight);
			} else {
				File file = imageCache.getDiskCacheFile(url);
				if (file == null || !file.exists() && !download(url, file)) {
					return null;
				}
				bitmap = decode(file, imageSize, imageSize);
			}
		} catch (IOException e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
		imageCache.addBitmapToMemCache(url, drawable);
		return drawable;
	}

	private static boolean download(String url, File file) {
		File part = new File(file.getPath() + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8192];
					for (int count; (count = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, count);
					}
				}
			} finally {
				connection.disconnect();
			}
			return part.renameTo(file);
		} catch (IOException e) {
			part.delete();
			return false;
		}
	}

	/**
	 * Decodes file, halving its size while both sides stay at least the size asked.
	 */
	static Bitmap decode(File file, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(file, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decode(file, options);
	}

	private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	/**
	 * Pauses the loading, for a grid that is flung; false lets it go on.
	 */
	public void setPauseWork(boolean pause) {
		synchronized (pauseWorkLock) {
			pauseWork = pause;
			if (!pause) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * True makes the waiting and coming tasks end without loading or showing their image.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				imageCache.flush();
			}
		});
	}

	public void closeCache() {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				imageCache.close();
			}
		});
	}
}
