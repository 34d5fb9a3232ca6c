// Stand-in host: runs the app in Robolectric as a device would (launcher intent, started activities, main looper,
// finger drags, screen pictures); used by the start run and the tests.
package com.cynotra.durak.standin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class StandInHost {
	/** The billing stand-in that the last startServer registered. */
	public static StandInBilling billing;

	/** Starts the stand-in server (it points pref_base_url at itself) and registers the billing stand-in. */
	public static StandInServer startServer() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		StandInServer server = StandInServer.start(app);
		billing = StandInBilling.register(app, server.world);
		return server;
	}

	/** The intent a launcher sends to start the app. */
	public static Intent launcherIntent() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Creates, starts, resumes and shows the activity that the intent names. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Launches the app through the launcher intent. */
	public static Activity launch() throws ClassNotFoundException {
		return start(launcherIntent());
	}

	/** The next activity intent that the app started (any activity or the application), or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits (idling the main looper) until the app starts an activity, then starts it; null after timeoutMs. */
	public static Activity follow(long timeoutMs) throws ClassNotFoundException {
		Intent[] next = new Intent[1];
		return idleUntil(() -> (next[0] = nextStarted()) != null, timeoutMs) ? start(next[0]) : null;
	}

	/** Runs the main looper's due tasks until the condition holds, while network threads work; false after timeoutMs. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Idles the main looper for ms of real time. */
	public static void idle(long ms) {
		idleUntil(() -> false, ms);
	}

	/** A finger's drag through the activity's window from one point to another: down, 20 moves 10 ms apart, up. */
	public static void drag(Activity activity, float x, float y, float toX, float toY) {
		long time = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++)
			activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 20, y + (toY - y) * i / 20, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 210, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Draws the activity's window into target/screens/name.png (needs @GraphicsMode(NATIVE) on the caller's class). */
	public static File savePng(Activity activity, String name) throws IOException {
		View decor = activity.getWindow().getDecorView();
		int w = decor.getResources().getDisplayMetrics().widthPixels, h = decor.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The texts of the TextViews (buttons included) that are shown on the activity's screen, in view-tree order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
