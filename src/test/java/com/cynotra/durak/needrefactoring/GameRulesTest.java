/*
 * Robolectric tests of the game table's rules, run on a real PlayingFieldViewLayout that drawn
 * gives two players and lays out and draws at 720×1280. Its CardActionListener appends readable
 * lines to the shared sent list, and tap clears that list after setup, so a test compares only
 * what one tap made the field send. The queue test feeds Step actions that finish only when the
 * test says so, and checks after each finish which actions have started.
 */
package com.cynotra.durak.needrefactoring;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.api.model.Player;
import com.cynotra.durak.needrefactoring.game.actions.GameAction;
import com.cynotra.durak.needrefactoring.game.views.DeckLayerView;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game field's rules: beating under the trump, what each move type lets the user play, the defence target, taking the table, places, the trump card, moves, the action queue. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Suit numbers as Card takes them; TRUMP is HEARTS, 3, so an expected "6/3" is a six of the
	 * trump suit.
	 */
	private static final int SPADES = 0, DIAMONDS = 2, HEARTS = 3, TRUMP = HEARTS;
	private final List<String> sent = new ArrayList<>();

	private static Card card(int rank, int suit) {
		return new Card(rank, suit);
	}

	/**
	 * Sets the cover on the card itself and returns that card, so a covered pair fits inline in a
	 * table list.
	 */
	private static Card covered(Card card, Card cover) {
		card.cover = cover;
		return card;
	}

	private PlayingFieldViewLayout field() {
		Context app = RuntimeEnvironment.getApplication();
		View table = new View(app);
		table.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
		return new PlayingFieldViewLayout(app, new PlayingFieldViewLayout.CardActionListener() {
			@Override
			public void onCardAdded(Card card) {
				sent.add("add " + card.rank + "/" + card.suit);
			}

			@Override
			public void onCardRemoved(Card card) {
				sent.add("remove " + card.rank + "/" + card.suit);
			}

			@Override
			public void onCardCovered(Card overlay, Card covered) {
				sent.add("cover " + overlay.rank + "/" + overlay.suit + " on " + covered.rank + "/" + covered.suit);
			}
		}, table);
	}

	/** A drawn field: the user (seat 0) at the given place of two, with the hand, and an opponent at the other place. */
	private PlayingFieldViewLayout drawn(int place, int moveType, boolean canTransfer, List<Card> table, Card... hand) {
		PlayingFieldViewLayout field = field();
		Player user = new Player();
		user.isUser = true;
		user.placeIndex = place;
		user.cardCount = hand.length;
		Player opponent = new Player();
		opponent.seat = 1;
		opponent.placeIndex = 1 - place;
		opponent.name = "Соперник";
		field.setPlacesCount(2);
		field.setAllPlayers(Arrays.asList(user, opponent));
		// The deck card's suit sets the trump suit, which the trump-card test reads back through
		// getTrumpSuit; here that suit is HEARTS.
		field.setDeck(card(6, TRUMP), 10);
		field.setUserCards(Arrays.asList(hand));
		field.setTableCards(table);
		field.setMoveType(moveType);
		field.setCanTransfer(canTransfer);
		field.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		field.layout(0, 0, 720, 1280);
		field.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
		return field;
	}

	/** The user taps the first card of the hand on a drawn field; what the field sends, "" when it refuses. */
	private String tap(int moveType, boolean canTransfer, List<Card> table, Card... hand) {
		PlayingFieldViewLayout field = drawn(1, moveType, canTransfer, table, hand);
		sent.clear();
		// The loop walks an array snapshot of the hand's views, so any change tryDefend makes to
		// the hand cannot disturb it.
		for (CardView2 view : field.getUserCards().toArray(new CardView2[0]))
			if (view.getCard().equals(hand[0])) {
				boolean taken = field.tryDefend(view);
				// tryDefend must return true exactly when the listener heard something; on a
				// mismatch the sent messages become the failure text.
				assertEquals(sent.toString(), taken, !sent.isEmpty());
			}
		return String.join(", ", sent);
	}

	@Test
	public void aCardIsBeatenByAHigherOneOfItsSuitOrByATrump() {
		Card eight = card(8, SPADES);
		assertTrue(eight.canBeBeatenBy(card(9, SPADES), TRUMP));
		assertFalse(eight.canBeBeatenBy(card(7, SPADES), TRUMP));
		assertFalse(eight.canBeBeatenBy(card(8, SPADES), TRUMP));
		// Rank 14 of diamonds loses despite its rank, because it is neither the eight's suit nor
		// trump.
		assertFalse(eight.canBeBeatenBy(card(14, DIAMONDS), TRUMP));
		assertTrue(eight.canBeBeatenBy(card(6, TRUMP), TRUMP));
		// A trump falls only to a higher trump, so the spade at rank 14 fails and the trump seven
		// wins.
		assertFalse(card(6, TRUMP).canBeBeatenBy(card(14, SPADES), TRUMP));
		assertTrue(card(6, TRUMP).canBeBeatenBy(card(7, TRUMP), TRUMP));
		assertFalse(card(7, TRUMP).canBeBeatenBy(card(6, TRUMP), TRUMP));
	}

	@Test
	public void theMoveTypeDecidesWhichCardsTheUserCanPlay() {
		List<Card> none = Collections.emptyList();
		// 0: nothing.
		assertEquals("", tap(0, false, none, card(6, SPADES)));
		// 1: any card on an empty table, else a rank on the table, a covering card's rank included.
		assertEquals("add 6/0", tap(1, false, none, card(6, SPADES)));
		assertEquals("", tap(1, false, Collections.singletonList(covered(card(8, SPADES), card(10, SPADES))), card(9, DIAMONDS)));
		assertEquals("add 10/2", tap(1, false, Collections.singletonList(covered(card(8, SPADES), card(10, SPADES))), card(10, DIAMONDS)));
		// 2: a card that beats the table card; a card of its rank is a transfer only while transfer is allowed.
		assertEquals("cover 9/0 on 8/0", tap(2, false, Collections.singletonList(card(8, SPADES)), card(9, SPADES)));
		assertEquals("cover 6/3 on 8/0", tap(2, false, Collections.singletonList(card(8, SPADES)), card(6, TRUMP)));
		assertEquals("", tap(2, false, Collections.singletonList(card(8, SPADES)), card(7, SPADES)));
		assertEquals("", tap(2, false, Collections.singletonList(card(8, SPADES)), card(8, DIAMONDS)));
		// With transfer allowed, the same eight is sent as add, a new table card, and not as a
		// cover.
		assertEquals("add 8/2", tap(2, true, Collections.singletonList(card(8, SPADES)), card(8, DIAMONDS)));
	}

	@Test
	public void aTappedCardDefendsWhereTheRestOfTheHandCanStillCoverTheTable() {
		List<Card> table = Arrays.asList(card(7, SPADES), card(9, DIAMONDS));
		// The trump could beat either; only the 7 leaves the 9 to the ten of diamonds.
		assertEquals("cover 6/3 on 7/0", tap(2, false, table, card(6, TRUMP), card(10, DIAMONDS)));
		// With no cover for the rest, it still beats what it can.
		assertEquals("cover 6/3 on 9/2", tap(2, false, table, card(6, TRUMP), card(6, SPADES)));
		// The six of spades beats neither table card, so nothing is sent, even though the ten left
		// in hand could beat the nine.
		assertEquals("", tap(2, false, table, card(6, SPADES), card(10, DIAMONDS)));
	}

	@Test
	public void theUserTakesBothCardsOfACoveredPair() {
		PlayingFieldViewLayout field = drawn(1, 2, false, Arrays.asList(covered(card(8, SPADES), card(10, SPADES)), card(9, DIAMONDS)), card(6, SPADES));
		field.takeTableCards(0);
		// Three table cards (the 8, its cover 10 and the 9) plus the one in hand give 3 + 1 = 4,
		// so the covering card is taken too.
		assertEquals(4, field.getUserGamePlayerEntity().getState().cardCount);
	}

	@Test
	public void theUsersPlaceKeepsItsIndexThroughEachPlayersUpdate() {
		PlayingFieldViewLayout field = drawn(0, 0, false, Collections.emptyList());
		PlayerSprite user = field.getUserGamePlayerEntity();
		// Passes the two current player states back in; the user's place must still report index
		// 0, where drawn put it.
		field.setAllPlayers(Arrays.asList(user.getState(), field.getGamePlayerEntity(1).getState()));
		assertEquals(0, user.getTable().getIndex());
	}

	@Test
	public void aNewTrumpCardStaysWhileTheOldOneIsLeaving() {
		PlayingFieldViewLayout field = drawn(1, 0, false, Collections.emptyList());
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(field);
		field.resetField();
		field.setDeck(card(7, SPADES), 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Child 1 is taken to be the deck layer; this cast fails if the field's child order
		// changes.
		assertEquals(SPADES, ((DeckLayerView) field.getChildAt(1)).getTrumpSuit());
	}

	@Test
	public void aNewMoveCancelsOneStillWaitingForItsDelay() {
		CardView2 card = new CardView2(new View(RuntimeEnvironment.getApplication()), null, card(6, SPADES), 100);
		// This move waits 500 before starting; the next one, with no wait, is issued meanwhile and
		// must cancel it.
		card.animateMoveTo(100, 100, 300, 500);
		card.animateMoveTo(50, 50, 300, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a second both moves would have ended; a centre of 50, not 100, shows that the
		// waiting move never ran.
		assertEquals(50, card.getTransform().getCenterX(), 0);
	}

	/** An action that logs its start and finishes when the test says so. */
	private static class Step extends GameAction {
		final String name;
		final List<String> log;

		Step(String name, List<String> log) {
			this.name = name;
			this.log = log;
		}

		@Override
		public void start(PlayingFieldViewLayout field) {
			// Registers as running with the action's listener before logging, so the field counts
			// the step until finish reports it done.
			listener.addRunningAction(this);
			log.add(name);
		}

		void finish() {
			listener.onActionFinished(this);
		}
	}

	private static class Deal extends Step {
		Deal(String name, List<String> log) {
			super(name, log);
		}

		@Override
		public boolean isParallel() {
			return true;
		}
	}

	/**
	 * Chat is parallel through Deal, yet the queue test expects it not to start beside Deals: the
	 * field treats it as a type of its own.
	 */
	private static class Chat extends Deal {
		Chat(String name, List<String> log) {
			super(name, log);
		}
	}

	@Test
	public void parallelActionsOfOneTypeRunTogetherAndTheRestInOrder() {
		PlayingFieldViewLayout field = field();
		List<String> log = new ArrayList<>();
		Step deal1 = new Deal("deal1", log), deal2 = new Deal("deal2", log), deal3 = new Deal("deal3", log);
		Step move = new Step("move", log), chat = new Chat("chat", log);
		field.playAction(deal1, null, false);
		field.playAction(deal2, null, false);
		field.playAction(move, null, false);
		field.playAction(chat, null, false);
		field.playAction(deal3, null, false);
		// Queued after all five actions; it must run only once nothing is queued or running.
		field.runWhenIdle(() -> log.add("idle"));
		// deal1 starts and deal2 joins it; deal3 starts too, though queued behind move and chat,
		// because it is a parallel Deal beside running Deals; move waits.
		assertEquals("[deal1, deal2, deal3]", log.toString());
		deal1.finish();
		deal2.finish();
		assertEquals(3, log.size());
		// The queue moves on once all running ones finish: its head, then a parallel one only beside its own type.
		deal3.finish();
		assertEquals("[deal1, deal2, deal3, move]", log.toString());
		move.finish();
		// chat starts only after move finishes, because it could not join move, which is not
		// parallel.
		assertEquals("[deal1, deal2, deal3, move, chat]", log.toString());
		chat.finish();
		assertEquals("[deal1, deal2, deal3, move, chat, idle]", log.toString());
		assertFalse(field.hasPendingActions());
	}
}
