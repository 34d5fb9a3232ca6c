// The start: runs the app in its host, Robolectric, against the stand-in server, from the launcher to the loaded main
// screen; saves a PNG of each screen under target/screens/ and prints the texts on it. No assertions.
package com.cynotra.durak.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cynotra.durak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInHost.startServer();
		System.out.println("Stand-in server: " + server.url());
		Activity activity = StandInHost.launch();
		for (int n = 1; activity != null; n++) {
			Activity a = activity;
			Intent[] next = new Intent[1];
			// A screen is done when it starts another one, or when nothing on it is loading any more.
			StandInHost.idleUntil(() -> (next[0] = StandInHost.nextStarted()) != null || settled(a), 30000);
			String name = n + "-" + a.getClass().getSimpleName();
			if (next[0] == null && shown(a.getWindow().getDecorView(), R.id.referrerInfo)) {
				show(a, name + "-referrer");
				a.findViewById(R.id.referrerContinue).performClick();
				StandInHost.idleUntil(() -> (next[0] = StandInHost.nextStarted()) != null || settled(a), 30000);
			}
			if (next[0] == null) StandInHost.idle(1500);
			show(a, name);
			activity = next[0] != null ? StandInHost.start(next[0]) : StandInHost.follow(0);
		}
		server.shutdown();
	}

	private static boolean settled(Activity a) {
		View root = a.getWindow().getDecorView();
		return !shown(root, R.id.progress) && (a.findViewById(R.id.viewPager) == null || shown(root, R.id.playButton));
	}

	private static boolean shown(View view, int id) {
		if (!view.isShown()) return false;
		if (view.getId() == id) return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shown(((ViewGroup) view).getChildAt(i), id)) return true;
		return false;
	}

	private static void show(Activity a, String name) throws Exception {
		// Image cross-fades start at their first drawing and run on the host's clock, which stands still while it
		// idles: draw once, move the clock on, then draw the picture.
		StandInHost.savePng(a, name);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("== " + name + " (" + StandInHost.savePng(a, name) + ")");
		for (String text : StandInHost.texts(a)) System.out.println("   " + text.replace('\n', ' '));
	}
}
