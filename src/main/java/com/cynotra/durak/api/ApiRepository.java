/*
 * Wraps the ApiClient singleton for callers. It adds in-memory caches for the session, user info
 * and league info, and reshapes some responses before callers see them. Each method returns the
 * client's Observable, so nothing is sent until a caller subscribes. The cache fields are written
 * only from doOnNext, when a request emits. refreshSession is the only path that pushes into the
 * session subject, and it neither reads nor writes cachedSession. setAvatar and validatePurchase
 * chain a forced session reload, so the cache then holds the session fetched after the change.
 */
package com.cynotra.durak.api;

import com.cynotra.durak.R;
import com.cynotra.durak.api.client.ApiClient;
import com.cynotra.durak.api.client.model.Achievement;
import com.cynotra.durak.api.client.model.AuthResult;
import com.cynotra.durak.api.client.model.AvatarList;
import com.cynotra.durak.api.client.model.BalanceHistory;
import com.cynotra.durak.api.client.model.ChatMessage;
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
import com.cynotra.durak.util.Prefs;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.List;

public class ApiRepository {
    /**
     * Hot subject with no replay: a session from refreshSession reaches only subscribers attached
     * before it emits.
     */
    private PublishSubject<GameState> sessionSubject = PublishSubject.create();
    /**
     * Set only when getSession's request emits; it stays null until then, which makes getSession
     * fetch.
     */
    private GameState cachedSession;
    /**
     * Holds the GameState from user/info, kept apart from cachedSession, so refreshing one leaves
     * the other unchanged.
     */
    private GameState cachedUserInfo;
    /**
     * Holds the league list after getLeagueInfo has sorted it.
     */
    private LeagueInfo cachedLeagueInfo;

    /**
     * Sends startSession and forwards its result only to observeSession subscribers. The result
     * does not touch cachedSession, and the subscription is not returned to the caller.
     */
    public void refreshSession() {
        ApiClient.getInstance().startSession()
                .subscribe(response -> {
                    this.sessionSubject.onNext(response);
                });
    }

    /**
     * When forceRefresh is false and a session is already cached, no request is made and the cached
     * value is re-emitted.
     */
    public Observable<GameState> getSession(boolean forceRefresh) {
        // With forceRefresh true a request is always sent, and startSession also runs the client's
        // Firebase token check. doOnNext runs on each emission, so every resubscription overwrites
        // the cache again.
        if (forceRefresh || cachedSession == null) {
            return ApiClient.getInstance().startSession()
                    .doOnNext(gameState -> cachedSession = gameState);
        } else {
            return Observable.just(cachedSession);
        }
    }

    public PublishSubject<GameState> observeSession() {
        return sessionSubject;
    }

    public Observable<GameState> getUserInfo(boolean forceRefresh) {
        if (forceRefresh || cachedUserInfo == null) {
            return ApiClient.getInstance().getUserInfo()
                    .doOnNext(gameState -> cachedUserInfo = gameState);
        } else {
            return Observable.just(cachedUserInfo);
        }
    }

    public Observable<ReferrerInfo> getReferrerInfo() {
        return ApiClient.getInstance().getReferrerInfo();
    }

    public Observable<AuthResult> signIn(String idToken) {
        // Stores the new access token in Prefs before downstream observers see the result, so
        // requests that ApiClient builds afterwards are signed with it.
        return ApiClient.getInstance().signIn(idToken)
                .doOnNext(response -> Prefs.putString(R.string.pref_user_access_token, response.accessToken));
    }

    public Observable<LeagueInfo> getLeagueInfo(boolean forceRefresh) {
        if (forceRefresh || cachedLeagueInfo == null) {
            return ApiClient.getInstance().getLeagueInfo()
                    .doOnNext(leagueInfo -> {
                        // Sorts the list in place by its elements' natural order before caching,
                        // so fresh and cached emissions show the same order.
                        Collections.sort(leagueInfo.leagues);
                        cachedLeagueInfo = leagueInfo;
                    });
        } else {
            return Observable.just(cachedLeagueInfo);
        }
    }

    public Observable<Ratings> getRatings(String which) {
        return ApiClient.getInstance().getRatings(which);
    }

    public Observable<Achievement> getAchievements() {
        return ApiClient.getInstance().getAchievements();
    }

    public Observable<Achievement> takeAchievement(int id) {
        return ApiClient.getInstance().takeAchievement(id);
    }

    public Observable<BalanceHistory> getBalanceHistory() {
        return ApiClient.getInstance().getBalanceHistory();
    }

    public Observable<InvitedUsers> getInvitedUsers() {
        return ApiClient.getInstance().getInvitedUsers()
                .doOnNext(response -> Collections.reverse(response.users));
    }

    public Observable<String> openSocialNetwork(String network) {
        return ApiClient.getInstance().openSocialNetwork(network);
    }

    public Observable<AvatarList> getAvatars() {
        return ApiClient.getInstance().getAvatars();
    }

    public Observable<GameState> setAvatar(String avatarUrl) {
        // The raw reply of the set call is dropped. The caller instead receives a freshly fetched
        // session, which also replaces cachedSession.
        return ApiClient.getInstance().setAvatar(avatarUrl)
                .flatMap(response -> getSession(true));
    }

    public Observable<List<ChatMessage>> getAvailableGames() {
        return ApiClient.getInstance().getAvailableGames();
    }

    public Observable<List<StoreItem>> getStoreItems() {
        return ApiClient.getInstance().getStoreItems();
    }

    public Observable<PurchaseResult> validatePurchase(String productId, String purchaseToken) {
        // zip subscribes to both the validation and a forced session fetch, and emits the purchase
        // result only after both have emitted. If either one fails, the whole call fails. The
        // session value is discarded and serves only to refresh cachedSession.
        return Observable.zip(ApiClient.getInstance().validatePurchase(productId, purchaseToken), getSession(true), (result, session) -> result);
    }

    public Observable<PublicProfile> getPublicProfile(int userId) {
        return ApiClient.getInstance().getPublicProfile(userId);
    }

    public Observable<PremiumInfo> getPremiumInfo() {
        return ApiClient.getInstance().getPremiumInfo();
    }

    public Observable<TournamentList> getTournaments() {
        return ApiClient.getInstance().getTournaments();
    }

    public Observable<ChatMessage> joinGame(int gameId) {
        return ApiClient.getInstance().joinGame(gameId);
    }

    public Observable<ChatMessage> quickGame(int minBet, int maxBet, int minPlayers, int maxPlayers, boolean isClassic, int tournamentId) {
        // A tournamentId of -1 means no tournament; ApiClient turns it into tournament_ready=0.
        return ApiClient.getInstance().quickGame(minBet, maxBet, minPlayers, maxPlayers, isClassic, tournamentId);
    }
}
