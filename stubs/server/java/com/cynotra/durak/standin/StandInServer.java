// Stand-in for the game's server: answers every method that ApiClient calls from a small in-memory world kept per run,
// on loopback (MockWebServer); checks the request's sign and access token as ApiClient expects; "/play/" goes to StandInGame.
package com.cynotra.durak.standin;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cynotra.durak.R;
import com.cynotra.durak.api.client.model.*;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.*;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer {
	public final MockWebServer web = new MockWebServer();
	public final World world = new World();
	private final Gson gson = new Gson();
	private final String secret;
	private String base;

	public static class User {
		public int id, league = 3, games, referrerId, videoBonusRemaining = 3;
		public String token, deviceId, email, firebaseToken, name, avatarUrl;
		public boolean authorized, premium;
		public long balance = 10000, experience, dailyDue, joined = System.currentTimeMillis();
		public final Set<Integer> taken = new HashSet<>();
		public final Set<String> socialOpened = new HashSet<>();
		public final List<BalanceHistory.Entry> history = new ArrayList<>();
	}

	public static class World {
		public final List<User> users = new ArrayList<>();
		public final List<Integer> bets = new ArrayList<>(Arrays.asList(100, 500, 1000, 5000, 10000));
		public int minPlayers = 2, maxPlayers = 6, dailyBonus = 1000, socialBonus = 500, referrerPercent = 10, referrerCredit = 1000;
		public long seasonEnd = System.currentTimeMillis() + 3 * 86400000L;
		public final Map<String, String> socialLinks = new HashMap<>();
		public final List<Achievement.Entry> achievements = new ArrayList<>();
		public final List<TournamentList.Tournament> tournaments = new ArrayList<>();
		public final List<StoreItem> storeItems = new ArrayList<>();
		public final PremiumInfo premium = new PremiumInfo();
		public final List<String> avatars = new ArrayList<>(), premiumAvatars = new ArrayList<>();
		public final Map<Integer, ChatMessage> games = new LinkedHashMap<>();
		public int nextGameId = 100;
		/** Purchase tokens that the app store confirmed as paid (the billing stand-in or a test adds them), and those used. */
		public final Set<String> paidTokens = new HashSet<>(), usedTokens = new HashSet<>();
		/** method -> HTTP status: every call of that method fails with it. */
		public final Map<String, Integer> failing = new HashMap<>();
		/** The user of the last game/quick or game/join: "/play/" requests play for them. */
		public User player;

		public User newUser(String name) {
			User u = new User();
			u.id = users.size() + 1;
			u.name = name + (name.endsWith(" ") ? u.id : "");
			u.avatarUrl = avatars.get(u.id % avatars.size());
			users.add(u);
			return u;
		}

		public User byToken(String token) {
			for (User u : users) if (token != null && token.equals(u.token)) return u;
			return null;
		}
	}

	private static class Fail extends RuntimeException {
		final int status;
		Fail(int status, String error) { super(error); this.status = status; }
	}

	private StandInServer(String secret) {
		this.secret = secret;
	}

	public static StandInServer start(Context ctx) throws IOException {
		StandInServer s = new StandInServer(ctx.getString(R.string.api_secret1) + ctx.getString(R.string.api_secret2)
				+ ctx.getString(R.string.api_secret4) + ctx.getString(R.string.api_secret5));
		InetAddress host = InetAddress.getByName("127.0.0.1");
		s.web.setDispatcher(new Dispatcher() {
			@Override public MockResponse dispatch(RecordedRequest request) { return s.dispatch(request); }
		});
		Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
		s.web.start(host, 0);
		s.base = "http://" + host.getHostAddress() + ":" + s.web.getPort() + "/";
		s.seed();
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(ctx.getString(R.string.pref_base_url), s.base).commit();
		return s;
	}

	public String url() { return base; }

	public void shutdown() throws IOException { web.shutdown(); }

	private void seed() {
		World w = world;
		for (int i = 1; i <= 6; i++) w.avatars.add(base + "img/avatar" + i + ".png");
		for (int i = 1; i <= 3; i++) w.premiumAvatars.add(base + "img/premium" + i + ".png");
		String[] names = {"Анна", "Борис", "Вера", "Глеб", "Дина", "Егор", "Жанна", "Захар", "Инна", "Кирилл", "Лиза", "Марк"};
		for (int i = 0; i < names.length; i++) {
			User b = w.newUser(names[i]);
			b.league = 1 + i / 4;
			b.experience = (names.length - i) * 700L;
			b.games = 20 + i * 3;
		}
		w.socialLinks.put("vk", "https://vk.com/");
		w.socialLinks.put("facebook", "https://www.facebook.com/");
		achievement(1, "Первая победа", 1, 1, 1000, "credits", 1);
		achievement(2, "Сыграть 10 партий", 4, 10, 2000, "credits", 0);
		achievement(3, "Накопить 100 000 кредит", 10000, 100000, 5000, "credits", 2);
		tournament("Турнир выходного дня", "<b>Главный</b> турнир недели", 0, 0, 1000, 0, 7, false);
		tournament("Турнир побед", "Побеждает тот, кто выиграл больше партий", 0, 1, 50000, 7200000, 2, false);
		tournament("Турнир для своих", "Только для авторизованных", 0, 0, 500, 3600000, 4, true);
		tournament("Вечерний турнир", "Уже идёт", 1, 0, 1000, 0, 12, false);
		store("credits_10k", "99", false, 10000, 0);
		store("credits_30k", "299", true, 30000, 20);
		store("credits_100k", "999", false, 100000, 50);
		w.premium.productId = "premium";
		w.premium.description = "Премиум: особые аватары и значок в профиле";
		game(500, 3, true);
		game(1000, 4, false);
		game(5000, 2, true);
	}

	private void achievement(int id, String title, long progress, long goal, long reward, String type, int stars) {
		Achievement.Entry e = new Achievement.Entry();
		e.id = id; e.title = title; e.progress = progress; e.goal = goal; e.reward = reward; e.rewardType = type; e.stars = stars;
		e.imageUrl = base + "img/achievement" + id + ".png";
		world.achievements.add(e);
	}

	private void tournament(String title, String description, int state, int type, long fee, long timeToStart, int players, boolean auth) {
		TournamentList.Tournament t = new TournamentList.Tournament();
		t.id = world.tournaments.size() + 1; t.title = title; t.description = description; t.state = state; t.type = type; t.fee = fee;
		t.timeToStart = timeToStart; t.authRequired = auth; t.minPlayers = 10; t.maxPlayers = 100; t.bank = fee * players;
		t.limitType = type; t.duration = 3600000; t.winTarget = type == 0 ? 100000 : 20;
		t.players = new ArrayList<>();
		for (int i = 1; i <= players; i++) t.players.add(i);
		world.tournaments.add(t);
	}

	private void store(String productId, String price, boolean featured, long credits, int bonus) {
		StoreItem s = new StoreItem();
		s.productId = productId; s.price = price; s.featured = featured; s.baseCredits = credits; s.bonusPercent = bonus;
		s.credits = credits + credits * bonus / 100;
		world.storeItems.add(s);
	}

	private ChatMessage game(int bet, int players, boolean classic) {
		ChatMessage g = new ChatMessage();
		g.id = world.nextGameId++; g.bet = bet; g.players = Math.max(2, Math.min(6, players)); g.classic = classic;
		g.url = "ws" + base.substring(4) + "play/ws?bet=" + g.bet + "&players=" + g.players + "&classic=" + classic;
		world.games.put(g.id, g);
		return g;
	}

	private MockResponse dispatch(RecordedRequest request) {
		HttpUrl url = request.getRequestUrl();
		String method = url.encodedPath().substring(1);
		if (method.startsWith("play/")) {
			User p;
			synchronized (world) { p = world.player; }
			if (p == null) return new MockResponse().setResponseCode(404);
			// A game ends with one balance change; 0 only reads the balance.
			return StandInGame.dispatch(request, p.name, p.avatarUrl, delta -> {
				synchronized (world) {
					if (delta == 0) return (int) p.balance;
					p.games++;
					return (int) credit(p, delta, "Игра");
				}
			});
		}
		if (method.startsWith("img/")) return image(method);
		synchronized (world) {
			try {
				return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(answer(method, url, request)));
			} catch (Fail f) {
				ErrorResponse e = new ErrorResponse();
				e.error = f.getMessage();
				return new MockResponse().setResponseCode(f.status).setBody(gson.toJson(e));
			}
		}
	}

	private Object answer(String method, HttpUrl url, RecordedRequest request) {
		if (world.failing.containsKey(method)) throw new Fail(world.failing.get(method), "standin_failure");
		List<String> pairs = new ArrayList<>();
		for (String name : url.queryParameterNames())
			if (!name.equals("sign")) for (String value : url.queryParameterValues(name)) pairs.add(name + "=" + value);
		Collections.sort(pairs);
		if (!sha256(secret + String.join("", pairs) + secret).equals(url.queryParameter("sign"))) throw new Fail(400, "invalid_sign");
		Map<?, ?> body = gson.fromJson(request.getBody().clone().readUtf8(), Map.class);
		boolean anonymous = method.equals("auth/register") || method.equals("misc/referrer/info")
				|| method.equals("auth/google/signin") && url.queryParameter("access_token") == null;
		User me = world.byToken(url.queryParameter("access_token"));
		if (me == null && !anonymous) throw new Fail(401, "invalid_token");
		long now = System.currentTimeMillis();
		switch (method) {
			case "auth/register": {
				String device = url.queryParameter("deviceid");
				for (User u : world.users) if (!u.authorized && device != null && device.equals(u.deviceId)) me = u;
				if (me == null) {
					me = world.newUser("Игрок ");
					me.deviceId = device;
					User referrer = url.queryParameter("ref_uid") == null ? null : byId(url.queryParameter("ref_uid"));
					if (referrer != null) {
						me.referrerId = referrer.id;
						credit(referrer, world.referrerCredit, "Приглашённый друг");
					}
				}
				me.firebaseToken = body == null ? null : (String) body.get("firebase_registration_token");
				me.token = null;
				return auth(me);
			}
			case "auth/google/signin": {
				String idToken = body == null ? null : (String) body.get("id_token");
				// The id token is taken to be the text standin: followed by an email, which is
				// read with no signature or expiry check; a genuine Google ID token is a signed
				// JWT, which never has that prefix, so one sent here is always refused with
				// invalid_id_token.
				if (idToken == null || !idToken.startsWith("standin:")) throw new Fail(400, "invalid_id_token");
				String email = idToken.substring("standin:".length());
				User account = null;
				for (User u : world.users) if (email.equals(u.email)) account = u;
				if (account == null) account = me != null && !me.authorized ? me : world.newUser("Игрок ");
				account.email = email;
				account.authorized = true;
				return auth(account);
			}
			case "auth/start":
				if (now >= me.dailyDue) {
					credit(me, world.dailyBonus, "Ежедневный бонус");
					me.dailyDue = now + 86400000L;
				}
				return session(me);
			case "user/info":
				return session(me);
			case "user/firebase/updatetoken":
				me.firebaseToken = (String) body.get("firebase_registration_token");
				return "ok";
			case "misc/referrer/info": {
				ReferrerInfo r = new ReferrerInfo();
				r.text = "Если вас пригласил друг, введите его id: он получит " + world.referrerCredit + " кредит";
				return r;
			}
			case "league/info":
				return league(me, now);
			case "ratings":
				return ratings(me, url.queryParameter("which"));
			case "achievements":
				return achievements(me);
			case "achievements/take": {
				Achievement.Entry e = null;
				for (Achievement.Entry a : world.achievements) if (String.valueOf(a.id).equals(url.queryParameter("id"))) e = a;
				if (e == null || e.progress < e.goal || !me.taken.add(e.id)) throw new Fail(400, "not_completed");
				if ("credits".equals(e.rewardType)) credit(me, e.reward, "Достижение: " + e.title);
				else me.experience += e.reward;
				return achievements(me);
			}
			case "tournaments/list": {
				TournamentList list = new TournamentList();
				list.tournaments = new ArrayList<>();
				for (TournamentList.Tournament t : world.tournaments) {
					TournamentList.Tournament c = copy(t, TournamentList.Tournament.class);
					c.joined = t.players.contains(me.id);
					c.missingCredits = c.joined ? 0 : Math.max(0, t.fee - me.balance);
					list.tournaments.add(c);
				}
				return list;
			}
			case "misc/store/items":
				return world.storeItems;
			case "user/purchase/validate": {
				String productId = (String) body.get("product_id"), token = (String) body.get("purchase_token");
				StoreItem item = null;
				for (StoreItem s : world.storeItems) if (s.productId.equals(productId)) item = s;
				boolean premium = world.premium.productId.equals(productId);
				PurchaseResult r = new PurchaseResult();
				r.errorCode = item == null && !premium ? 3 : world.usedTokens.contains(token) ? 0 : !world.paidTokens.contains(token) ? 1 : -1;
				if (r.errorCode == -1) {
					world.usedTokens.add(token);
					r.success = true;
					if (premium) me.premium = true;
					else {
						credit(me, item.credits, "Покупка кредитов");
						User referrer = byId(String.valueOf(me.referrerId));
						if (referrer != null) credit(referrer, item.credits * world.referrerPercent / 100, "Покупка друга");
					}
				}
				return r;
			}
			case "user/balance/history": {
				BalanceHistory h = new BalanceHistory();
				h.entries = me.history;
				return h;
			}
			case "user/invited/users": {
				InvitedUsers r = new InvitedUsers();
				r.users = new ArrayList<>();
				for (User u : world.users) {
					if (u.referrerId != me.id) continue;
					InvitedUsers.User i = new InvitedUsers.User();
					i.name = u.name; i.avatarUrl = u.avatarUrl; i.date = u.joined;
					r.users.add(i);
				}
				return r;
			}
			case "misc/social/network/open": {
				String network = url.queryParameter("network"), link = world.socialLinks.get(network);
				if (link == null || link.isEmpty()) return "";
				if (me.socialOpened.add(network)) credit(me, world.socialBonus, "Бонус за подписку");
				return link;
			}
			case "user/avatars/list": {
				AvatarList a = new AvatarList();
				a.avatars = world.avatars;
				a.premiumAvatars = "1".equals(url.queryParameter("show_premium")) ? world.premiumAvatars : null;
				return a;
			}
			case "user/avatars/set": {
				String avatar = url.queryParameter("url");
				if (!world.avatars.contains(avatar) && !(me.premium && world.premiumAvatars.contains(avatar))) throw new Fail(400, "avatar_not_available");
				me.avatarUrl = avatar;
				return "ok";
			}
			case "games/available":
				return new ArrayList<>(world.games.values());
			case "game/join": {
				ChatMessage g = world.games.get(Integer.valueOf(url.queryParameter("game_id")));
				if (g == null) throw new Fail(404, "game_not_found");
				world.player = me;
				return g;
			}
			case "game/quick": {
				if ("1".equals(url.queryParameter("tournament_ready"))) {
					TournamentList.Tournament t = null;
					for (TournamentList.Tournament x : world.tournaments) if (String.valueOf(x.id).equals(url.queryParameter("tournament_ready_id"))) t = x;
					if (t == null) throw new Fail(404, "tournament_not_found");
					if (!t.players.contains(me.id)) {
						if (me.balance < t.fee) throw new Fail(400, "not_enough_credits");
						credit(me, -t.fee, "Взнос: " + t.title);
						t.players.add(me.id);
						t.bank += t.fee;
					}
				}
				world.player = me;
				return game(Integer.parseInt(url.queryParameter("min_bet")), Integer.parseInt(url.queryParameter("max_players")),
						"1".equals(url.queryParameter("classic")));
			}
			case "user/public/profile": {
				User u = byId(url.queryParameter("id"));
				if (u == null) throw new Fail(404, "user_not_found");
				PublicProfile p = new PublicProfile();
				p.id = u.id; p.name = u.name; p.avatarUrl = u.avatarUrl; p.level = level(u); p.league = u.league; p.games = u.games; p.balance = u.balance;
				p.achievements = new ArrayList<>();
				for (Achievement.Entry a : world.achievements) if (u.taken.contains(a.id)) p.achievements.add(a);
				return p;
			}
			case "misc/premium/info":
				return world.premium;
		}
		throw new Fail(404, "unknown_method");
	}

	private AuthResult auth(User u) {
		if (u.token == null) u.token = UUID.randomUUID().toString().replace("-", "");
		AuthResult a = new AuthResult();
		a.accessToken = u.token;
		return a;
	}

	private User byId(String id) {
		for (User u : world.users) if (String.valueOf(u.id).equals(id)) return u;
		return null;
	}

	private long credit(User u, long value, String description) {
		u.balance += value;
		BalanceHistory.Entry e = new BalanceHistory.Entry();
		e.date = System.currentTimeMillis(); e.value = value; e.description = description;
		u.history.add(0, e);
		return u.balance;
	}

	private static int level(User u) { return 1 + (int) (u.experience / 1000); }

	private List<User> ranked(int league) {
		List<User> list = new ArrayList<>();
		for (User u : world.users) if (league == 0 || u.league == league) list.add(u);
		list.sort((a, b) -> Long.compare(b.experience, a.experience));
		return list;
	}

	private GameState session(User me) {
		GameState s = new GameState();
		s.needsFirebaseToken = me.firebaseToken == null;
		if (me.firebaseToken == null) me.firebaseToken = ""; // asked once: the app sends it after this session
		s.bets = world.bets; s.minPlayers = world.minPlayers; s.maxPlayers = world.maxPlayers;
		s.referralLink = base + "ref?uid=" + me.id;
		s.shareSubject = "Сыграем в дурака?"; s.shareText = "Играй со мной в дурака онлайн: " + s.referralLink; s.shareUrl = s.referralLink;
		s.authorized = me.authorized; s.email = me.email; s.premium = me.premium;
		s.videoBonusRemaining = me.videoBonusRemaining;
		s.referrerPercent = world.referrerPercent; s.referrerCredit = world.referrerCredit;
		s.socialBonus = world.socialBonus; s.dailyBonus = world.dailyBonus;
		s.dailyBonusRemainingMs = Math.max(0, me.dailyDue - System.currentTimeMillis());
		s.name = me.name; s.avatarUrl = me.avatarUrl; s.balance = me.balance;
		s.level = level(me); s.levelProgress = (int) (me.experience % 1000 / 10);
		s.league = me.league; s.leaguePosition = ranked(me.league).indexOf(me) + 1;
		return s;
	}

	private LeagueInfo league(User me, long now) {
		LeagueInfo l = new LeagueInfo();
		l.leagues = new ArrayList<>(Arrays.asList(3, 1, 2));
		l.league = me.league; l.timeLeft = Math.max(0, world.seasonEnd - now);
		l.topBonus = 5000; l.midBonus = 1000;
		l.topPlace = me.league > 1 ? me.league - 1 : -1;
		l.nextLeague = me.league < 3 ? me.league + 1 : me.league;
		l.promotionCount = 2;
		l.relegationCount = me.league < 3 ? 2 : 0;
		l.contestants = new ArrayList<>();
		for (User u : ranked(me.league)) {
			LeagueInfo.Contestant c = new LeagueInfo.Contestant();
			c.userId = u.id; c.position = l.contestants.size() + 1; c.name = u.name; c.score = u.experience; c.avatarUrl = u.avatarUrl; c.isMe = u == me;
			l.contestants.add(c);
		}
		return l;
	}

	private Ratings ratings(User me, String which) {
		Ratings r = new Ratings();
		String[] periods = {"day", "week", "month", "year", "total"};
		double[] share = {0.05, 0.2, 0.5, 0.9, 1};
		boolean one = Arrays.asList(periods).contains(which);
		List<User> all = ranked(0);
		for (int p = 0; p < periods.length; p++) {
			if (one && !periods[p].equals(which)) continue;
			List<Ratings.Entry> list = new ArrayList<>();
			for (int i = 0; i < all.size(); i++) {
				User u = all.get(i);
				if (!one && i >= 5 && u != me) continue;
				Ratings.Entry e = new Ratings.Entry();
				e.userId = u.id; e.place = i + 1; e.name = u.name; e.experience = u.experience * share[p]; e.avatarUrl = u.avatarUrl; e.current = u == me;
				list.add(e);
			}
			list.sort(Comparator.comparingInt(e -> e.userId)); // rows as stored, by user id: the client orders them by place
			try {
				Ratings.class.getField(periods[p]).set(r, list);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return r;
	}

	private Achievement achievements(User me) {
		Achievement a = new Achievement();
		a.entries = new ArrayList<>();
		for (Achievement.Entry e : world.achievements) {
			Achievement.Entry c = copy(e, Achievement.Entry.class);
			c.completed = e.progress >= e.goal && !me.taken.contains(e.id);
			c.progressText = Math.min(100, e.progress * 100 / e.goal) + "%";
			a.entries.add(c);
		}
		return a;
	}

	private <T> T copy(T o, Type type) {
		return gson.fromJson(gson.toJson(o), type);
	}

	private MockResponse image(String path) {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[48 * 48];
		Arrays.fill(pixels, path.hashCode() | 0x404040);
		img.setRGB(0, 0, 48, 48, pixels, 0, 48);
		Buffer out = new Buffer();
		try {
			ImageIO.write(img, "png", out.outputStream());
		} catch (IOException e) {
			return new MockResponse().setResponseCode(500);
		}
		return new MockResponse().setHeader("Content-Type", "image/png").setBody(out);
	}

	private static String sha256(String source) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
