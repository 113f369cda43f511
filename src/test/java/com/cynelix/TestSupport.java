package com.cynelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cynelix.activities.RootBaseActivity;
import com.cynelix.fragments.FragmentCategoryGridView;
import com.cynelix.helpers.DownloadContentSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;
import android.widget.GridView;

import com.cynelix.core.loaders.communication.ServerAddress;
import com.cynelix.core.models.WallpaperEntry;
import com.cynelix.core.statics.BaseAppContext;
import com.cynelix.wallpapers3d.MainActivity;
import com.cynelix.wallpapers3d.R;
import com.cynelix.wallpapers3d.preview2.PreviewActivityParam;
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obsavo.android.intentCaller.IntentCallerKt;

import androidx.core.content.FileProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.listener.ForwardingRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import standin.StandInServer;

/** Shared by the tests and RunApp: the stand-in server, storage, looper idling, screen texts and pictures. */
public final class TestSupport {
	private static StandInServer server;
	private static int requestsBefore;
	/** The ids of the image loads that Fresco has started and not yet finished, failed or cancelled. */
	private static Set<String> imageLoads = ConcurrentHashMap.newKeySet();
	private static ImagePipeline watchedPipeline;

	/**
	 * The stand-in server (started once per sandbox), with the proxy properties pointing at it, no
	 * failing hosts, and the older generation's process-wide state as at a fresh start.
	 */
	public static StandInServer server() throws Exception {
		if (server == null) {
			server = StandInServer.start(Paths.get("stubs/standin/data.json"), 0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		server.failHosts();
		server.configure();
		requestsBefore = server.requests().size();
		RootBaseActivity.BlockApp = false;
		FragmentCategoryGridView.REMOVED_FROM_FAVORITES_ID = 0;
		Field instance = DownloadContentSingleton.class.getDeclaredField("uniqInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// each test's application starts its own image pipeline, with its own request ids: stopApp
		// waits for the loads that it runs
		if (Fresco.getImagePipeline() != watchedPipeline) {
			watchedPipeline = Fresco.getImagePipeline();
			Set<String> loads = ConcurrentHashMap.newKeySet();
			imageLoads = loads;
			Field listener = ImagePipeline.class.getDeclaredField("mRequestListener");
			listener.setAccessible(true);
			((ForwardingRequestListener) listener.get(watchedPipeline)).addRequestListener(new BaseRequestListener() {
				@Override
				public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
					// a load with a postprocessor (the set screen's blur) never ends on the JVM: Fresco's
					// native blur does not load, and the error ends its thread before it could post
					if (request.getPostprocessor() == null) {
						loads.add(requestId);
					}
				}

				@Override
				public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
					loads.remove(requestId);
				}

				@Override
				public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
					loads.remove(requestId);
				}

				@Override
				public void onRequestCancellation(String requestId) {
					loads.remove(requestId);
				}
			});
		}
		return server;
	}

	/** The addresses the stand-in server received since server() was last called. */
	public static List<String> requests() {
		List<String> all = server.requests();
		return all.subList(requestsBefore, all.size());
	}

	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Idles the main looper until condition holds; fails after about 10 s. */
	public static void idleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("condition not met in time");
	}

	/** The texts of the visible TextViews under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The texts of every row of an adapter view, in order. */
	public static List<String> rows(AdapterView<?> view) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			texts.addAll(texts(view.getAdapter().getView(i, null, view)));
		}
		return texts;
	}

	/** Draws the activity's window into file as a PNG (needs @GraphicsMode(NATIVE)). */
	public static void screenshot(Activity activity, File file) throws IOException {
		View view = activity.getWindow().getDecorView();
		showFrescoImages(view);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Waits for the work that the test started off the main thread (a result that came after the
	 * test would be posted into the next test's start), then stops what AppBase starts for the whole
	 * process (Koin's global context): call it after each test.
	 */
	public static void stopApp() throws ReflectiveOperationException {
		idleUntil(TestSupport::backgroundWorkEnded);
		GlobalContext.INSTANCE.stopKoin();
		// Robolectric gives each test its own storage folders: the file provider's roots and Fresco's
		// images kept from the test before do not belong to the next one
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		Fresco.getImagePipeline().clearCaches();
	}

	/**
	 * Whether the app's work off the main thread has ended with nothing left to run on the main
	 * looper: no image load runs, and no other thread runs the app's code or an OkHttp query for it
	 * (OkHttp names the thread after the call until the callback has returned). The pause first
	 * lets a thread that the last idling started reach its code.
	 */
	private static boolean backgroundWorkEnded() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			return false;
		}
		if (!imageLoads.isEmpty()) {
			return false;
		}
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			if (thread.getKey().getName().startsWith("OkHttp http")) {
				return false;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.cynelix.") || frame.getClassName().startsWith("pl.obsavo.")) {
					return false;
				}
			}
		}
		return shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** The current generation's main screen, once its configuration has loaded and its fastest server is chosen. */
	public static ActivityController<MainActivity> mainScreen() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idleUntil(() -> {
			ServerAddress server = BaseAppContext.getDaggerComponent().getCurrentServer().getCurrentServer();
			return server != null && server.getTest().endsWith(",img2");
		});
		// what the main screen started (the notifications' permission request) is not the test's concern
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return main;
	}

	/** The preview screen as a tap on the wallpaper at position of the main screen's page opens it, its image shown. */
	public static ActivityController<WallpaperPreviewActivity2> preview(int page, int position) {
		MainActivity main = mainScreen().get();
		GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
		grid.performItemClick(null, position, 0);
		ActivityController<WallpaperPreviewActivity2> preview = Robolectric.buildActivity(WallpaperPreviewActivity2.class, shadowOf(main).getNextStartedActivity()).setup();
		idleUntil(() -> ((SimpleDraweeView) preview.get().findViewById(R.id.my_image_view)).getAspectRatio() > 0);
		return preview;
	}

	/** The list the preview screen was opened with. */
	public static List<WallpaperEntry> previewList(Activity preview) {
		return ((PreviewActivityParam) preview.getIntent().getParcelableExtra(IntentCallerKt.PARAMETER)).getElements();
	}

	/** Ends the fade-in of the Fresco images under view: a drawee still fading draws nothing into a picture. */
	private static void showFrescoImages(View view) {
		if (view instanceof SimpleDraweeView) {
			((SimpleDraweeView) view).getHierarchy().setFadeDuration(0);
			view.invalidate();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				showFrescoImages(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
