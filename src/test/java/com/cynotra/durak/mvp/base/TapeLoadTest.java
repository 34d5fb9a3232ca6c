/*
 * Checks how the league tape loads from a StandInServer in three cases: the first load when the
 * tape attaches, a reload when a finger pull reaches the spinner, and a failed reload that must
 * leave the loaded rows in place. Requests are counted from the server's recorded-request queue
 * into leagueCalls. The count carries over between calls within a test, so the expected totals
 * rise step by step. Drags are made with StandInHost over the visible rectangle of a view, and
 * each drag is followed by a short idle.
 */
package com.cynotra.durak.mvp.base;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynotra.durak.R;
import com.cynotra.durak.mvp.screens.main.MainActivity;
import com.cynotra.durak.mvp.screens.main.tapes.league.LeagueTape;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;
import com.cynotra.durak.util.Prefs;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TapeLoadTest {
	private StandInServer server;
	/**
	 * Running count of /league/info requests seen so far; takeRequest removes each request it
	 * returns, so the total has to be kept here rather than recounted.
	 */
	private int leagueCalls;

	@Before
	public void setUp() throws Exception {
		server = StandInHost.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private int leagueCalls() throws InterruptedException {
		RecordedRequest request;
		// Polls with a 10 ms timeout until the queue is empty; the null return ends the loop, and
		// requests arriving later are counted on the next call.
		while ((request = server.web.takeRequest(10, TimeUnit.MILLISECONDS)) != null)
			if (request.getPath().startsWith("/league/info")) leagueCalls++;
		return leagueCalls;
	}

	private boolean idleUntilCalls(int calls) {
		// Idles for up to 10000 ms until the running count equals calls exactly; a count that has
		// already passed it never matches, and an interrupt counts as not yet.
		return StandInHost.idleUntil(() -> {
			try {
				return leagueCalls() == calls;
			} catch (InterruptedException e) {
				return false;
			}
		}, 10000);
	}

	/** A finger's vertical drag over the view's shown part, from and to fractions of its height. */
	private static void drag(Activity activity, View view, float from, float to) {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		// Both points lie on the vertical centre line, so for example from 0.9 to 0.1 over a shown
		// part 1000 px tall with its top at 0 drags from y 900 up to y 100.
		StandInHost.drag(activity, shown.exactCenterX(), shown.top + shown.height() * from, shown.exactCenterX(), shown.top + shown.height() * to);
		StandInHost.idle(100);
	}

	private static boolean onScreen(RecyclerView list, int position) {
		View row = list.getLayoutManager().findViewByPosition(position);
		// A row counts as on screen only if the layout manager has laid it out and some part of it
		// is visible.
		return row != null && row.getGlobalVisibleRect(new Rect());
	}

	@Test
	public void firstLoadOnAttachAndFingerPullReachServer() throws Exception {
		StandInServer.User me = null;
		synchronized (server.world) {
			// Thirty users give the league list more rows than fit on screen; the last user made
			// becomes the signed-in one.
			for (int i = 0; i < 30; i++) me = server.world.newUser("Игрок ");
			me.token = "token" + me.id;
		}
		Prefs.putString(R.string.pref_user_access_token, me.token);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.viewPager);
		// Page 3 holds the league tape; without smooth scrolling the switch happens at once.
		pager.setCurrentItem(3, false);
		LeagueTape tape = null;
		// The tape is picked out by type among the pager's children rather than by index.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof LeagueTape) tape = (LeagueTape) pager.getChildAt(i);
		RecyclerView list = tape.findViewById(R.id.recyclerView);
		// The tape's first child is taken as its SwipeRefreshLayout.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) tape.getChildAt(0);

		assertTrue(idleUntilCalls(1));
		// More than 30 items, with the spinner stopped, means the first load has landed.
		assertTrue(StandInHost.idleUntil(() -> list.getAdapter().getItemCount() > 30 && !swipe.isRefreshing(), 10000));
		int last = list.getAdapter().getItemCount() - 1;
		// Before scrolling, the last row must be off screen; ten upward drags on the pager must
		// then bring it into view.
		assertFalse(onScreen(list, last));
		for (int i = 0; i < 10; i++) drag(main, pager, 0.9f, 0.1f);
		assertTrue(onScreen(list, last));

		// Back at the top, the header expands, and the pull goes on to start the spinner; the listener hears of it when the spinner settles.
		for (int i = 0; i < 10; i++) drag(main, pager, 0.1f, 0.9f);
		assertEquals(0, main.findViewById(R.id.appBarLayout).getTop());
		assertTrue(swipe.isRefreshing());
		// The pull alone has not reached the server yet, so the count is still one.
		assertEquals(1, leagueCalls());
		// SwipeRefreshLayout tells its listener about a refresh from the end of its circle view's
		// animation; here that end is triggered directly by calling View.onAnimationEnd on the
		// private mCircleView through reflection.
		Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
		circle.setAccessible(true);
		Method settled = View.class.getDeclaredMethod("onAnimationEnd");
		settled.setAccessible(true);
		settled.invoke(circle.get(swipe));
		// The settled spinner must bring exactly a second request, and the spinner must then stop
		// within 10000 ms.
		assertTrue(idleUntilCalls(2));
		assertTrue(StandInHost.idleUntil(() -> !swipe.isRefreshing(), 10000));
	}

	@Test
	public void failedReloadKeepsLoadedItemsOnScreen() throws Exception {
		// A plain Activity hosts the tape on its own, so only the tape's own load runs.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LeagueTape tape = new LeagueTape(activity);
		activity.setContentView(tape);
		RecyclerView list = tape.findViewById(R.id.recyclerView);
		assertTrue(StandInHost.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
		synchronized (server.world) {
			// From here on, the failing map makes the server answer league/info with status 500.
			server.world.failing.put("league/info", 500);
		}
		// onRefresh is called on the presenter directly, with no gesture, and must still produce
		// the second request.
		tape.getPresenter().onRefresh();
		assertTrue(idleUntilCalls(2));
		// Waits until the tape holds two children after the failed answer.
		assertTrue(StandInHost.idleUntil(() -> tape.getChildCount() == 2, 10000));
		// Rows from the first load exist, so the empty-tape error text must not appear and the
		// list must stay shown.
		assertFalse(StandInHost.texts(activity).contains("Не удалось загрузить данные.\nПотяните вниз, чтобы обновить."));
		assertTrue(list.isShown());
	}
}
