package com.cynotra.durak;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.cynotra.durak.mvp.screens.main.MainActivity;
import com.cynotra.durak.mvp.screens.splash.SplashActivity;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;
import com.cynotra.durak.ui.StartAppActivity;
import com.cynotra.durak.util.CompactNumberFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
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
		splash.findViewById(R.id.referrerContinue).performClick();

		Activity main = StandInHost.follow(10000);
		assertTrue(main instanceof MainActivity);
		assertTrue(splash.isFinishing());
		StandInServer.User me = server.world.users.get(server.world.users.size() - 1);
		assertEquals(2, me.referrerId);
		TextView name = main.findViewById(R.id.name);
		assertTrue(StandInHost.idleUntil(() -> me.name.equals(name.getText().toString()), 10000));
		assertEquals(CompactNumberFormat.formatCompact(me.balance), ((TextView) main.findViewById(R.id.balance)).getText().toString());
		TabLayout tabs = main.findViewById(R.id.tabLayout);
		assertEquals(6, tabs.getTabCount());
		assertEquals("Игра", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
	}
}
