/*
 * Drives MainActivity under Robolectric against a StandInServer started for each test, checking
 * three BaseMvpActivity behaviours. Error banners posted on the EventBus are queued and shown one
 * after another. Dialog builders send button clicks back only to their own callbacks. A sign-in
 * progress dialog goes away when the screen is recreated. setUp starts the server before the
 * screen, and tearDown shuts the server down.
 */
package com.cynotra.durak.mvp.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cynotra.durak.R;
import com.cynotra.durak.model.ErrorMessageEvent;
import com.cynotra.durak.model.Point;
import com.cynotra.durak.mvp.screens.main.MainActivity;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {
	private StandInServer server;
	private BaseMvpActivity<?, ?> main;

	@Before
	public void setUp() throws Exception {
		server = StandInHost.startServer();
		// The empty loop drains every start the launch queued, so later follow and nextStarted
		// calls see only starts made by the test itself.
		main = (BaseMvpActivity<?, ?>) StandInHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		while (StandInHost.nextStarted() != null) ;
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private List<String> afterSeconds(int seconds) {
		// Moves the main looper's clock forward by the given seconds, which runs posted delays
		// such as banner timers, then collects the texts the screen shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return StandInHost.texts(main);
	}

	@Test
	public void alertsShowOneBannerAtATimeEachAfterThePreviousHides() {
		EventBus.getDefault().post(new ErrorMessageEvent("Первый", "раз", R.color.colorAccent));
		EventBus.getDefault().post(new ErrorMessageEvent("Второй", "два", R.color.colorAccent));
		// Zero seconds runs only work that is already due, so the first banner must be up while
		// the second is still held back.
		List<String> texts = afterSeconds(0);
		assertTrue(texts.contains("Первый") && !texts.contains("Второй"));
		// Three seconds later the first banner must be gone and the second shown; three seconds
		// after that the second must be gone too.
		texts = afterSeconds(3);
		assertTrue(texts.contains("Второй") && !texts.contains("Первый"));
		assertFalse(afterSeconds(3).contains("Второй"));
	}

	@Test
	public void dialogButtonsRunTheCallbacksOfTheirOwnDialog() throws Exception {
		// One counter per callback: the first dialog's positive and negative, then the second
		// dialog's positive, so the expected result is 0, 1, 1.
		int[] runs = new int[3];
		BaseMvpActivity.DialogBuilder first = main.newDialogBuilder().setPositiveButton("Да", () -> runs[0]++).setNegativeButton("Нет", () -> runs[1]++);
		BaseMvpActivity.DialogBuilder second = main.newDialogBuilder().setPositiveButton("Ок", () -> runs[2]++);
		first.show(main);
		// The builder's dialog runs as an activity reached with follow within 10000 ms; clicking
		// the first dialog's negative button must raise only runs[1].
		click(StandInHost.follow(10000), "Нет");
		second.show(main);
		click(StandInHost.follow(10000), "Ок");
		// A stray Point event with 99 and the positive button id must change no counter, so the
		// counts stay 0, 1, 1.
		EventBus.getDefault().post(new Point(99, DialogInterface.BUTTON_POSITIVE));
		assertArrayEquals(new int[] { 0, 1, 1 }, runs);
	}

	private static void click(android.app.Activity dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the label, ignoring case, and the
		// first match is clicked, so the label has to be unique in the window.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void signInLeftByARecreatedScreenTakesItsDialogAlong() throws Exception {
		main.signInWithGoogle("test");
		synchronized (server.world) { // the server answers only after the screen is gone
			// The OK result carries an email and leads to a progress dialog; the server's reply is
			// held off while this block owns the world lock.
			shadowOf(main).receiveResult(new Intent(main, StandInSignInActivity.class), Activity.RESULT_OK, new Intent().putExtra("email", "anna@example.com"));
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			// Recreating the screen and idling the looper must dismiss the dialog the old screen
			// left, even though the reply is still pending.
			main.recreate();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(progress.isShowing());
		}
	}
}
