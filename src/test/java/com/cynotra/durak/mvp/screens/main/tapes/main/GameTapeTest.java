package com.cynotra.durak.mvp.screens.main.tapes.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.cynotra.durak.R;
import com.cynotra.durak.api.client.model.ChatMessage;
import com.cynotra.durak.mvp.screens.main.MainActivity;
import com.cynotra.durak.needrefactoring.GameActivity;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.Prefs;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.cynotra.durak.util.CompactNumberFormat.formatCompact;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTapeTest {
	private StandInServer server;
	/**
	 * The last user in the server's world after launch, which the tests treat as the signed-in
	 * user.
	 */
	private StandInServer.User me;
	private Activity main;
	/**
	 * Reassigned when a test opens a new main screen, so that card() then reads from that screen.
	 */
	private MainTape tape;

	/** Launcher, splash (first-launch referrer block skipped) and the main screen, as a user reaches it. */
	public static Activity mainScreen() throws Exception {
		StandInHost.launch();
		Activity splash = StandInHost.follow(10000);
		assertTrue(StandInHost.idleUntil(() -> splash.findViewById(R.id.referrerInfo).isShown(), 10000));
		splash.findViewById(R.id.referrerContinue).performClick();
		Activity main = StandInHost.follow(20000);
		assertTrue(main instanceof MainActivity);
		return main;
	}

	@Before
	public void setUp() throws Exception {
		server = StandInHost.startServer();
		main = mainScreen();
		// The newest user in the world's list is taken as the one this launch signed in.
		me = server.world.users.get(server.world.users.size() - 1);
		// The tape is looked up in the view tree rather than by id.
		tape = find(main.getWindow().getDecorView());
		// The first launch stores the default ranges: bets 0..1, players 0..4 (clamped to 2..4).
		assertTrue(until(() -> Prefs.contains(R.string.pref_game_settings_min_bet) && text(card(0), R.id.maxBetText).equals("до\n500")));
		assertEquals(1, Prefs.getInt(R.string.pref_game_settings_max_bet));
		assertEquals(4, Prefs.getInt(R.string.pref_game_settings_max_players));
		while (StandInHost.nextStarted() != null) ;
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/**
	 * Depth-first search in child order that returns the first MainTape it meets, or null when the
	 * tree holds none.
	 */
	private static MainTape find(View view) {
		if (view instanceof MainTape) return (MainTape) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MainTape tape = find(((ViewGroup) view).getChildAt(i));
				if (tape != null) return tape;
			}
		return null;
	}

	/**
	 * Idles the host for up to 10 s until the condition holds, and returns whether it did.
	 */
	private static boolean until(BooleanSupplier condition) {
		return StandInHost.idleUntil(condition, 10000);
	}

	/** The card at the position, scrolled into view. */
	private View card(int position) {
		RecyclerView list = tape.findViewById(R.id.recyclerView);
		list.scrollToPosition(position);
		// The view holder exists only after the scroll has been laid out, so the helper waits for
		// it before reading it.
		assertTrue(until(() -> list.findViewHolderForAdapterPosition(position) != null));
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	/**
	 * The one-element array lets the lambda keep the intent it polled; the assertion fails the
	 * test if no activity starts within 10 s.
	 */
	private Intent started() {
		Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = StandInHost.nextStarted()) != null));
		return next[0];
	}

	/**
	 * Takes recorded requests in arrival order and drops every one whose path is not "/" + method,
	 * so those requests are gone for later calls. It returns null once no request arrives within 5
	 * s.
	 */
	private HttpUrl request(String method) throws InterruptedException {
		RecordedRequest request;
		while ((request = server.web.takeRequest(5, TimeUnit.SECONDS)) != null)
			if (request.getRequestUrl().encodedPath().equals("/" + method)) return request.getRequestUrl();
		return null;
	}

	/** What the bar does when the user lets a thumb go: tells its listener the new range. */
	@SuppressWarnings("unchecked")
	private static void drag(View view, int min, int max) throws Exception {
		RangeSeekBar<Integer> bar = (RangeSeekBar<Integer>) view;
		// Setting the selected values alone is not treated here as a release; the private listener
		// is then called by reflection with the same range, as a thumb release would.
		bar.setSelectedMinValue(min);
		bar.setSelectedMaxValue(max);
		Field listener = RangeSeekBar.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((RangeSeekBar.OnRangeSeekBarChangeListener<Integer>) listener.get(bar)).onRangeSeekBarValuesChanged(bar, min, max);
	}

	/** A finger's drag of the thumb at one value to another, in small moves through the window, as the screen sends it. */
	@SuppressWarnings("unchecked")
	private void slide(View view, int from, float to) throws Exception {
		RangeSeekBar<Integer> bar = (RangeSeekBar<Integer>) view;
		Field padding = RangeSeekBar.class.getDeclaredField("padding");
		padding.setAccessible(true);
		float inset = padding.getFloat(bar), step = (bar.getWidth() - 2 * inset) / (bar.getAbsoluteMaxValue() - bar.getAbsoluteMinValue());
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		float x = at[0] + inset + (from - bar.getAbsoluteMinValue()) * step, y = at[1] + bar.getHeight() / 2f;
		StandInHost.drag(main, x, y, x + (to - from) * step, y);
	}

	/**
	 * Each label is two lines, "от" or "до" above the value; bets are formatted compactly and
	 * player counts are plain.
	 */
	private boolean shows(View game, int minBet, int maxBet, int minPlayers, int maxPlayers) {
		return text(game, R.id.minBetText).equals("от\n" + formatCompact(minBet)) && text(game, R.id.maxBetText).equals("до\n" + formatCompact(maxBet))
				&& text(game, R.id.minPlayersText).equals("от\n" + minPlayers) && text(game, R.id.maxPlayersText).equals("до\n" + maxPlayers);
	}

	@Test
	public void settingsCardKeepsRangesAndModeAcrossRestart() throws Exception {
		List<Integer> bets = server.world.bets;
		View game = card(0);
		assertEquals(View.VISIBLE, game.findViewById(R.id.hotBadge).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.newBadge).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.otherModeHint).getVisibility());
		// The upper bet thumb from 500 over two steps to 5 000, while the pager stays on the Game tape.
		slide(game.findViewById(R.id.betRangeBar), 1, 3.4f);
		assertEquals(3, Prefs.getInt(R.string.pref_game_settings_max_bet));
		assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		drag(game.findViewById(R.id.playersRangeBar), 3, 5);
		game.findViewById(R.id.classicModeButton).performClick();
		// Expected labels: bets at indexes 0 and 3, players 3 to 5, with the classic mode hint
		// shown.
		assertTrue(until(() -> shows(game, bets.get(0), bets.get(3), 3, 5) && game.findViewById(R.id.classicModeHint).isShown()));

		// A new main screen reads them back from the settings.
		tape = find(StandInHost.start(new Intent(main, MainActivity.class)).getWindow().getDecorView());
		View again = card(0);
		assertTrue(until(() -> shows(again, bets.get(0), bets.get(3), 3, 5) && again.findViewById(R.id.classicModeHint).isShown()));
		assertEquals(View.GONE, again.findViewById(R.id.otherModeHint).getVisibility());
		assertEquals(3, ((RangeSeekBar<?>) again.findViewById(R.id.betRangeBar)).getSelectedMaxValue().intValue());
	}

	@Test
	public void playAsksQuickGameWithTheSettingsAndStartsTheGame() throws Exception {
		card(0).findViewById(R.id.playButton).performClick();
		Intent intent = started();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// The expected query follows the defaults: bets 100 to 500 (indexes 0 and 1), players 2 to
		// 4, classic off and no tournament, with id -1.
		HttpUrl quick = request("game/quick");
		assertEquals("100 500 2 4 0 0 -1", String.join(" ", quick.queryParameter("min_bet"), quick.queryParameter("max_bet"),
				quick.queryParameter("min_players"), quick.queryParameter("max_players"), quick.queryParameter("classic"),
				quick.queryParameter("tournament_ready"), quick.queryParameter("tournament_ready_id")));
		// The game the server created last, at nextGameId - 1, must match the one passed to
		// GameActivity as a JSON extra.
		ChatMessage answered = server.world.games.get(server.world.nextGameId - 1), game = new Gson().fromJson(intent.getStringExtra("game"), ChatMessage.class);
		assertEquals(answered.id, game.id);
		assertEquals(answered.url, game.url);

		// Back from the game: an interstitial only 45 s after the main screen's launch, then not within 3 minutes.
		assertTrue(Prefs.getLong(R.string.pref_main_page_launch_time) > System.currentTimeMillis() - 60_000);
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		// Moving the launch time 45 s back allows one interstitial; the second return, right after
		// it, must not log another.
		Prefs.putLong(R.string.pref_main_page_launch_time, System.currentTimeMillis() - 45_000);
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

		// The world is locked because the server reads it on its own thread; a 500 answer for
		// game/quick must lead to an alert and no started activity.
		synchronized (server.world) {
			server.world.failing.put("game/quick", 500);
		}
		card(0).findViewById(R.id.playButton).performClick();
		assertTrue(until(() -> StandInHost.texts(main).contains("Не удалось найти игру")));
		assertNull(StandInHost.nextStarted());
	}

	@Test
	public void referrerCardShowsBonusAndSharesSessionTexts() {
		View card = card(1);
		// The shared link is built from the server URL and the user's id.
		String link = server.url() + "ref?uid=" + me.id;
		assertTrue(until(() -> text(card, R.id.linkText).equals(link)));
		assertTrue(text(card, R.id.descriptionText).contains(server.world.referrerPercent + "% "));
		assertTrue(text(card, R.id.descriptionText).contains(formatCompact(server.world.referrerCredit) + " "));
		card.findViewById(R.id.shareButton).performClick();
		// Sharing goes through a chooser that wraps an ACTION_SEND with the invite text and the
		// link.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Сыграем в дурака?\nИграй со мной в дурака онлайн: " + link, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void socialButtonsOpenAnsweredLinksAndAnEmptyOneOnlyAlerts() throws Exception {
		View card = card(2);
		assertTrue(until(() -> text(card, R.id.subtitleText).contains(String.valueOf(server.world.socialBonus))));
		card.findViewById(R.id.vkButton).performClick();
		assertEquals("https://vk.com/", started().getDataString());
		// Each button opens the URL the server answered and reports the network it opened to
		// misc/social/network/open.
		assertEquals("vk", request("misc/social/network/open").queryParameter("network"));
		card.findViewById(R.id.facebookButton).performClick();
		assertEquals("https://www.facebook.com/", started().getDataString());
		assertEquals("facebook", request("misc/social/network/open").queryParameter("network"));

		synchronized (server.world) {
			// With an empty link, the button only shows an alert and starts nothing.
			server.world.socialLinks.put("vk", "");
		}
		card.findViewById(R.id.vkButton).performClick();
		assertTrue(until(() -> StandInHost.texts(main).contains("Не удалось открыть ссылку")));
		assertNull(StandInHost.nextStarted());
	}

	@Test
	public void videoCardShowsRemainingAndWatchAsksRewardedVideo() {
		View card = card(3), watch = card.findViewById(R.id.watchButton);
		assertTrue(until(() -> text(card, R.id.titleText).equals(main.getString(R.string.video_title, me.videoBonusRemaining))));
		assertTrue(watch.isEnabled());
		watch.performClick();
		// The rewarded video request is checked through the log line the ad library writes under
		// the Appodeal tag.
		assertTrue(ShadowLog.getLogsForTag("Appodeal").stream().anyMatch(l -> l.msg.startsWith("show " + Appodeal.REWARDED_VIDEO + " at main_screen")));
		// The whole tape binds at once, so the card's own load (400 ms after its bind) lands before the refresh.
		StandInHost.idle(500);

		synchronized (server.world) {
			// Once no video bonus remains, a refresh disables the watch button and replaces the
			// title with the no-bonus text.
			me.videoBonusRemaining = 0;
		}
		((MainPresenter) tape.getPresenter()).onRefresh();
		assertTrue(until(() -> !watch.isEnabled()));
		assertEquals(main.getString(R.string.video_bonus_remaining), text(card, R.id.titleText));
	}

	@Test
	public void dailyCardShowsBonusAndWhenItIsNextDue() {
		View card = card(4);
		assertTrue(until(() -> text(card, R.id.titleText).equals(main.getString(R.string.daily_bonus_title, server.world.dailyBonus))));
		String remaining = text(card, R.id.remainingText);
		// Either of two due times is accepted: dailyDue or dailyDue plus 10 000.
		assertTrue(remaining, remaining.equals(main.getString(R.string.daily_bonus_remaining, AppUtils.formatDateTime(me.dailyDue)))
				|| remaining.equals(main.getString(R.string.daily_bonus_remaining, AppUtils.formatDateTime(me.dailyDue + 10000))));
	}

	@Test
	public void stateClampsPlayersToServerLimitsAndBetIndexesToTheList() {
		MainPresenter presenter = (MainPresenter) tape.getPresenter();
		View game = card(0);
		List<Integer> bets = server.world.bets;
		// The out-of-range player counts 0 and 9 are expected to show as the server's minimum and
		// maximum.
		presenter.setPlayersRange(0, 9);
		// Upper bet index 99 is expected to show as index 4, the list's last entry at this point.
		presenter.setBetRange(3, 99);
		assertTrue(until(() -> shows(game, bets.get(3), bets.get(4), server.world.minPlayers, server.world.maxPlayers)));

		synchronized (server.world) {
			// After the list is cut to indexes 0..2, both stored indexes are expected to fall to
			// 2, and the bar's absolute maximum to become 2.
			bets.subList(3, bets.size()).clear();
		}
		presenter.onRefresh();
		assertTrue(until(() -> shows(game, bets.get(2), bets.get(2), server.world.minPlayers, server.world.maxPlayers)));
		assertEquals(2, ((RangeSeekBar<?>) game.findViewById(R.id.betRangeBar)).getAbsoluteMaxValue().intValue());
	}
}
