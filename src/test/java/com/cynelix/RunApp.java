package com.cynelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here, against the stand-in server: opens the launcher
 * activity (or -Dactivity=class name; -Dextra.NAME=VALUE adds an extra: 5 an int, 5L a long, else a
 * text), lets it load, prints the texts on screen and writes target/screen.png.
 * mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		TestSupport.server();
		TestSupport.mountStorage();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null || System.getProperty("activity") != null) {
			intent = new Intent().setComponent(new ComponentName(context,
					System.getProperty("activity", "com.cynelix.activities.MainActivity")));
		}
		for (String name : System.getProperties().stringPropertyNames()) {
			String value = System.getProperty(name);
			if (!name.startsWith("extra.")) {
				continue;
			} else if (value.matches("-?\\d+")) {
				intent.putExtra(name.substring(6), Integer.parseInt(value));
			} else if (value.matches("-?\\d+L")) {
				intent.putExtra(name.substring(6), Long.parseLong(value.substring(0, value.length() - 1)));
			} else {
				intent.putExtra(name.substring(6), value);
			}
		}
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		System.out.println("Screen of " + activity.getClass().getName() + ":");
		for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		TestSupport.screenshot(activity, new File("target/screen.png"));
		System.out.println("Picture: target/screen.png");
	}
}
