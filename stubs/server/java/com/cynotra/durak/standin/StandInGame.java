// Stand-in for the game server's socket: one quick game per connection, the user at seat 0 against stand-in opponents, by the
// rules of podkidnoy durak (the defender may transfer when the game is not classic). Frames are GameMessage JSON, long ones gzip.
package com.cynotra.durak.standin;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.api.model.Player;
import com.cynotra.durak.needrefactoring.GameMessage;
import com.cynotra.durak.util.Gzip;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.*;
import java.util.function.IntUnaryOperator;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class StandInGame extends WebSocketListener {
	/** Shuffles the deck; tests may replace it to fix the deal. */
	public static Random random = new Random();
	private static final Gson gson = new Gson();

	private final int bet, n;
	private final boolean classic;
	private final String name, avatarUrl, img;
	private final IntUnaryOperator balance;
	private final List<List<Card>> hands = new ArrayList<>();
	private final List<Card> deck = new ArrayList<>(), table = new ArrayList<>();
	private final boolean[] drew;
	private final LinkedList<Long> chats = new LinkedList<>();
	private WebSocket socket;
	private Card trump;
	private int attacker, defender, played;
	private boolean playing, passed;

	/** Routes "/play/ws?bet=&players=&classic=" (the descriptor's url); balance adds a delta and returns the new balance. */
	public static MockResponse dispatch(RecordedRequest request, String name, String avatarUrl, IntUnaryOperator balance) {
		return new MockResponse().withWebSocketUpgrade(new StandInGame(request.getRequestUrl(), name, avatarUrl, balance));
	}

	private StandInGame(HttpUrl url, String name, String avatarUrl, IntUnaryOperator balance) {
		bet = Integer.parseInt(url.queryParameter("bet"));
		n = Integer.parseInt(url.queryParameter("players"));
		classic = Boolean.parseBoolean(url.queryParameter("classic"));
		img = url.scheme() + "://" + url.host() + ":" + url.port() + "/img/";
		this.name = name;
		this.avatarUrl = avatarUrl;
		this.balance = balance;
		drew = new boolean[n];
		for (int i = 0; i < n; i++) hands.add(new ArrayList<>());
	}

	@Override public synchronized void onOpen(WebSocket webSocket, Response response) {
		socket = webSocket;
		GameMessage wait = new GameMessage("wait", null, null);
		wait.phrases = Arrays.asList(group("Приветствие", "Привет!", "Удачи!", "Спасибо за игру"), group("Игра", "Хороший ход!", "Не везёт", "Быстрее!"));
		wait.stickers = Collections.singletonList(group("Смайлы", img + "sticker1.png", img + "sticker2.png", img + "sticker3.png", img + "sticker4.png"));
		send(wait);
		readyPhase();
	}

	@Override public void onClosing(WebSocket webSocket, int code, String reason) {
		webSocket.close(1000, null);
	}

	@Override public synchronized void onMessage(WebSocket webSocket, String text) {
		GameMessage m = gson.fromJson(text, GameMessage.class);
		List<Card> hand = hands.get(0);
		switch (m.type) {
			case "ready":
				if (playing) return;
				if (balance.applyAsInt(0) < bet) {
					socket.close(4006, "not enough credits");
					return;
				}
				deal();
				break;
			case "chat":
				long now = System.currentTimeMillis();
				chats.add(now);
				while (chats.getFirst() < now - 10000) chats.removeFirst();
				if (chats.size() > 5) {
					socket.close(4007, "chat flood");
					return;
				}
				m.seat = 0;
				send(m);
				return;
			case "add":
				if (defender != 0 && hand.contains(m.card) && (!table.isEmpty() || attacker == 0) && canThrow(m.card)) put(0, m.card);
				break;
			case "transfer":
				if (canTransfer() && m.card.rank == table.get(0).rank && hand.remove(m.card)) {
					table.add(m.card);
					played++;
					attacker = 0;
					defender = next(0);
				}
				break;
			case "cover":
				int i = table.indexOf(m.target);
				if (defender == 0 && i >= 0 && table.get(i).cover == null && table.get(i).canBeBeatenBy(m.card, trump.suit) && hand.remove(m.card)) {
					table.get(i).cover = m.card;
					played++;
				}
				break;
			case "take":
				if (defender == 0 && uncovered() > 0) take();
				break;
			case "pass":
				if (defender != 0) passed = true;
				break;
		}
		if (playing) advance();
	}

	private void readyPhase() {
		GameMessage m = new GameMessage("ready", null, null);
		m.places = n;
		m.players = players(-1);
		m.time = 30;
		send(m);
		for (int i = 1; i < n; i++) event("playerReady", i, null, null);
	}

	private void deal() {
		deck.clear();
		table.clear();
		for (int s = 0; s < 4; s++) for (int r = 6; r <= 14; r++) deck.add(new Card(r, s));
		Collections.shuffle(deck, random);
		trump = deck.get(deck.size() - 1);
		for (List<Card> hand : hands) hand.clear();
		refill();
		// The lowest trump leads the first attack.
		int low = 99;
		attacker = 0;
		for (int i = 0; i < n; i++) for (Card c : hands.get(i)) if (c.suit == trump.suit && c.rank < low) {
			low = c.rank;
			attacker = i;
		}
		defender = next(attacker);
		playing = true;
		passed = false;
		played = 0;
	}

	/** Opponents move until the user has to; then the user gets the snapshot. */
	private void advance() {
		while (playing && botMove()) { }
		if (playing) state();
	}

	private boolean botMove() {
		for (Card t : table) if (t.cover == null) {
			if (defender == 0) return false;
			for (Card c : sorted(hands.get(defender))) if (t.canBeBeatenBy(c, trump.suit)) {
				hands.get(defender).remove(c);
				t.cover = c;
				event("beat", defender, c, t);
				return true;
			}
			take();
			return true;
		}
		for (int k = 0; k < n; k++) {
			int s = (attacker + k) % n;
			Card c = s == 0 || s == defender || table.isEmpty() && s != attacker ? null : throwable(s);
			if (c != null) {
				put(s, c);
				return true;
			}
		}
		if (table.isEmpty() || !passed && defender != 0 && throwable(0) != null) return false;
		endRound(false);
		return true;
	}

	private void put(int seat, Card card) {
		hands.get(seat).remove(card);
		table.add(card);
		if (seat != 0) event("play", seat, card, null);
		else played++;
	}

	private void take() {
		event("take", defender, null, null);
		for (Card c : table) {
			hands.get(defender).add(c);
			if (c.cover != null) hands.get(defender).add(c.cover);
			c.cover = null;
		}
		endRound(true);
	}

	private void endRound(boolean took) {
		if (!took) event("pass", 0, null, null);
		table.clear();
		passed = false;
		refill();
		int left = 0, durak = -1;
		for (int i = 0; i < n; i++) if (!hands.get(i).isEmpty()) {
			left++;
			durak = i;
		}
		if (left <= 1) {
			end(durak);
			return;
		}
		attacker = took || hands.get(defender).isEmpty() ? next(defender) : defender;
		defender = next(attacker);
	}

	private void end(int durak) {
		playing = false;
		GameMessage m = new GameMessage("end", null, null);
		m.win = durak != 0;
		m.balanceChange = durak == -1 ? 0 : m.win ? bet : -bet;
		m.experienceChange = played;
		balance.applyAsInt(m.balanceChange);
		send(m);
		readyPhase();
	}

	/** Up to six cards each from the top of the deck: the attacker first, the defender last. */
	private void refill() {
		for (int k = 0; k <= n; k++) {
			int s = k == n ? defender : (attacker + k) % n;
			if (k < n && s == defender) continue;
			drew[s] = false;
			while (hands.get(s).size() < 6 && !deck.isEmpty()) {
				hands.get(s).add(deck.remove(0));
				drew[s] = true;
			}
		}
	}

	private int next(int seat) {
		do seat = (seat + 1) % n; while (hands.get(seat).isEmpty());
		return seat;
	}

	private int uncovered() {
		int count = 0;
		for (Card t : table) if (t.cover == null) count++;
		return count;
	}

	private boolean canThrow(Card card) {
		if (table.size() >= 6 || uncovered() >= hands.get(defender).size()) return false;
		for (Card t : table) if (t.rank == card.rank || t.cover != null && t.cover.rank == card.rank) return true;
		return table.isEmpty();
	}

	private Card throwable(int seat) {
		for (Card c : sorted(hands.get(seat))) if (canThrow(c)) return c;
		return null;
	}

	private boolean canTransfer() {
		if (classic || defender != 0 || table.isEmpty() || table.size() >= 6 || hands.get(next(0)).size() <= table.size()) return false;
		for (Card t : table) if (t.cover != null || t.rank != table.get(0).rank) return false;
		return true;
	}

	/** Lowest first, trumps last. */
	private List<Card> sorted(List<Card> hand) {
		List<Card> list = new ArrayList<>(hand);
		list.sort(Comparator.comparingInt(c -> c.rank + (c.suit == trump.suit ? 20 : 0)));
		return list;
	}

	private void state() {
		GameMessage m = new GameMessage("state", null, null);
		m.moveType = defender == 0 ? (uncovered() > 0 ? 2 : 0) : table.isEmpty() ? (attacker == 0 ? 1 : 0) : !passed && throwable(0) != null ? 1 : 0;
		m.active = m.moveType == 0 ? -1 : 0;
		m.time = 30;
		m.places = n;
		m.players = players(m.active);
		m.trump = trump;
		m.deck = deck.size();
		m.cards = hands.get(0);
		m.table = table;
		m.canTransfer = canTransfer();
		send(m);
		Arrays.fill(drew, false);
	}

	private List<Player> players(int active) {
		List<Player> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			Player p = new Player();
			p.seat = p.placeIndex = i;
			p.isUser = i == 0;
			p.name = i == 0 ? name : "Соперник " + i;
			p.avatarUrl = i == 0 ? avatarUrl : img + "opponent" + i + ".png";
			p.cardCount = hands.get(i).size();
			p.newCards = drew[i];
			p.ready = i == active;
			list.add(p);
		}
		return list;
	}

	private static GameMessage.Group group(String title, String... items) {
		GameMessage.Group g = new GameMessage.Group();
		g.title = title;
		g.items = Arrays.asList(items);
		return g;
	}

	private void event(String type, int seat, Card card, Card target) {
		GameMessage m = new GameMessage(type, card, target);
		m.seat = seat;
		send(m);
	}

	private void send(GameMessage m) {
		String json = gson.toJson(m);
		try {
			if (json.length() > 400) socket.send(ByteString.of(Gzip.compress(json)));
			else socket.send(json);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
