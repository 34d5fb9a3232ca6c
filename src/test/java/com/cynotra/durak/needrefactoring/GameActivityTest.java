package com.cynotra.durak.needrefactoring;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.mvp.screens.main.tapes.main.GameTapeTest;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.standin.StandInGame;
import com.cynotra.durak.standin.StandInHost;
import com.cynotra.durak.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 360x640 dp at xhdpi (2x) is 720x1280 px, the size of the screen bitmap below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameActivityTest {
	private StandInServer server;
	private Activity shown;
	private PlayingFieldViewLayout field;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/** Runs the main looper with its clock (animations, timers) and draws the shown screen as a device does, while the socket works; false after 10 s. */
	private boolean until(BooleanSupplier condition) throws InterruptedException {
		// A wall-clock deadline, since idleFor moves only the looper's clock. The sleep lets the
		// socket thread work.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			if (shown != null) shown.getWindow().getDecorView().draw(screen);
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** A finger on the field: down on the card, moved to (x, y), up; true if the field took the move. */
	private boolean touch(CardView2 card, float x, float y) {
		// All three events share one time, and a single MOVE goes straight to the target.
		long t = SystemClock.uptimeMillis();
		float fromX = card.getTransform().getX(), fromY = card.getTransform().getY();
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// Pending actions are the sign that the field accepted the move and sent it on.
		return field.hasPendingActions();
	}

	private boolean covered() {
		for (CardView2 card : field.getTableCardsLayerView().getTableCards()) if (card.isCovered()) return true;
		return false;
	}

	@Test
	public void quickGameIsPlayedToItsEndAndTheCloseCodeComesBackAsAnAlert() throws Exception {
		server = StandInHost.startServer();
		// The seed fixes the deal, so each run plays the same game and reaches every branch
		// counted below.
		StandInGame.random = new Random(3);
		// Two players: the user and one opponent.
		server.world.maxPlayers = 2;
		Activity main = GameTapeTest.mainScreen();
		StandInServer.User me = server.world.users.get(server.world.users.size() - 1);
		assertTrue(until(() -> main.findViewById(R.id.playButton) != null));
		while (StandInHost.nextStarted() != null) ;
		main.findViewById(R.id.playButton).performClick();
		Intent[] intent = new Intent[1];
		assertTrue(until(() -> (intent[0] = StandInHost.nextStarted()) != null));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent[0]).setup();
		GameActivity game = controller.get();
		shown = game;
		field = (PlayingFieldViewLayout) ((ViewGroup) game.findViewById(R.id.playingFieldRoot)).getChildAt(0);
		View actions = game.findViewById(R.id.actionsRoot);
		assertTrue(until(() -> game.findViewById(R.id.readyToStartButton).isShown()));
		game.findViewById(R.id.readyToStartButton).performClick();
		assertTrue(until(() -> field.getUserCards().size() == 6 && actions.isShown()));
		long balance = me.balance;

		// Chat: a phrase from the picker comes back as a bubble at the user's seat.
		game.findViewById(R.id.chat).performClick();
		RecyclerView phrases = ShadowDialog.getLatestDialog().findViewById(R.id.tab1RecyclerView);
		assertTrue(until(() -> phrases.findViewHolderForAdapterPosition(1) != null));
		phrases.findViewHolderForAdapterPosition(1).itemView.performClick();
		// The bubble is the field's last child. Any pixel differing from a blank bitmap means it
		// was drawn.
		View chat = field.getChildAt(field.getChildCount() - 1);
		Bitmap bubble = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
		assertTrue(until(() -> {
			chat.draw(new Canvas(bubble));
			return !bubble.sameAs(Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888));
		}));

		// The user plays as a person would: drags the lowest card to an empty table, otherwise says "Бито";
		// defends by tapping the cards from the left until one is taken, otherwise takes.
		int attacks = 0, beaten = 0, defences = 0, takes = 0, passes = 0;
		Dialog end = null;
		while (end == null) {
			// Waits for the server's next state, or for the end dialog once the game is over.
			assertTrue(until(() -> !field.hasPendingActions() && (actions.isShown() || ShadowDialog.getLatestDialog().findViewById(R.id.balanceChange) != null)));
			if (ShadowDialog.getLatestDialog().findViewById(R.id.balanceChange) != null) {
				end = ShadowDialog.getLatestDialog();
				break;
			}
			if (attacks + defences + takes + passes == 0) System.out.println("Table: " + StandInHost.savePng(game, "game-table").getAbsolutePath());
			// A covered card on the user's turn to throw in: the opponent beat the user's attack.
			if (field.getMoveType() == 1 && covered()) beaten++;
			// The prompt is hidden here, so that the next state's prompt shows the server has answered.
			actions.setVisibility(View.GONE);
			if (field.getMoveType() == 2) {
				boolean defended = false;
				// Loops over a copy, so changes to the hand during the loop do not disturb the
				// iteration.
				for (CardView2 card : field.getUserCards().toArray(new CardView2[0]))
					if (!defended && touch(card, card.getTransform().getX(), card.getTransform().getY())) defended = true;
				if (defended) defences++;
				else {
					game.findViewById(R.id.take).performClick();
					takes++;
				}
			} else if (field.getTableCardsLayerView().isEmpty()) {
				// An attack drops the first card at the field's centre.
				assertTrue(touch(field.getUserCards().get(0), field.getWidth() / 2f, field.getHeight() / 2f));
				attacks++;
			} else {
				game.findViewById(R.id.pass).performClick();
				passes++;
			}
		}
		// Every path must have happened at least once. The message lists the five counters.
		assertTrue(attacks + " " + beaten + " " + defences + " " + takes + " " + passes, attacks > 0 && beaten > 0 && defences > 0 && takes > 0 && passes > 0);
		String change = ((TextView) end.findViewById(R.id.balanceChange)).getText().toString();
		// A win shows "Баланс: +100"; a loss shows "Баланс: -100", whose minus comes from the
		// number itself.
		assertEquals(change, (me.balance - balance > 0 ? "Баланс: +" : "Баланс: ") + (me.balance - balance), change);
		assertEquals(100, Math.abs(me.balance - balance));

		// Ready for the next game without the credits for it: the server closes with 4006, the main screen alerts.
		synchronized (server.world) {
			// No credits for the next game, so the server refuses it.
			me.balance = 0;
		}
		end.findViewById(R.id.ready).performClick();
		assertTrue(until(game::isFinishing));
		// The socket's close code comes back as the activity's result code.
		assertEquals(4006, shadowOf(game).getResultCode());
		// As the system does: the finished game screen goes and the main screen gets its result.
		controller.pause().stop().destroy();
		shown = main;
		shadowOf(main).receiveResult(intent[0], 4006, null);
		assertTrue(until(() -> StandInHost.texts(main).contains("Недостаточно кредит для начала следующей игры")));
	}
}
