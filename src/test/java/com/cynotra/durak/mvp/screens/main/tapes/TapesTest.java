/*
 * Checks the four data tapes of the main screen's pager (ratings, league, achievements and
 * tournaments) against a StandInServer, by reading each row's visible texts and clicking its
 * controls. setUp creates the user and stores its token before any screen starts. open builds
 * MainActivity once per test, selects a tab by its position in TABS and waits for rows with the
 * spinner stopped. Each row is read by scrolling it into view and joining its visible, non-empty
 * texts with "|", so the expected strings follow layout order. tearDown resets RxJava's plugins,
 * because one test replaces the error handler.
 */
package com.cynotra.durak.mvp.screens.main.tapes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.api.client.model.TournamentList;
import com.cynotra.durak.mvp.screens.main.MainActivity;
import com.cynotra.durak.mvp.screens.main.tapes.ratings.RatingsFragment;
import com.cynotra.durak.mvp.screens.main.tapes.ratings.RatingsPresenter;
import com.cynotra.durak.mvp.screens.profile.UserPublicProfileActivity;
import com.cynotra.durak.mvp.screens.store.CreditsStoreFragment;
import com.cynotra.durak.needrefactoring.GameActivity;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;
import com.cynotra.durak.ui.SimpleFragmentActivity;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.CompactNumberFormat;
import com.cynotra.durak.util.Leagues;
import com.cynotra.durak.util.Prefs;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The Ratings, League, Achievements and Tournaments tapes in the main screen's pager, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TapesTest {
	/**
	 * Tab titles in pager order; the index selects the TabLayout tab, and the title is matched
	 * against TapeView.getTitle.
	 */
	private static final String[] TABS = {"Игра", "Меню", "Рейтинги", "Лига", "Достижения", "Турниры"};
	private StandInServer server;
	private StandInServer.User me;
	private Activity main;

	@Before
	public void setUp() throws Exception {
		server = StandInHost.startServer();
		synchronized (server.world) {
			me = server.world.newUser("Игрок ");
			me.token = "token" + me.id;
		}
		Prefs.putString(R.string.pref_user_access_token, me.token);
	}

	@After
	public void tearDown() throws Exception {
		RxJavaPlugins.reset();
		server.shutdown();
	}

	/** Starts the main screen, selects the tab and waits until its tape has rows (or its spinner stops); returns the list. */
	private RecyclerView open(String tab) {
		// The screen is built only once per test, so later calls just switch tabs.
		if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(Arrays.asList(TABS).indexOf(tab)).select();
		RecyclerView list = list(tab);
		// Waits up to 10000 ms for at least one row with the spinner stopped.
		assertTrue(StandInHost.idleUntil(() -> list.getAdapter().getItemCount() > 0 && !swipe(list).isRefreshing(), 10000));
		return list;
	}

	private RecyclerView list(String tab) {
		return tape(tab).findViewById(R.id.recyclerView);
	}

	private View tape(String tab) {
		ViewGroup pager = main.findViewById(R.id.viewPager);
		// Every pager child is cast to TapeView, and an unknown title fails with the title as the
		// message.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (tab.equals(((com.cynotra.durak.ui.tape.TapeView) pager.getChildAt(i)).getTitle())) return pager.getChildAt(i);
		throw new AssertionError(tab);
	}

	private static SwipeRefreshLayout swipe(View list) {
		// The list sits three levels below its SwipeRefreshLayout.
		return (SwipeRefreshLayout) list.getParent().getParent().getParent();
	}

	/** The row at the position, scrolled into view. */
	private static View row(RecyclerView list, int position) {
		// scrollToPosition only requests a layout, so the holder is polled until the row is bound,
		// for up to 5000 ms.
		list.scrollToPosition(position);
		RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
		assertTrue(StandInHost.idleUntil(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null, 5000));
		return holder[0].itemView;
	}

	/** Each row's shown texts, joined by "|". */
	private static List<String> rows(RecyclerView list) {
		List<String> rows = new ArrayList<>();
		// Every item is scrolled into view in turn, and rows with no shown text, such as dividers,
		// become empty strings.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(String.join("|", texts(row(list, i), new ArrayList<>())));
		return rows;
	}

	private static List<String> texts(View view, List<String> texts) {
		// An invisible or gone view skips its whole subtree and empty texts are dropped, so the
		// texts "1.", "Name", "" and "500" give "1.|Name|500".
		if (view.getVisibility() != View.VISIBLE) return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
		return texts;
	}

	private static View rowWith(RecyclerView list, String start) {
		List<String> rows = rows(list);
		// The first row whose joined text starts with start is scrolled back into view and
		// returned.
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(start)) return row(list, i);
		throw new AssertionError(start + " not in " + rows);
	}

	private static Intent started() {
		Intent[] next = new Intent[1];
		// Polls for up to 5000 ms, since some starts only follow a server answer.
		assertTrue(StandInHost.idleUntil(() -> (next[0] = StandInHost.nextStarted()) != null, 5000));
		return next[0];
	}

	private static void assertProfile(Intent intent, int userId, String source) {
		assertEquals(UserPublicProfileActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(userId, intent.getIntExtra("userId", 0));
		assertEquals(source, intent.getStringExtra("source"));
	}

	@Test
	public void ratingsOverviewSortedByPlaceWithHeadersMoreAndProfiles() throws Exception {
		synchronized (server.world) {
			server.world.users.get(11).experience = 100000; // Марк, id 12: first place, last in the server's id order
		}
		List<String> rows = rows(open("Рейтинги"));
		List<String> expected = new ArrayList<>();
		// Each period block holds nine rows: its title, five leaders, the test's user, the more
		// row and an empty divider; the user comes thirteenth, having been added after the twelve
		// users the world already holds.
		String[] names = {"1.|Марк|", "2.|Анна|", "3.|Борис|", "4.|Вера|", "5.|Глеб|", "13.|" + me.name + "|"};
		for (String title : new String[] {main.getString(R.string.ratings_day), main.getString(R.string.ratings_week),
				AppUtils.currentMonthName(), AppUtils.currentYear() + " год", main.getString(R.string.ratings_total)}) {
			expected.add(title);
			expected.addAll(Arrays.asList(names));
			expected.add("Показать всех");
			expected.add("");
		}
		// Five blocks of nine make 45 rows; each row only has to start with its expected text,
		// because rows also carry scores.
		assertEquals(expected.size(), rows.size());
		for (int i = 0; i < rows.size(); i++) assertTrue(rows.get(i), rows.get(i).startsWith(expected.get(i)));

		RecyclerView list = list("Рейтинги");
		// The year is the fourth block, so its rows start at 3 * 9 = 27, and the more row, eighth
		// in the block, sits at 27 + 7 = 34.
		row(list, 3 * 9 + 7).performClick(); // the year's "more"
		Intent intent = started();
		assertEquals(SimpleFragmentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("year", intent.getStringExtra("which"));
		assertEquals(RatingsPresenter.titleFor("year"), intent.getStringExtra("title"));
		assertEquals(RatingsFragment.class, intent.getSerializableExtra("fragment"));
		AppCompatActivity period = (AppCompatActivity) StandInHost.start(intent);
		// The period screen's action bar shows the bare year as its title.
		assertEquals(AppUtils.currentYear(), period.getSupportActionBar().getTitle().toString());
		RecyclerView periodList = (RecyclerView) period.findViewById(R.id.recyclerView);
		// The full year list must reach 14 items, with the user's row at index 12, thirteenth
		// place.
		assertTrue(StandInHost.idleUntil(() -> periodList.getAdapter().getItemCount() == 14, 10000));
		assertTrue(rows(periodList).get(12).startsWith("13.|" + me.name));

		// The click goes to the row's content view and must open the profile of id 12 with source
		// ratings.
		rowWith(list, "1.|Марк").findViewById(R.id.content).performClick();
		assertProfile(started(), 12, "ratings");
	}

	@Test
	public void leagueZonesWithHeadersAndDividersAndProfile() throws Exception {
		synchronized (server.world) {
			me.league = 2; // middle league: promotion, middle and relegation zones
		}
		List<String> rows = rows(open("Лига"));
		// The season header followed by eleven zone rows makes 12.
		assertEquals(12, rows.size());
		assertTrue(rows.get(0).startsWith(Leagues.getLeagueName(2) + "|Сезон продлится до "));
		// The top zone shows a bonus and the higher league name, then two users and a divider; the
		// middle zone shows a smaller bonus, one user and a divider; the last zone names league 3
		// and ends with the user at 0.
		List<String> expected = Arrays.asList(
				"Бонус " + CompactNumberFormat.formatCompact(5000) + "|" + Leagues.getLeagueName(1), "1.|Дина|" + CompactNumberFormat.formatCompact(5600),
				"2.|Егор|" + CompactNumberFormat.formatCompact(4900), "",
				"Бонус " + CompactNumberFormat.formatCompact(1000), "3.|Жанна|" + CompactNumberFormat.formatCompact(4200), "",
				Leagues.getLeagueName(3), "4.|Захар|" + CompactNumberFormat.formatCompact(3500), "5.|" + me.name + "|0", "");
		assertEquals(expected, rows.subList(1, 12));

		rowWith(list("Лига"), "3.|Жанна").findViewById(R.id.content).performClick();
		// The middle-zone user's profile has id 7 and source league.
		assertProfile(started(), 7, "league");
	}

	@Test
	public void achievementClaimTakesRewardUpdatesListAndSession() throws Exception {
		RecyclerView list = open("Достижения");
		// A claimable achievement shows its take text, and the others show progress as count of
		// target with a percentage, for example 4 of 10 is 40%.
		assertEquals(Arrays.asList("Первая победа|Награда " + CompactNumberFormat.formatCompact(1000) + "|Забрать",
				"Сыграть 10 партий|Награда " + CompactNumberFormat.formatCompact(2000) + "|4 из 10 (40%)",
				"Накопить 100 000 кредит|Награда " + CompactNumberFormat.formatCompact(5000) + "|"
						+ CompactNumberFormat.formatCompact(10000) + " из " + CompactNumberFormat.formatCompact(100000) + " (10%)"),
				rows(list));
		View third = row(list, 2);
		// The stars' alpha marks progress: the third achievement expects full, full, then 0.25.
		float[] alphas = {third.findViewById(R.id.star1).getAlpha(), third.findViewById(R.id.star2).getAlpha(), third.findViewById(R.id.star3).getAlpha()};
		assertArrayEquals(new float[] {1f, 1f, 0.25f}, alphas, 0f);
		View take = row(list, 0).findViewById(R.id.takeReward);
		assertEquals(View.VISIBLE, take.getVisibility());
		// A claimable row shows the take button in place of its stars.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.star1).getVisibility());

		long balance = me.balance;
		take.performClick();
		// The ProgressDialog must be showing right after the click, before any idling.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		TextView header = main.findViewById(R.id.balance);
		// The header balance must reach the old balance plus 1000 in compact form, and by then the
		// dialog must be gone.
		assertTrue(StandInHost.idleUntil(() -> header.getText().toString().equals(CompactNumberFormat.formatCompact(balance + 1000)), 10000));
		assertFalse(progress.isShowing());
		// The server records achievement 1 as taken, and the row now shows 1 of 1 with no take
		// button.
		assertTrue(me.taken.contains(1));
		assertEquals("Первая победа|Награда " + CompactNumberFormat.formatCompact(1000) + "|1 из 1 (100%)", rows(list).get(0));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.takeReward).getVisibility());
	}

	@Test
	public void tournamentRowsAndTheirActions() throws Exception {
		RecyclerView list = open("Турниры");
		List<String> rows = rows(list);
		// Tournaments in server order, so that t[1] is the second row.
		TournamentList.Tournament[] t = server.world.tournaments.toArray(new TournamentList.Tournament[0]);
		// The fee is its own text after the description, which this separator marks.
		String fee = "|";
		// Four states, one per row: open and short of players, open but short of credits by 50000
		// minus the balance, open but needing sign-in, and already started; each row ends with its
		// action's label.
		assertEquals(Arrays.asList(
				"Турнир выходного дня|Банк " + CompactNumberFormat.formatCompact(7000) + "|Главный турнир недели" + fee + CompactNumberFormat.formatCompact(1000)
						+ "|Идёт регистрация|Осталось игроков для старта: 3|вступить",
				"Турнир побед|Банк " + CompactNumberFormat.formatCompact(100000) + "|Побеждает тот, кто выиграл больше партий" + fee
						+ CompactNumberFormat.formatCompact(50000) + "|Идёт регистрация|До старта " + AppUtils.formatDuration(7200000)
						+ "|Не хватает " + CompactNumberFormat.formatCompact(50000 - me.balance) + "|купить кредиты",
				"Турнир для своих|Банк " + CompactNumberFormat.formatCompact(2000) + "|Только для авторизованных" + fee + CompactNumberFormat.formatCompact(500)
						+ "|Идёт регистрация|До старта " + AppUtils.formatDuration(3600000) + "|Требуется авторизация|авторизоваться",
				"Вечерний турнир|Банк " + CompactNumberFormat.formatCompact(12000) + "|Уже идёт" + fee + CompactNumberFormat.formatCompact(1000)
						+ "|Турнир стартовал|вступить"), rows);

		// The row short of credits opens CreditsStoreFragment inside a SimpleFragmentActivity.
		row(list, 1).findViewById(R.id.actionButton).performClick();
		Intent store = started();
		assertEquals(SimpleFragmentActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(CreditsStoreFragment.class, store.getSerializableExtra("fragment"));

		// The row needing sign-in starts StandInSignInActivity.
		row(list, 2).findViewById(R.id.actionButton).performClick();
		assertEquals(StandInSignInActivity.class.getName(), started().getComponent().getClassName());

		// The info button opens a dialog, and after a short idle its text is read from
		// android.R.id.message.
		row(list, 1).findViewById(R.id.info).performClick();
		StandInHost.idle(100);
		String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(details, details.startsWith("Турнир #" + t[1].id + "\n\nВремя начала: "));
		assertTrue(details, details.contains("Цель: максимальное кол-во побед") && details.endsWith("для победы " + t[1].winTarget));
	}

	@Test
	public void joinKeepsTournamentAndStartsItsGameThenInfoShowsDetails() throws Exception {
		RecyclerView list = open("Турниры");
		long balance = me.balance;
		// Joining stores tournament id 1 in Prefs at once, before the server answers.
		row(list, 0).findViewById(R.id.actionButton).performClick();
		assertEquals(1, Prefs.getIntOrDefault(R.string.pref_tournament_participate_id, -1));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		Intent game = started();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The game extra must point at the play/ws socket path.
		assertTrue(game.getStringExtra("game").contains("play/ws"));
		assertFalse(progress.isShowing());
		// The server must list the user as a player and take the 1000 fee from the balance.
		assertTrue(server.world.tournaments.get(0).players.contains(me.id));
		assertEquals(balance - 1000, me.balance);

		pull(list);
		// After the pull, the joined tournament's row must end with информация, and its button
		// then shows details instead of joining.
		assertTrue(StandInHost.idleUntil(() -> !swipe(list).isRefreshing() && rows(list).get(0).endsWith("|информация"), 10000));
		row(list, 0).findViewById(R.id.actionButton).performClick();
		StandInHost.idle(100);
		String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(details, details.startsWith("Турнир #1\n\nТурнир стартует, когда будет набрано минимальное количество игроков"));
	}

	/** The user's pull: the listener that TapeView set on the swipe layout. */
	private static void pull(View list) throws Exception {
		// Sets refreshing first, as the gesture would, then calls the private mListener directly,
		// so the tape's own refresh handler runs without a drag.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		swipe(list).setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe(list))).onRefresh();
	}

	@Test
	public void pullToRefreshReloadsEveryTapeAfterTheReloadDelay() throws Exception {
		String[] tabs = {"Рейтинги", "Лига", "Достижения", "Турниры"};
		for (String tab : tabs) open(tab);
		synchronized (server.world) {
			me.name = "Новое имя";
			server.world.achievements.get(0).title = "Новое достижение";
			server.world.tournaments.get(0).title = "Новый турнир";
		}
		String[] shown = {"Новое имя", "Новое имя", "Новое достижение", "Новый турнир"};
		// Wall-clock time is taken just before the four pulls start together.
		long start = System.currentTimeMillis();
		for (String tab : tabs) pull(list(tab));
		for (int i = 0; i < tabs.length; i++) {
			RecyclerView list = list(tabs[i]);
			String text = shown[i];
			assertTrue(tabs[i], StandInHost.idleUntil(() -> !swipe(list).isRefreshing(), 10000));
			// The reload delay reported by a RatingsPresenter made with null is the lower bound
			// used for all four tapes.
			assertTrue(tabs[i], System.currentTimeMillis() - start >= new RatingsPresenter(null).getLoadDelay());
			assertTrue(tabs[i], String.join("\n", rows(list)).contains(text));
		}
	}

	@Test
	public void failedLoadOnEmptyTapeShowsErrorView() throws Exception {
		// All four load methods fail with 500 before the screen is built, so every tape's first
		// load leaves it empty.
		for (String method : new String[] {"ratings", "league/info", "achievements", "tournaments/list"}) server.world.failing.put(method, 500);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String tab : new String[] {"Рейтинги", "Лига", "Достижения", "Турниры"}) {
			View tape = tape(tab);
			// The error view is the one holding R.id.value, and both it and its parent must be
			// visible.
			assertTrue(tab, StandInHost.idleUntil(() -> tape.findViewById(R.id.value) != null && tape.findViewById(R.id.value).getVisibility() == View.VISIBLE
					&& ((View) tape.findViewById(R.id.value).getParent()).getVisibility() == View.VISIBLE, 10000));
			assertEquals(0, ((RecyclerView) tape.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
			assertFalse(swipe(tape.findViewById(R.id.recyclerView)).isRefreshing());
		}
	}

	@Test
	public void loadsLandingAfterTheScreenClosedReachNoView() throws Exception {
		List<Throwable> errors = new ArrayList<>();
		RxJavaPlugins.setErrorHandler(errors::add);
		synchronized (server.world) { // the server answers only after the screen is gone
			// The screen is built, finished and destroyed while the lock is held, so every load it
			// began is answered only after destroy.
			ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
			closed.get().finish();
			closed.pause().stop().destroy();
		}
		// Two seconds of idling let the late answers arrive, and anything routed to RxJava's error
		// handler is collected and must be nothing.
		StandInHost.idle(2000);
		assertEquals(new ArrayList<Throwable>(), errors);
	}
}
