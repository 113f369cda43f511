package pl.obsavo.imageloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The image loader's caches: decoded bitmaps in memory (sized by a share of the heap, kept in a
 * retained fragment so that it outlives a screen's re-creation) and the downloaded files in a
 * folder of the app's cache directory, trimmed to DISK_CACHE_SIZE by flush().
 */
public class ImageCache {
	private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

	private final LruCache<String, BitmapDrawable> memoryCache;
	private final File diskCacheDir;
	private boolean closed;

	private ImageCache(LruCache<String, BitmapDrawable> memoryCache, File diskCacheDir) {
		this.memoryCache = memoryCache;
		this.diskCacheDir = diskCacheDir;
		diskCacheDir.mkdirs();
	}

	/**
	 * An open cache on params' folder, with the memory cache that fragmentManager keeps under that
	 * folder's name.
	 */
	public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params) {
		String tag = ImageCache.class.getName() + params.diskCacheDir.getName();
		RetainFragment holder = (RetainFragment) fragmentManager.findFragmentByTag(tag);
		if (holder == null) {
			holder = new RetainFragment();
			fragmentManager.beginTransaction().add(holder, tag).commitAllowingStateLoss();
		}
		if (holder.memoryCache == null) {
			holder.memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return Math.max(1, value.getBitmap().getByteCount() / 1024);
				}
			};
		}
		return new ImageCache(holder.memoryCache, params.diskCacheDir);
	}

	public BitmapDrawable getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	public void addBitmapToMemCache(String key, BitmapDrawable drawable) {
		memoryCache.put(key, drawable);
	}

	/**
	 * The file that holds (or will hold) the download of url; null once the cache is closed.
	 */
	public synchronized File getDiskCacheFile(String url) {
		try {
			return closed ? null : new File(diskCacheDir, URLEncoder.encode(url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Deletes the oldest files while the folder holds more than DISK_CACHE_SIZE.
	 */
	public synchronized void flush() {
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		long size = 0;
		for (File file : files) {
			size += file.length();
			if (size > DISK_CACHE_SIZE) {
				file.delete();
			}
		}
	}

	/**
	 * Flushes the disk cache and closes it; the memory cache stays for the next screen.
	 */
	public synchronized void close() {
		flush();
		closed = true;
	}

	public static class ImageCacheParams {
		private final File diskCacheDir;
		private int memCacheSize = 5 * 1024;

		/**
		 * @param diskCacheDirectoryName
		 *            the folder of the disk cache, in the app's cache directory
		 */
		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}

		/**
		 * Sizes the memory cache as a share (0.25 for a quarter) of the heap the app may use.
		 */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	/** Keeps the memory cache while its activity is re-created. */
	public static class RetainFragment extends Fragment {
		LruCache<String, BitmapDrawable> memoryCache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}
}
