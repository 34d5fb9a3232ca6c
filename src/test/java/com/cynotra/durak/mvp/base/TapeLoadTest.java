package com.cynotra.durak.mvp.base;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.cynotra.durak.R;
import com.cynotra.durak.mvp.screens.main.tapes.league.LeagueTape;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TapeLoadTest {
	private StandInServer server;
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
		while ((request = server.web.takeRequest(10, TimeUnit.MILLISECONDS)) != null)
			if (request.getPath().startsWith("/league/info")) leagueCalls++;
		return leagueCalls;
	}

	private boolean idleUntilCalls(int calls) {
		return StandInHost.idleUntil(() -> {
			try {
				return leagueCalls() == calls;
			} catch (InterruptedException e) {
				return false;
			}
		}, 10000);
	}

	@Test
	public void firstLoadOnAttachAndPullToRefreshReachServer() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LeagueTape tape = new LeagueTape(activity);
		activity.setContentView(tape);
		RecyclerView list = tape.findViewById(R.id.recyclerView);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) tape.getChildAt(0);

		assertTrue(idleUntilCalls(1));
		assertTrue(StandInHost.idleUntil(() -> list.getAdapter().getItemCount() > 0 && !swipe.isRefreshing(), 10000));

		// The user's pull: the listener TapeView set on the swipe layout.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		assertTrue(swipe.isRefreshing());
		assertTrue(idleUntilCalls(2));
		assertTrue(StandInHost.idleUntil(() -> !swipe.isRefreshing(), 10000));
	}

	@Test
	public void failedReloadKeepsLoadedItemsOnScreen() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LeagueTape tape = new LeagueTape(activity);
		activity.setContentView(tape);
		RecyclerView list = tape.findViewById(R.id.recyclerView);
		assertTrue(StandInHost.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
		synchronized (server.world) {
			server.world.failing.put("league/info", 500);
		}
		tape.getPresenter().onRefresh();
		assertTrue(idleUntilCalls(2));
		assertTrue(StandInHost.idleUntil(() -> tape.getChildCount() == 2, 10000));
		assertFalse(StandInHost.texts(activity).contains("Не удалось загрузить данные.\nПотяните вниз, чтобы обновить."));
		assertTrue(list.isShown());
	}
}
