/*
 * Robolectric tests of the launch path against a local server that is started before each test and
 * shut down after it. The first test goes from the launcher through the splash referrer step to
 * the main screen and checks the registered user's data shown there. The second makes the session
 * start call fail and checks the retry flow. The third checks that changing the server stores the
 * chosen URL and restarts the launcher activity with a cleared task.
 */
package com.cynotra.durak;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotra.durak.mvp.screens.main.MainActivity;
import com.cynotra.durak.mvp.screens.splash.SplashActivity;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;
import com.cynotra.durak.ui.StartAppActivity;
import com.cynotra.durak.util.CompactNumberFormat;
import com.cynotra.durak.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// A new server for each test, so the users and failures in its world do not carry over
		// between tests.
		server = StandInHost.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	@Test
	public void launcherReachesMainScreenWithServerSession() throws Exception {
		assertTrue(StandInHost.launch() instanceof StartAppActivity);
		Activity splash = StandInHost.follow(5000);
		assertTrue(splash instanceof SplashActivity);
		// First launch: the referrer block, whose id goes with the registration.
		assertTrue(StandInHost.idleUntil(() -> splash.findViewById(R.id.referrerInfo).isShown(), 10000));
		((EditText) splash.findViewById(R.id.referrerId)).setText("2");
		// The referrer id typed above goes with the registration; it is checked below on the last
		// user the server recorded.
		splash.findViewById(R.id.referrerContinue).performClick();

		Activity main = StandInHost.follow(10000);
		assertTrue(main instanceof MainActivity);
		assertTrue(splash.isFinishing());
		// The newest user in the server's world is taken to be the one this launch registered.
		StandInServer.User me = server.world.users.get(server.world.users.size() - 1);
		assertEquals(2, me.referrerId);
		TextView name = main.findViewById(R.id.name);
		assertTrue(StandInHost.idleUntil(() -> me.name.equals(name.getText().toString()), 10000));
		// The balance is compared with the output of the same compact formatter, not with a fixed
		// string.
		assertEquals(CompactNumberFormat.formatCompact(me.balance), ((TextView) main.findViewById(R.id.balance)).getText().toString());
		TabLayout tabs = main.findViewById(R.id.tabLayout);
		assertEquals(6, tabs.getTabCount());
		// Checks the tab selected at start by its label text.
		assertEquals("Игра", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
	}

	@Test
	public void laterLaunchShowsTheLoadErrorAndRetries() throws Exception {
		// A stored launch count of 1 puts the splash off its first-launch path.
		Prefs.putInt(R.string.pref_launches_count, 1);
		// auth/start answers 500 until the map is cleared, so the splash shows its retry button
		// instead of moving on.
		server.world.failing.put("auth/start", 500);
		StandInHost.launch();
		Activity splash = StandInHost.follow(5000);
		View retry = splash.findViewById(R.id.retryButton);
		assertTrue(StandInHost.idleUntil(retry::isShown, 10000));
		assertFalse(splash.findViewById(R.id.progress).isShown());
		// The failure map is shared with the server's request handling, so it is cleared while
		// holding the world's monitor.
		synchronized (server.world) {
			server.world.failing.clear();
		}
		retry.performClick();
		// Clicking retry shows progress and hides retry at once, before any response arrives.
		assertTrue(splash.findViewById(R.id.progress).isShown());
		assertFalse(retry.isShown());
		assertTrue(StandInHost.follow(10000) instanceof MainActivity);
	}

	@Test
	public void changeServerPicksFromTheServerListAndRestarts() throws Exception {
		StandInHost.launch();
		Activity splash = StandInHost.follow(5000);
		// Once the referrer text came, no call is under way that the new setting could send elsewhere.
		assertTrue(StandInHost.idleUntil(() -> splash.findViewById(R.id.referrerInfo).isShown(), 10000));
		splash.findViewById(R.id.changeServer).performClick();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The dialog lists one entry for each ServerList url.
		assertEquals(ServerList.urls.length, list.getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(ServerList.urls[0], Prefs.getString(R.string.pref_base_url));
		Intent restart = StandInHost.nextStarted();
		assertEquals(StartAppActivity.class.getName(), restart.getComponent().getClassName());
		// The restart intent must carry FLAG_ACTIVITY_CLEAR_TASK.
		assertNotEquals(0, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}
}
