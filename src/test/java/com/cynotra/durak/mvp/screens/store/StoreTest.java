package com.cynotra.durak.mvp.screens.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cynotra.durak.AppRouter;
import com.cynotra.durak.R;
import com.cynotra.durak.mvp.screens.main.MainActivity;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;
import com.cynotra.durak.ui.SimpleFragmentActivity;
import com.cynotra.durak.util.CompactNumberFormat;
import com.cynotra.durak.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private StandInServer server;
	private Activity store;

	@Before
	public void setUp() throws Exception {
		server = StandInHost.startServer();
	}

	@After
	public void tearDown() throws Exception {
		RxJavaPlugins.reset();
		server.shutdown();
	}

	/**
	 * Sets up a plain activity, asks the router to open the store, then takes the next started
	 * activity within 5 s as the store.
	 */
	private void openStore() throws Exception {
		Robolectric.buildActivity(Activity.class).setup();
		new AppRouter().openStore();
		store = StandInHost.follow(5000);
		assertTrue(store instanceof SimpleFragmentActivity);
	}

	private RecyclerView list() {
		return store.findViewById(R.id.recyclerView);
	}

	/**
	 * Waits up to 10 s for the text to appear anywhere on the store screen.
	 */
	private boolean shows(String text) {
		return StandInHost.idleUntil(() -> StandInHost.texts(store).contains(text), 10000);
	}

	@Test
	public void listAppearsOnlyAfterBillingIsReady() throws Exception {
		List<Runnable> billingInit = new ArrayList<>();
		// Async tasks are collected instead of run, so billing stays unready until the test runs
		// them itself.
		ShadowPausedAsyncTask.overrideExecutor(billingInit::add);
		openStore();
		assertTrue(StandInHost.idleUntil(() -> !billingInit.isEmpty(), 5000));
		assertTrue(StandInHost.idleUntil(() -> server.web.getRequestCount() > 0 && list().getAdapter() != null, 5000));
		StandInHost.idle(1500);
		// The store has made its request and set its adapter, yet after 1.5 s it lists nothing
		// while billing is not ready.
		assertEquals(0, list().getAdapter().getItemCount());

		billingInit.forEach(Runnable::run);
		assertTrue(StandInHost.idleUntil(() -> list().getAdapter().getItemCount() == 3, 5000));
		assertTrue(shows("299руб."));
		// 36 000 is 30 000 plus 20 %.
		assertTrue(shows(CompactNumberFormat.formatCompact(36000) + " (+20%)"));
		assertTrue(shows(CompactNumberFormat.formatCompact(30000) + " кредит"));
	}

	/**
	 * Running total of /auth/start requests, kept across calls.
	 */
	private int sessionStarts;

	/**
	 * Drains every recorded request without waiting and adds the session starts among them to the
	 * total, so other recorded requests are gone after a call.
	 */
	private int sessionStarts() throws InterruptedException {
		for (okhttp3.mockwebserver.RecordedRequest r; (r = server.web.takeRequest(0, TimeUnit.MILLISECONDS)) != null; )
			if (r.getPath().startsWith("/auth/start")) sessionStarts++;
		return sessionStarts;
	}

	/**
	 * Sums the credit values in the user's history entries for credit purchases.
	 */
	private long bought(StandInServer.User me) {
		return me.history.stream().filter(e -> e.description.equals("Покупка кредитов")).mapToLong(e -> e.value).sum();
	}

	private TransactionDetails details(String productId, String token) {
		// The purchase JSON carries only the product id and token; the signature is null.
		return new TransactionDetails(new PurchaseInfo("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\"}", null));
	}

	@Test
	public void verifiedPurchaseAcceptedAndRefused() throws Exception {
		StandInHost.billing.markPaid("credits_30k", "t1");
		StandInHost.billing.markPaid("credits_10k", "t2");
		// t2 is paid in billing but already used on the server, so its verification is expected to
		// be refused.
		server.world.usedTokens.add("t2");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TextView balance = (TextView) main.get().findViewById(R.id.balance);
		// 11k is the starting balance; waiting for the stored game settings as well means the
		// first-launch setup has finished.
		assertTrue(StandInHost.idleUntil(() -> balance.getText().toString().equals("11k") && Prefs.contains(R.string.pref_game_settings_min_bet), 10000));
		main.pause().stop();
		openStore();
		assertTrue(StandInHost.idleUntil(() -> list().getChildCount() == 3, 10000));
		CreditsStorePresenter presenter = ((CreditsStoreTape) ((ViewGroup) store.findViewById(R.id.contentLayout)).getChildAt(0)).getPresenter();
		StandInServer.User me = server.world.users.get(server.world.users.size() - 1);
		int starts = sessionStarts();

		// The accepted purchase adds 36 000 credits and one session start, and t1 is no longer
		// held as paid.
		presenter.onProductPurchased("credits_30k", details("credits_30k", "t1"));
		assertTrue(shows("Оплата произведена"));
		assertEquals(36000, bought(me));
		assertEquals(++starts, sessionStarts());
		assertFalse(StandInHost.billing.paid.containsKey("t1"));

		// Refusals: a reused token, a token billing never marked paid, and a product the store
		// does not have.
		String[][] refused = {{"credits_10k", "t2", "Повторная попытка транзакции, обратитесь в поддержку через настройки"},
				{"credits_100k", "t3", "Google не подтвердил транзакцию, обратитесь в поддержку через настройки"},
				{"credits_1", "t4", "Такого продукта не существует, обратитесь в поддержку через настройки"}};
		for (String[] r : refused) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			presenter.onProductPurchased(r[0], details(r[0], r[1]));
			assertTrue(shows(r[2]));
			assertTrue(StandInHost.texts(store).contains("Платёж не подтверждён"));
			assertEquals(++starts, sessionStarts());
		}
		// A refused purchase stays paid in billing.
		assertTrue(StandInHost.billing.paid.containsKey("t2"));
		assertEquals(36000, bought(me));
		// Back on the main screen, the header shows the balance with the purchase.
		store.finish();
		main.restart().resume();
		// 11k plus 36 000 gives 47k.
		assertTrue(StandInHost.idleUntil(() -> balance.getText().toString().equals("47k"), 10000));
	}

	@Test
	public void recreatedStoreShowsOneTapeAndDropsTheOldOnesLoad() throws Exception {
		List<Throwable> errors = new ArrayList<>();
		RxJavaPlugins.setErrorHandler(errors::add);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class).putExtra("fragment", CreditsStoreFragment.class);
		// Holding the world's lock keeps the server from answering, so the first activity's
		// request is still pending when it is recreated.
		synchronized (server.world) { // the server answers only after the recreation
			store = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().recreate().get();
		}
		// After recreation, the content layout must hold a single tape.
		assertEquals(1, ((ViewGroup) store.findViewById(R.id.contentLayout)).getChildCount());
		shadowOf(store).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
		StandInHost.idle(2000);
		// The old tape's answer, arriving after the lock is released, must reach the RxJava error
		// handler with nothing.
		assertEquals(new ArrayList<Throwable>(), errors);
	}

	@Test
	public void verificationLandingAfterTheStoreClosedReachesNoView() throws Exception {
		List<Throwable> errors = new ArrayList<>();
		RxJavaPlugins.setErrorHandler(errors::add);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class).putExtra("fragment", CreditsStoreFragment.class);
		ActivityController<SimpleFragmentActivity> closed = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup();
		CreditsStorePresenter presenter = ((CreditsStoreTape) ((ViewGroup) closed.get().findViewById(R.id.contentLayout)).getChildAt(0)).getPresenter();
		// The verification request is sent, then the store is finished and destroyed while the
		// server is still blocked, so its answer lands after the store is gone.
		synchronized (server.world) { // the server answers only after the store is gone
			presenter.onProductPurchased("credits_30k", details("credits_30k", "t1"));
			closed.get().finish();
			closed.pause().stop().destroy();
		}
		StandInHost.idle(2000);
		assertEquals(new ArrayList<Throwable>(), errors);
	}
}
