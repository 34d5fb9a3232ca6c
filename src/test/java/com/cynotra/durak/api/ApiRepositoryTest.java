/*
 * Robolectric tests of ApiRepository's caching and result shaping against a MockWebServer whose
 * dispatcher answers each request from a map keyed by API method. A token is stored up front, and
 * server.getRequestCount shows whether a call was answered from cache: false reuses the cached
 * object, while true fetches again and replaces it. Other tests check that league lists come
 * sorted, that invited users come reversed, and that a purchase result waits for the session
 * reload.
 */
package com.cynotra.durak.api;

import com.cynotra.durak.R;
import com.cynotra.durak.api.client.ApiErrorType;
import com.cynotra.durak.api.client.ApiException;
import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.api.client.model.InvitedUsers;
import com.cynotra.durak.api.client.model.LeagueInfo;
import com.cynotra.durak.util.Prefs;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {
	private final MockWebServer server = new MockWebServer();
	/**
	 * A ConcurrentHashMap, since the dispatcher reads it on the server's thread while the tests
	 * write to it.
	 */
	private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
	private final ApiRepository repository = new ApiRepository();

	@Before
	public void setUp() throws Exception {
		// Answers by method, as the purchase check sends two calls at once.
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String path = request.getPath();
				// The method is the path between the leading slash and '?':
				// "/user/info?access_token=tok&…" gives "user/info", and a method with no entry
				// gets 404. A path with no '?' gives indexOf -1, which makes substring throw.
				return replies.getOrDefault(path.substring(1, path.indexOf('?')), new MockResponse().setResponseCode(404));
			}
		});
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		Prefs.putString(R.string.pref_base_url, server.url("/").toString());
		// A stored token lets calls go straight out with it, so the request counts below hold only
		// the calls under test.
		Prefs.putString(R.string.pref_user_access_token, "tok");
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private void reply(String method, int code, String body) {
		replies.put(method, new MockResponse().setResponseCode(code).setBody(body));
	}

	@Test
	public void sessionAndUserInfoKeepTheirOwnCaches() {
		reply("auth/start", 200, "{\"name\":\"s\"}");
		reply("user/info", 200, "{\"name\":\"u\"}");
		GameState session = repository.getSession(false).blockingFirst();
		// The same instance comes back and the count stays at one, so the second call was answered
		// from cache.
		assertSame(session, repository.getSession(false).blockingFirst());
		assertEquals(1, server.getRequestCount());
		GameState fresh = repository.getSession(true).blockingFirst();
		assertNotSame(session, fresh);
		// A forced reload replaces the cached object that later unforced calls return.
		assertSame(fresh, repository.getSession(false).blockingFirst());
		assertEquals(2, server.getRequestCount());

		// user/info has its own cache, so the cached session does not answer it and the count
		// rises to 3.
		GameState info = repository.getUserInfo(false).blockingFirst();
		assertEquals("u", info.name);
		assertSame(info, repository.getUserInfo(false).blockingFirst());
		assertEquals(3, server.getRequestCount());
		assertNotSame(info, repository.getUserInfo(true).blockingFirst());
		assertEquals(4, server.getRequestCount());
	}

	@Test
	public void leagueListIsSortedBeforeCaching() {
		reply("league/info", 200, "{\"leagues\":[3,1,2]}");
		LeagueInfo league = repository.getLeagueInfo(false).blockingFirst();
		// Leagues [3, 1, 2] come back as [1, 2, 3], and that sorted object is the one cached.
		assertEquals(Arrays.asList(1, 2, 3), league.leagues);
		assertSame(league, repository.getLeagueInfo(false).blockingFirst());
		assertEquals(1, server.getRequestCount());
		repository.getLeagueInfo(true).blockingFirst();
		assertEquals(2, server.getRequestCount());
	}

	@Test
	public void invitedUsersComeReversed() {
		reply("user/invited/users", 200, "{\"users\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"}]}");
		List<InvitedUsers.User> users = repository.getInvitedUsers().blockingFirst().users;
		// The server's order a, b, c is returned as c, b, a.
		assertEquals("cba", users.get(0).name + users.get(1).name + users.get(2).name);
	}

	@Test
	public void purchaseResultComesOnlyAfterTheSessionReload() {
		reply("user/purchase/validate", 200, "{\"success\":true}");
		reply("auth/start", 500, "");
		// A failed session reload fails the whole purchase check, even though the validation call
		// itself succeeded.
		assertEquals(ApiErrorType.SERVER_ERROR, assertThrows(ApiException.class,
				() -> repository.validatePurchase("p", "t").blockingFirst()).getError());

		reply("auth/start", 200, "{\"balance\":5}");
		assertTrue(repository.validatePurchase("p", "t").blockingFirst().success);
		// The reloaded session is already cached when the result comes.
		reply("auth/start", 500, "");
		assertEquals(5, repository.getSession(false).blockingFirst().balance);
	}
}
