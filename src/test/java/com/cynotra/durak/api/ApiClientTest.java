/*
 * Robolectric tests of ApiClient against a MockWebServer on localhost, whose URL is stored as the
 * base URL before each test. reply queues answers in order and path takes the requests back in the
 * same order, so each test pairs every expected call with one queued answer. With fail-fast set,
 * the dispatcher answers any call beyond the queue with an error at once instead of waiting. The
 * tests cover request signing, registration with one retry after an authorization error, error
 * mapping, and the offline case, in which no request is sent.
 */
package com.cynotra.durak.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynotra.durak.R;
import com.cynotra.durak.api.client.ApiClient;
import com.cynotra.durak.api.client.ApiErrorType;
import com.cynotra.durak.api.client.ApiException;
import com.cynotra.durak.util.Prefs;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static com.cynotra.durak.api.client.ApiErrorType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private final MockWebServer server = new MockWebServer();
	private final ApiClient api = ApiClient.getInstance();

	@Before
	public void setUp() throws Exception {
		QueueDispatcher dispatcher = new QueueDispatcher();
		dispatcher.setFailFast(true);
		server.setDispatcher(dispatcher);
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		// Port 0 lets the system pick a free port; the resulting URL becomes the base URL in
		// Prefs, so the client's calls go to this server.
		Prefs.putString(R.string.pref_base_url, server.url("/").toString());
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private void reply(int code, String body) {
		server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
	}

	private String path() throws InterruptedException {
		return server.takeRequest().getPath();
	}

	private static ApiErrorType error(Observable<?> call) {
		// blockingFirst rethrows the ApiException the stream failed with, and its error type is
		// returned for comparison.
		return assertThrows(ApiException.class, call::blockingFirst).getError();
	}

	// sign = SHA-256 hex of secret + sorted pairs + secret, the secret being parts 1, 2, 4 and 5.
	private static String sign(String... sortedPairs) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String secret = c.getString(R.string.api_secret1) + c.getString(R.string.api_secret2)
				+ c.getString(R.string.api_secret4) + c.getString(R.string.api_secret5);
		byte[] hash = MessageDigest.getInstance("SHA-256")
				.digest((secret + String.join("", sortedPairs) + secret).getBytes(StandardCharsets.UTF_8));
		// %064x pads the unsigned digest to 64 hex digits, keeping leading zeros that a plain hex
		// conversion would drop.
		return String.format("%064x", new BigInteger(1, hash));
	}

	@Test
	public void signsTheSortedPairsWithTheTokenOnAuthorizedCallsOnly() throws Exception {
		Prefs.putString(R.string.pref_user_access_token, "tok");
		reply(200, "{}");
		// Parameters go out in call order, but the sign covers them sorted by name, with
		// access_token among them; true is sent as classic=1.
		api.quickGame(10, 20, 2, 4, true, -1).blockingFirst();
		assertEquals("/game/quick?min_bet=10&max_bet=20&min_players=2&max_players=4&classic=1"
				+ "&tournament_ready=0&tournament_ready_id=-1&access_token=tok&sign=" + sign("access_token=tok", "classic=1",
				"max_bet=20", "max_players=4", "min_bet=10", "min_players=2", "tournament_ready=0", "tournament_ready_id=-1"), path());
		reply(200, "{}");
		api.getReferrerInfo().blockingFirst();
		// Referrer info goes out with no token and no parameters, so its sign is the hash of the
		// secret written twice.
		assertEquals("/misc/referrer/info?sign=" + sign(), path());
	}

	@Test
	public void registersAndRetriesOnceWhenNotAuthorized() throws Exception {
		// No token yet: the device registers first, then the call goes out with the new token.
		reply(200, "{\"accessToken\":\"new\"}");
		// Two answers are queued: the registration's token, then the user info.
		reply(200, "{\"name\":\"me\"}");
		assertEquals("me", api.getUserInfo().blockingFirst().name);
		assertTrue(path().startsWith("/auth/register?platform=android&deviceid="));
		assertTrue(path().startsWith("/user/info?access_token=new&sign="));
		// An expired token (401) is renewed by re-registering and the call retried once with the new one.
		reply(401, "");
		reply(200, "{\"accessToken\":\"newer\"}");
		reply(200, "{\"name\":\"again\"}");
		assertEquals("again", api.getUserInfo().blockingFirst().name);
		assertTrue(path().startsWith("/user/info?access_token=new&"));
		assertTrue(path().startsWith("/auth/register?"));
		assertTrue(path().startsWith("/user/info?access_token=newer&"));
		// A second 401 after the renewal is the answer.
		reply(401, "");
		reply(200, "{\"accessToken\":\"newest\"}");
		reply(401, "");
		assertEquals(NOT_AUTHORIZED, error(api.getUserInfo()));
		// Eight requests in all: two in the first step, three in the second, and three here (the
		// 401, the registration and the second 401), with no further registration.
		assertEquals(8, server.getRequestCount());
	}

	@Test
	public void tokenErrorCodesReRegisterAndAFailedRegistrationGivesTheFirstError() throws Exception {
		Prefs.putString(R.string.pref_user_access_token, "tok");
		// Each token error code triggers a registration; because that registration fails with 500,
		// the caller gets NOT_AUTHORIZED from the first error, not the registration's server
		// error.
		for (String code : new String[] {"invalid_token", "expired_token", "revoked_token"}) {
			reply(400, "{\"error\":\"" + code + "\"}");
			reply(500, "");
			assertEquals(code, NOT_AUTHORIZED, error(api.getUserInfo()));
			// Takes the failed user info request off the queue so the next path is the
			// registration.
			path();
			assertTrue(path().startsWith("/auth/register?"));
		}
	}

	@Test
	public void mapsOtherErrors() throws Exception {
		Prefs.putString(R.string.pref_user_access_token, "tok");
		// A 5xx maps to SERVER_ERROR whatever the body says, even when it carries a token error
		// code.
		reply(503, "{\"error\":\"invalid_token\"}");
		assertEquals(SERVER_ERROR, error(api.getUserInfo()));
		reply(400, "{\"error\":\"banned\"}");
		// A 400 with an unknown code, or with a body that is not JSON, maps to UNKNOWN_ERROR.
		assertEquals(UNKNOWN_ERROR, error(api.getUserInfo()));
		reply(400, "<html>oops</html>");
		assertEquals(UNKNOWN_ERROR, error(api.getUserInfo()));
		reply(200, "");
		// An empty or broken JSON body on a 200 maps to INVALID_RESPONSE.
		assertEquals(INVALID_RESPONSE, error(api.getUserInfo()));
		reply(200, "{oops");
		assertEquals(INVALID_RESPONSE, error(api.getUserInfo()));
		// Five requests for five calls, so none of these errors led to a registration or a retry.
		assertEquals(5, server.getRequestCount());
	}

	@Test
	public void sendsNothingWhenOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets the active network to a disconnected wifi network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Prefs.putString(R.string.pref_user_access_token, "tok");
		assertEquals(NO_NETWORK, error(api.getUserInfo()));
		// Without a token the re-registration is not sent either, and its NO_NETWORK is the answer.
		Prefs.remove(R.string.pref_user_access_token);
		assertEquals(NO_NETWORK, error(api.getUserInfo()));
		// Both calls failed before any request reached the server.
		assertEquals(0, server.getRequestCount());
	}
}
