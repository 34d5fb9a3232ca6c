/*
 * Runs each action of the main screen's menu tab and header by starting the app with StandInHost
 * against a StandInServer and following every screen it opens. Views are found by exact text
 * through a recursive walk of the decor view. Clicks go to the nearest clickable ancestor, because
 * a label is often a plain TextView inside a clickable row. signedIn must run before menu so that
 * its token is already in Prefs at launch. Screens are reached in the order they start, so each
 * flow calls follow once for every screen it expects.
 */
package com.cynotra.durak.mvp.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.mvp.base.BaseMvpActivity;
import com.cynotra.durak.mvp.screens.dialogs.AlertDialogActivity;
import com.cynotra.durak.mvp.screens.main.tapes.ratings.RatingsTape;
import com.cynotra.durak.mvp.screens.premium.BuyPremiumActivity;
import com.cynotra.durak.mvp.screens.profile.UserPublicProfileActivity;
import com.cynotra.durak.needrefactoring.GameActivity;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.Leagues;
import com.cynotra.durak.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each action of the menu (and the header), run as the app builds it against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInHost.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private StandInServer.User signedIn(String email) {
		// Creates the user and stores its token under the world lock, so the next launch signs in
		// as this account.
		synchronized (server.world) {
			StandInServer.User u = server.world.newUser("Игрок ");
			u.authorized = true;
			u.email = email;
			u.token = "token" + u.id;
			Prefs.putString(R.string.pref_user_access_token, u.token);
			return u;
		}
	}

	/** Launches (past the first-launch referrer block) to the main screen, menu tab shown. */
	private Activity menu() throws Exception {
		// The count has to be written before StandInHost.launch for the referrer block to be
		// skipped.
		Prefs.putInt(R.string.pref_launches_count, 1);
		StandInHost.launch();
		return toMenu();
	}

	private Activity toMenu() throws Exception {
		StandInHost.follow(5000);
		// Two starts are used up: the first, within 5000 ms, is dropped, and the second, within
		// 10000 ms, is the main screen; tab 1 of the TabLayout is the menu.
		Activity main = StandInHost.follow(10000);
		((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
		assertTrue(inMenu(main, "Настройки"));
		return main;
	}

	/** The menu tape holds the text (the pager's page change is not drawn here, so it is looked up, not seen). */
	private static boolean inMenu(Activity main, String text) {
		// Waits up to 10000 ms for the text to turn up anywhere in the view tree, whether or not
		// it is drawn.
		return StandInHost.idleUntil(() -> find(main.getWindow().getDecorView(), text) != null, 10000);
	}

	private Activity open(Activity from, String button) throws Exception {
		// Returns whatever screen the click starts, waiting up to 5000 ms for it.
		click(from, button);
		return StandInHost.follow(5000);
	}

	private static void click(Activity activity, String text) {
		// After the exact-text match, the loop below climbs parents until it reaches a clickable
		// one, which then receives performClick.
		View view = find(activity.getWindow().getDecorView(), text);
		while (!view.isClickable()) view = (View) view.getParent();
		view.performClick();
	}

	private static View find(View view, String text) {
		// Depth-first, pre-order search for a TextView whose whole text equals the argument; the
		// first hit in child order wins, and null comes back when there is none.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private static boolean shows(Activity activity, String text) {
		// Idles up to 10000 ms until the activity's shown texts include this exact string.
		return StandInHost.idleUntil(() -> StandInHost.texts(activity).contains(text), 10000);
	}

	private Activity signInScreen(Activity main, Intent[] request) throws Exception {
		// The intent started by the button is kept in request[0] so the caller can later hand the
		// sign-in result back to main against the same request.
		click(main, "Sign in with Google");
		request[0] = StandInHost.nextStarted();
		return StandInHost.start(request[0]);
	}

	@Test
	public void signInShowsEmailInMenu() throws Exception {
		Activity main = menu();
		Intent[] request = new Intent[1];
		Activity signIn = signInScreen(main, request);
		((EditText) ((ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).setText("anna@example.com");
		// The email was typed into the first child of the first child of the content view; OK then
		// sets the sign-in screen's result.
		click(signIn, "OK");
		// The result code and intent are passed to main by hand with receiveResult, since
		// Robolectric does not route results between activities by itself.
		shadowOf(main).receiveResult(request[0], shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		// A successful sign-in starts a fresh main screen, and toMenu must then find the email in
		// its menu.
		assertNotNull(StandInHost.follow(10000));
		assertTrue(inMenu(toMenu(), "anna@example.com"));
	}

	@Test
	public void cancelledSignInSaysSo() throws Exception {
		Activity main = menu();
		Intent[] request = new Intent[1];
		Activity signIn = signInScreen(main, request);
		click(signIn, "Cancel");
		shadowOf(main).receiveResult(request[0], shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		// Cancelling is reported through a toast rather than a screen.
		assertEquals("Авторизация отменена", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutShowsSignInBlock() throws Exception {
		signedIn("boris@example.com");
		Activity main = menu();
		assertTrue(inMenu(main, "boris@example.com"));
		main.findViewById(R.id.signOut).performClick();
		// Signing out clears the stored token at once and then starts a fresh main screen.
		assertNull(Prefs.getString(R.string.pref_user_access_token));
		assertNotNull(StandInHost.follow(10000));
		main = toMenu();
		assertTrue(inMenu(main, "Sign in with Google"));
		assertNull(find(main.getWindow().getDecorView(), "boris@example.com"));
	}

	@Test
	public void premiumAsksToSignInThroughDialog() throws Exception {
		Activity main = menu();
		Activity dialog = open(main, "Премиум");
		assertTrue(dialog instanceof AlertDialogActivity);
		assertTrue(shows(dialog, "Необходима авторизация"));
		click(dialog, "Ok");
		assertTrue(dialog.isFinishing());
		// The dialog's button comes back to its builder's callback by id.
		boolean[] ran = new boolean[1];
		((BaseMvpActivity) main).newDialogBuilder().setTitle("T").setNegativeButton("Нет", () -> ran[0] = true).show(main);
		// The builder's dialog is a separate activity reached with follow, and its negative button
		// must run the callback that sets ran[0].
		click(StandInHost.follow(5000), "Нет");
		assertTrue(ran[0]);
	}

	@Test
	public void premiumBuysThroughBilling() throws Exception {
		StandInServer.User me = signedIn("vera@example.com");
		Activity premium = open(menu(), "Премиум");
		assertTrue(premium instanceof BuyPremiumActivity);
		// The premium description comes from the server's premium record, so this also checks that
		// the load landed.
		assertTrue(shows(premium, server.world.premium.description));
		// Short idles around the purchase click let the screen and billing settle.
		StandInHost.idle(300);
		click(premium, "Купить премиум");
		// The purchase must reach billing as an IntentSender request; with no purchase result
		// handed back, the user's premium flag stays false.
		assertNotNull(shadowOf(premium).getLastIntentSenderRequest());
		StandInHost.idle(300);
		assertFalse(me.premium);
	}

	@Test
	public void storeBuyAnsweredUnpaidClosesStore() throws Exception {
		Activity store = open(menu(), "Магазин");
		assertTrue(shows(store, "99руб."));
		click(store, "99руб.");
		// Picking the 99руб. item must close the store within 5000 ms, while StandInHost.billing
		// records no payment.
		assertTrue(StandInHost.idleUntil(store::isFinishing, 5000));
		assertTrue(StandInHost.billing.paid.isEmpty());
	}

	@Test
	public void balanceHistoryListsChanges() throws Exception {
		Activity history = open(menu(), "История баланса");
		assertTrue(shows(history, "Ежедневный бонус"));
		// The amount is shown with a sign and a space between thousands.
		assertTrue(StandInHost.texts(history).contains("+1 000"));
	}

	@Test
	public void invitedUsersListsInvitees() throws Exception {
		Activity main = menu();
		synchronized (server.world) {
			// The user count before the invitee is added serves as the current user's id, which
			// relies on ids following creation order from 1.
			int me = server.world.users.size();
			server.world.newUser("Приглашённый").referrerId = me;
		}
		assertTrue(shows(open(main, "Приглашённые друзья"), "Приглашённый"));
	}

	@Test
	public void gameFromListOpensGameScreen() throws Exception {
		Activity games = open(menu(), "Игры");
		assertTrue(shows(games, "Ставка 1 000"));
		click(games, "Ставка 1 000");
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		// Only the game's start for a result counts; a late start left by an earlier screen is passed over.
		assertTrue(StandInHost.idleUntil(() -> (next[0] = shadowOf(games).getNextStartedActivityForResult()) != null && next[0].requestCode == 10000, 10000));
		// The game screen receives the listed game as JSON in the game extra, and that game's id
		// must be 101.
		assertEquals(GameActivity.class.getName(), next[0].intent.getComponent().getClassName());
		assertTrue(next[0].intent.getStringExtra("game").contains("\"id\":101"));
	}

	@Test
	public void settingsShowVersionAndSendFeedback() throws Exception {
		Activity settings = open(menu(), "Настройки");
		// The build date shown must match AppUtils.getBuildDate exactly.
		assertTrue(shows(settings, "Сборка от " + AppUtils.getBuildDate()));
		click(settings, "Написать разработчикам");
		// Feedback is sent as a chooser, and its EXTRA_INTENT holds the mail intent.
		Intent mail = StandInHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The body is checked against the token stored in Prefs at the moment of sending.
		assertFalse(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Prefs.getString(R.string.pref_user_access_token)));
	}

	@Test
	public void rateAndShareStartTheirIntents() throws Exception {
		Activity main = menu();
		click(main, "Оценить приложение");
		// Rating opens the market URL from the app's resources as the intent data.
		assertEquals(main.getString(R.string.app_market_url_to_share), StandInHost.nextStarted().getDataString());
		click(main, "Рассказать друзьям");
		Intent[] next = new Intent[1];
		// The share start can come after the click returns, so it is polled for up to 5000 ms.
		assertTrue(StandInHost.idleUntil(() -> (next[0] = StandInHost.nextStarted()) != null, 5000));
		Intent share = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
		// The referral link carries the user count as the current user's uid, and the text is the
		// link, a newline, the invitation phrase and the link again.
		String link = server.url() + "ref?uid=" + server.world.users.size();
		assertEquals(link + "\nИграй со мной в дурака онлайн: " + link, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void chosenAvatarReachesHeader() throws Exception {
		Activity main = menu();
		GameState[] header = new GameState[1];
		// The session stream is subscribed before choosing, so header[0] always holds the latest
		// session state.
		DurakApp.getComponent().getApiRepository().observeSession().subscribe(state -> header[0] = state);
		main.findViewById(R.id.avatarRoot).performClick();
		Activity choose = StandInHost.follow(5000);
		RecyclerView list = choose.findViewById(R.id.recyclerView);
		// More than four rows must be laid out so that child index 3 exists.
		assertTrue(StandInHost.idleUntil(() -> list.getChildCount() > 4, 10000));
		String url = server.world.avatars.get(3);
		// The fourth avatar's URL must reach three places: the session stream, the server's record
		// of the last user made, and that row's selected mark.
		list.getChildAt(3).findViewById(R.id.clicker).performClick();
		assertTrue(StandInHost.idleUntil(() -> header[0] != null && url.equals(header[0].avatarUrl), 10000));
		assertEquals(url, server.world.users.get(server.world.users.size() - 1).avatarUrl);
		assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.selected).getVisibility());
	}

	@Test
	public void ratingsRowOpensPublicProfile() throws Exception {
		Activity main = menu();
		((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
		// Tab 2 holds the ratings tape.
		ViewGroup pager = main.findViewById(R.id.viewPager);
		View[] row = new View[1];
		// Only tapes of type RatingsTape are searched for the first user's name, and the search
		// repeats until the rows load.
		assertTrue(StandInHost.idleUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (pager.getChildAt(i) instanceof RatingsTape) row[0] = find(pager.getChildAt(i), "Анна");
			return row[0] != null;
		}, 10000));
		while (!row[0].isClickable()) row[0] = (View) row[0].getParent();
		// As in click, the loop above climbs from the name label to the clickable row before
		// clicking.
		row[0].performClick();
		Activity profile = StandInHost.follow(5000);
		assertTrue(profile instanceof UserPublicProfileActivity);
		assertTrue(shows(profile, "Анна"));
		// The profile must show the league name derived from the first user's league number.
		assertTrue(StandInHost.texts(profile).contains(Leagues.getLeagueName(server.world.users.get(0).league)));
	}
}
