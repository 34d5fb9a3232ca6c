/*
 * Lazily created singleton that turns each game-server endpoint into an RxJava Observable. Every
 * public call wraps a request-building lambda in an ApiRequest. executeParsed or executeRaw then
 * defers the work onto the IO scheduler and runs it through executeWithReauth, which sends via
 * execute. On an authorization failure it registers the device again for a new access token and
 * retries once. URLs start from the base URL in Prefs, query pairs are signed by buildQuery, and
 * authorized URLs add the stored access token. Failures are mapped to ApiErrorType values carried
 * by ApiException.
 */
package com.cynotra.durak.api.client;

import android.text.TextUtils;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.api.client.model.AuthResult;
import com.cynotra.durak.api.client.model.AvatarList;
import com.cynotra.durak.api.client.model.BalanceHistory;
import com.cynotra.durak.api.client.model.ChatMessage;
import com.cynotra.durak.api.client.model.Achievement;
import com.cynotra.durak.api.client.model.ErrorResponse;
import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.api.client.model.InvitedUsers;
import com.cynotra.durak.api.client.model.LeagueInfo;
import com.cynotra.durak.api.client.model.PremiumInfo;
import com.cynotra.durak.api.client.model.PublicProfile;
import com.cynotra.durak.api.client.model.PurchaseResult;
import com.cynotra.durak.api.client.model.Ratings;
import com.cynotra.durak.api.client.model.ReferrerInfo;
import com.cynotra.durak.api.client.model.StoreItem;
import com.cynotra.durak.api.client.model.TournamentList;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.Prefs;
import com.cynotra.durak.util.Schedulers;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient {
	/**
	 * Serializes token refreshes across threads and guards tokenRefreshTime.
	 */
	private final Object authLock = new Object();
	private final Gson gson = new Gson();
	private static ApiClient instance;

	private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Created on first use by getHttpClient and shared by all requests.
	 */
	private OkHttpClient httpClient;
	/**
	 * Wall-clock millis of the last successful token refresh; it is 0 until one succeeds and is
	 * read and written only under authLock.
	 */
	private long tokenRefreshTime;

	/**
	 * synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	private ApiClient() {

	}

	public Observable<GameState> startSession() {
		// The lambda runs on every send, so a retry after a token refresh rebuilds the URL with
		// the new access token and a new signature.
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("auth/start",
						new QueryParam("app_version", DurakApp.appVersion))));
		Type type = new TypeToken<GameState>() { }.getType();
		// handleSession runs on the IO thread and may block it while the Firebase token is
		// uploaded.
		return this.<GameState>executeParsed(request, type)
					.doOnNext(session -> handleSession(session));
	}

	public Observable<GameState> getUserInfo() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("user/info")));
		Type type = new TypeToken<GameState>() { }.getType();
		return this.<GameState>executeParsed(request, type).doOnNext(gameState -> handleSession(gameState));
	}

	private void handleSession(GameState session) {
		// A token is sent only when the server asks for one and a Firebase token is available;
		// otherwise nothing is sent.
		if (session.needsFirebaseToken) {
			String firebaseToken = FirebaseInstanceId.getInstance().getToken();
			if (!TextUtils.isEmpty(firebaseToken)) {
				ApiClient.getInstance().updateFirebaseToken(firebaseToken);
			}
		}
	}

	public Observable<AuthResult> signIn(String idToken) {
		Map<String, Object> data = new HashMap<>();
		data.put("id_token", idToken);
		data.put("firebase_registration_token", FirebaseInstanceId.getInstance().getToken());
		DurakApp app = DurakApp.getInstance();
		lib.device.info.core.DeviceInfo deviceInfo = new lib.device.info.core.DeviceInfo(app);
		data.put("device_os", deviceInfo.getOsVersion());
		data.put("device_language", Locale.getDefault().getLanguage());
		data.put("device_country", Locale.getDefault().getCountry());
		data.put("device_manufacturer", deviceInfo.getManufacturer());
		data.put("device_name", deviceInfo.getModel());

		// A first sign-in means no stored token key at all. Then the URL carries new=1 without
		// access_token, and the request may go out anonymously. Otherwise the URL is signed with
		// the stored token. A key that holds an empty token fails isAuthorized, so a
		// register-based refresh runs before the send.
		boolean isFirstSignIn = !Prefs.contains(R.string.pref_user_access_token);
		String url = !isFirstSignIn ? buildAuthorizedUrl("auth/google/signin")
				: buildUrl("auth/google/signin", new QueryParam("new", 1));
		ApiRequest request = new ApiRequest(
				() -> new Request.Builder()
						.url(url)
						.post(RequestBody.create(JSON_MEDIA_TYPE, gson.toJson(data))),
				isFirstSignIn
		);

		Type type = new TypeToken<AuthResult>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<ChatMessage> quickGame(
			int minBet, int maxBet, int minPlayers, int maxPlayers, boolean isClassic, int tournamentReadyId
	) {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("game/quick",
						new QueryParam("min_bet", minBet),
						new QueryParam("max_bet", maxBet),
						new QueryParam("min_players", minPlayers),
						new QueryParam("max_players", maxPlayers),
						new QueryParam("classic", isClassic),
						new QueryParam("tournament_ready", tournamentReadyId != -1),
						new QueryParam("tournament_ready_id", tournamentReadyId)
				)));
		Type type = new TypeToken<ChatMessage>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<List<ChatMessage>> getAvailableGames() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("games/available")));
		Type type = new TypeToken<List<ChatMessage>>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<ChatMessage> joinGame(int id) {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("game/join",
						new QueryParam("game_id", id)
				)));
		Type type = new TypeToken<ChatMessage>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<LeagueInfo> getLeagueInfo() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("league/info")));
		Type type = new TypeToken<LeagueInfo>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<String> openSocialNetwork(String network) {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("misc/social/network/open",
						new QueryParam("network", network)
				)));
		return executeRaw(request)
				.map(s -> {
					// Strips quotes and line breaks from the raw body, so a JSON string body "abc"
					// followed by a newline yields abc.
					return s.replace("\"", "").replace("\n", "");
				});
	}

	public void updateFirebaseToken(String token) {
		Map<String, Object> data = new HashMap<>();
		data.put("firebase_registration_token", token);
		ApiRequest request = new ApiRequest(
				() -> new Request.Builder()
						.url(buildAuthorizedUrl("user/firebase/updatetoken"))
						.post(RequestBody.create(JSON_MEDIA_TYPE, gson.toJson(data))));
		// Blocks the calling thread until the request finishes; neither the result nor a failure is
		// used, so a failed update does not fail the session that asked for it.
		executeRaw(request).onErrorReturnItem("").blockingFirst();
	}

	public Observable<AvatarList> getAvatars() {
		ApiRequest request = new ApiRequest(
				() -> new Request.Builder()
						.url(buildAuthorizedUrl("user/avatars/list", new QueryParam("show_premium", 1))));
		Type type = new TypeToken<AvatarList>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<String> setAvatar(String url) {
		ApiRequest request = new ApiRequest(
				() -> new Request.Builder()
						.url(buildAuthorizedUrl("user/avatars/set", new QueryParam("url", url))));
		// Returns the body unparsed; ApiRepository only chains a session reload after it.
		return executeRaw(request);
	}

	public Observable<Achievement> getAchievements() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("achievements")));
		Type type = new TypeToken<Achievement>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<Achievement> takeAchievement(int id) {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("achievements/take",
						new QueryParam("id", id)
				)));
		Type type = new TypeToken<Achievement>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<PublicProfile> getPublicProfile(int userId) {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("user/public/profile",
						new QueryParam("id", userId)
				)));
		Type type = new TypeToken<PublicProfile>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<ReferrerInfo> getReferrerInfo() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildUrl("misc/referrer/info")), true);
		Type type = new TypeToken<ReferrerInfo>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<PremiumInfo> getPremiumInfo() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("misc/premium/info")));
		Type type = new TypeToken<PremiumInfo>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<List<StoreItem>> getStoreItems() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("misc/store/items")));
		Type type = new TypeToken<List<StoreItem>>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<PurchaseResult> validatePurchase(String productId, String purchaseToken) {
		Map<String, Object> data = new HashMap<>();
		data.put("product_id", productId);
		data.put("purchase_token", purchaseToken);
		ApiRequest request = new ApiRequest(
				() -> new Request.Builder()
						.url(buildAuthorizedUrl("user/purchase/validate"))
						.post(RequestBody.create(JSON_MEDIA_TYPE, gson.toJson(data)))
		);
		Type type = new TypeToken<PurchaseResult>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<BalanceHistory> getBalanceHistory() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("user/balance/history")));
		Type type = new TypeToken<BalanceHistory>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<InvitedUsers> getInvitedUsers() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("user/invited/users")));
		Type type = new TypeToken<InvitedUsers>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<Ratings> getRatings(String which) {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("ratings",
						new QueryParam("which", which)))
		);
		Type type = new TypeToken<Ratings>() { }.getType();
		return executeParsed(request, type);
	}

	public Observable<TournamentList> getTournaments() {
		ApiRequest request = new ApiRequest(() -> new Request.Builder()
				.url(buildAuthorizedUrl("tournaments/list")));
		Type type = new TypeToken<TournamentList>() { }.getType();
		return executeParsed(request, type);
	}

	private synchronized OkHttpClient getHttpClient() {
		if (httpClient == null) {
			// Connect, write and read are each capped at 30 seconds. A timeout surfaces in execute
			// as an IOException and so becomes UNKNOWN_ERROR.
			httpClient = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.build();
		}
		return httpClient;
	}
	
	private <T> Observable<T> executeParsed(ApiRequest request, Type type) {
		// defer repeats the whole request for every subscriber, and subscribeOn moves the blocking
		// HTTP call off the caller's thread.
		return Observable.defer(() -> {
			try {
				ApiResponse response = executeWithReauth(request);
				try {
					T result = gson.fromJson(response.body, type);
					// A null parse result is reported the same way as malformed JSON.
					if (result == null) {
						return Observable.error(new ApiException(ApiErrorType.INVALID_RESPONSE));
					} else {
						return Observable.just(result);
					}
				} catch (JsonSyntaxException e) {
					return Observable.error(new ApiException(ApiErrorType.INVALID_RESPONSE, e));
				}
			} catch (ApiException e) {
				return Observable.error(e);
			}
		}).subscribeOn(Schedulers.getIoScheduler());
	}

	private Observable<String> executeRaw(ApiRequest request) {
		return Observable.defer(() -> {
			// An ApiException thrown here reaches subscribers as onError, because defer turns
			// exceptions from its supplier into errors.
			ApiResponse response = executeWithReauth(request);
			return Observable.just(response.body);
		}).subscribeOn(Schedulers.getIoScheduler());
	}

	public boolean isAuthorized() {
		// A key that exists but holds an empty string counts as not authorized.
		return Prefs.contains(R.string.pref_user_access_token) &&
				!TextUtils.isEmpty(Prefs.getString(R.string.pref_user_access_token));
	}

	private interface RequestBuilderSupplier {
		Request.Builder build();
	}

	/**
	 * One logical call. The supplier is invoked again on each send, so the URL and token are
	 * current at send time. logging is never changed from true.
	 */
	private static class ApiRequest {
		private boolean logging = true;
		private RequestBuilderSupplier builderSupplier;
		private boolean allowAnonymous = false;

		public ApiRequest(RequestBuilderSupplier builderSupplier) {
			this.builderSupplier = builderSupplier;
		}

		public ApiRequest(RequestBuilderSupplier builderSupplier, boolean allowAnonymous) {
			this.builderSupplier = builderSupplier;
			this.allowAnonymous = allowAnonymous;
		}

		public Request.Builder buildRequest() {
			return builderSupplier.build();
		}

		public boolean isLogging() {
			return logging;
		}
	}

	private static class ApiResponse {
		Response response;
		String body;

		private ApiResponse(Response response) throws IOException {
			this.response = response;
			// Reads the whole body into memory here, which consumes the OkHttp response body.
			// Later code uses this string instead of the stream.
			this.body = response.body().string();
		}
	}

	private static class QueryParam {
		public String name;
		public String value;
		
		public QueryParam(String name, String value) {
			this.name = name;
			this.value = value;
		}
		
		public QueryParam(String name, int value) {
			this.name = name;
			this.value = String.valueOf(value);
		}
		
		public QueryParam(String name, boolean value) {
			this.name = name;
			// Booleans are sent as 1 or 0.
			this.value = value ? "1" : "0";
		}
	}
	
	private String getBaseUrl() {
		// Method paths are appended directly to this stored base, so it must end with a slash for
		// the paths to join.
		return Prefs.getString(R.string.pref_base_url);
	}
	
	private String buildUrl(String method, QueryParam... params) {
		return getBaseUrl()
				+ method + "?" + buildQuery(params, false);
	}
	
	private String buildAuthorizedUrl(String method, QueryParam... params) {
		return getBaseUrl()
				+ method + "?" + buildQuery(params, true);
	}
	
	/**
	 * Pairs keep call order in the query but are sorted as strings for the signature. Example:
	 * min_bet=10 and max_bet=100 with auth give the query
	 * min_bet=10&max_bet=100&access_token=T&sign=H. H hashes the secret, then access_token=T,
	 * max_bet=100, min_bet=10, then the secret again.
	 */
	private String buildQuery(QueryParam[] params, boolean auth) {
		String query = "";
		List<String> signatureParams = new ArrayList<>();
		for (QueryParam param : params) {
			String pair = param.name + "=" + param.value;
			query += pair + "&";
			signatureParams.add(pair);
		}

		if (auth) {
			String pair = "access_token=" + Prefs.getString(R.string.pref_user_access_token);
			query += pair + "&";
			signatureParams.add(pair);
		}

		// sign = hash(secret + sorted params + secret)
		Collections.sort(signatureParams);
		String secret = DurakApp.getInstance().getString(R.string.api_secret1)
				+ DurakApp.getInstance().getString(R.string.api_secret2);
		secret += DurakApp.getInstance().getString(R.string.api_secret4)
				+ DurakApp.getInstance().getString(R.string.api_secret5);
		String signatureSource = secret;
		for (String pair : signatureParams) {
			signatureSource += pair;
		}
		signatureSource += secret;

		// sign is always the last pair and is not part of its own input. The trailing & left by
		// earlier pairs separates it from them.
		query += "sign=" + AppUtils.sha256Hex(signatureSource);
		return query;
	}

	/**
	 * At most two requests go out. Example: the first send gets a 401, so i is 1; the refresh
	 * succeeds and a second send follows; if that also fails, i is 2 and the error is rethrown.
	 * Other errors and a failed refresh are rethrown at once. A request stopped locally for lack
	 * of a token does not count as an attempt, so it triggers a refresh and the loop continues.
	 */
	private ApiResponse executeWithReauth(ApiRequest request) throws ApiException {
		int i = 0;
		while (i < 2) {
			try {
				if (!request.allowAnonymous && !isAuthorized()) {
					throw new ApiException(ApiErrorType.NOT_AUTHORIZED);
				}
				// only requests actually sent count as attempts
				i++;
				return execute(request);
			} catch (ApiException e) {
				if (i >= 2
						|| e.getError() != ApiErrorType.NOT_AUTHORIZED
						|| !refreshAccessToken()) {
					throw e;
				}
			}
		}
		// Not reached, because the body returns or throws once i reaches 2; Java still requires
		// the method to end with a return or throw.
		throw new RuntimeException();
	}

	private boolean refreshAccessToken() throws ApiException {
		// Taken before waiting for the lock, so the check below can detect a refresh that another
		// thread finished while this one waited.
		long now = System.currentTimeMillis();
		synchronized (authLock) {
			// another thread already refreshed the token after this call started
			if (tokenRefreshTime > now) {
				return true;
			}
			// Registration request. It is built lazily inside execute, after the network check, so
			// with no network the referrer prefs stay in place.
			ApiRequest refreshTokenRequest = new ApiRequest(() -> {
				lib.device.info.core.DeviceInfo deviceInfo = new lib.device.info.core.DeviceInfo(DurakApp.getInstance());
				Map<String, Object> data = new HashMap<>();
				data.put("device_os", deviceInfo.getOsVersion());
				data.put("device_language", Locale.getDefault().getLanguage());
				data.put("device_country", Locale.getDefault().getCountry());
				data.put("device_manufacturer", deviceInfo.getManufacturer());
				data.put("device_name", deviceInfo.getModel());
				data.put("firebase_registration_token", FirebaseInstanceId.getInstance().getToken());

				// The device id is fetched once and kept in Prefs, so later registrations send the
				// same id.
				if (!Prefs.contains(R.string.pref_device_id)) {
					String deviceId = com.google.android.gms.iid.InstanceID
							.getInstance(DurakApp.getInstance())
							.getId();
					Prefs.putString(R.string.pref_device_id, deviceId);
				}
				String deviceId = Prefs.getString(R.string.pref_device_id);
				String url = null;
				String referrer = null;

				if (Prefs.contains(R.string.pref_install_referrer_user_id)) {
					referrer = Prefs.getString(R.string.pref_install_referrer_user_id);
					if (!TextUtils.isEmpty(referrer)) {
						Analytics.logEvent("referrer_from: " + Prefs.getString(R.string.pref_install_referrer_user_id_place));
						url = buildUrl(
								"auth/register",
								new QueryParam("platform", "android"),
								new QueryParam("deviceid", deviceId),
								new QueryParam("ref_uid", referrer)
						);
					}
					// The stored referrer is removed after this first use, even when it was empty,
					// so ref_uid goes out on at most one registration request.
					Prefs.remove(R.string.pref_install_referrer_user_id);
					Prefs.remove(R.string.pref_install_referrer_user_id_place);
				}

				if (TextUtils.isEmpty(url)) {
					url = buildUrl("auth/register",
							new QueryParam("platform", "android"),
							new QueryParam("deviceid", deviceId)
					);
				}

				return new Request.Builder()
						.url(url)
						.post(RequestBody.create(JSON_MEDIA_TYPE, gson.toJson(data)));
			});
			
			try {
				// Uses execute, not executeWithReauth, so a refused registration cannot recurse
				// into another refresh.
				ApiResponse response = execute(refreshTokenRequest);
				// A null or invalid body throws JsonSyntaxException or a NullPointerException; JsonSyntaxException yields false. The
				// token is stored before the timestamp is set.
				AuthResult authResult = gson.fromJson(response.body, AuthResult.class);
				Prefs.putString(R.string.pref_user_access_token, authResult.accessToken);
				timber.log.Timber.i("user accessToken updated");
				// tokenRefreshTime records the time of the last refresh; any refresh that started
				// before that time returns true without sending a new request.
				tokenRefreshTime = System.currentTimeMillis();
				return true;
			} catch (ApiException e) {
				e.printStackTrace();
				// A missing network is passed on to the caller. Any other API failure returns
				// false, which makes executeWithReauth rethrow the original authorization error.
				if (e.getError() == ApiErrorType.NO_NETWORK) {
					throw e;
				} else {
					return false;
				}
			} catch (JsonSyntaxException e) {
				return false;
			}
		}
	}

	private ApiResponse execute(ApiRequest request) throws ApiException {
		// Checked before the request is built, so builder lambdas with side effects do not run
		// offline.
		if (!AppUtils.isNetworkAvailable()) {
			throw new ApiException(ApiErrorType.NO_NETWORK);
		}
		Request httpRequest = request.buildRequest().build();
		try {
			Response response = getHttpClient().newCall(httpRequest).execute();
			ApiResponse apiResponse = new ApiResponse(response);
			onResponse(httpRequest, apiResponse, request.isLogging());
			// Any status of 400 or above fails, after the body has been read and logged.
			if (response.code() >= 400) {
				throw new ApiException(resolveError(request, apiResponse));
			}
			return apiResponse;
		} catch (IOException e) {
			e.printStackTrace();
			throw new ApiException(ApiErrorType.UNKNOWN_ERROR, e);
		}
	}

	protected void onResponse(Request request, ApiResponse response, boolean logging) throws IOException {
		if (logging) timber.log.Timber.d("%s -> %d %s", request.url(), response.response.code(), response.body);
	}

	private ApiErrorType resolveError(ApiRequest request, ApiResponse response) {
		// Checked in order: 5xx, then known statuses, then the error code in the body. Example: a
		// 403 whose body parses to an ErrorResponse with error expired_token yields
		// NOT_AUTHORIZED, which triggers a token refresh. A body that is not JSON gives
		// UNKNOWN_ERROR.
		if (response.response.code() >= 500) {
			return ApiErrorType.SERVER_ERROR;
		}
		ApiErrorType serverError = resolveStatusError(response.response.code(), request);
		if (serverError != null) {
			return serverError;
		}
		try {
			ErrorResponse errorResponse = gson.fromJson(response.body, ErrorResponse.class);
			if (errorResponse != null && errorResponse.error != null) {
				return resolveErrorCode(errorResponse.error);
			}
		} catch (JsonSyntaxException e) {
		}
		return ApiErrorType.UNKNOWN_ERROR;
	}

	private ApiErrorType resolveStatusError(int status, ApiRequest request) {
		switch (status) {
			// Only 401 is mapped here; other 4xx statuses fall through to the body's error code.
			case HttpURLConnection.HTTP_UNAUTHORIZED: return ApiErrorType.NOT_AUTHORIZED;
		}
		return null;
	}

	private ApiErrorType resolveErrorCode(String code) {
		// These three codes count as an authorization failure whatever the HTTP status.
		switch (code) {
			case "invalid_token":
			case "expired_token":
			case "revoked_token":
				return ApiErrorType.NOT_AUTHORIZED;
		}
		return ApiErrorType.UNKNOWN_ERROR;
	}
}
