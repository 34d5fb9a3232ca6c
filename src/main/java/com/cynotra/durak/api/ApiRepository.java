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

import io.a.d.d_2;
import io.a.d.e;
import io.a.e_2;
import io.a.f_2;
import io.a.j.b_2;

import java.util.Collections;
import java.util.List;

public class ApiRepository {
    /**
     * Every refreshSession result is pushed here; observeSession hands out the same subject, so
     * all subscribers share one stream.
     */
    private b_2<GameState> sessionSubject = b_2.b();
    private GameState cachedSession;
    private GameState cachedUserInfo;
    private LeagueInfo cachedLeagueInfo;

    public void refreshSession() {
        ApiClient.getInstance().startSession()
                .c(response -> {
                    this.sessionSubject.a_(response);
                });
    }

    /**
     * When fullProfile is false and a session is already cached, no request is made and the cached
     * value is re-emitted.
     */
    public e_2<GameState> getSession(boolean fullProfile) {
        if (fullProfile || cachedSession == null) {
            return ApiClient.getInstance().startSession()
                    .b((d_2<GameState>) gameState -> cachedSession = gameState);
        } else {
            return e_2.a(cachedSession);
        }
    }

    public b_2<GameState> observeSession() {
        return sessionSubject;
    }

    /**
     * Same cache rule as getSession, kept in its own field, so a user/info result never stands in
     * for an auth/start result.
     */
    public e_2<GameState> getUserInfo(boolean startSession) {
        if (startSession || cachedUserInfo == null) {
            return ApiClient.getInstance().getUserInfo()
                    .b((d_2<GameState>) gameState -> cachedUserInfo = gameState);
        } else {
            return e_2.a(cachedUserInfo);
        }
    }

    public e_2<ReferrerInfo> getReferrerInfo() {
        return ApiClient.getInstance().getReferrerInfo();
    }

    public e_2<AuthResult> signIn(String idToken) {
        return ApiClient.getInstance().signIn(idToken)
                .b((d_2<AuthResult>) response -> Prefs.putString(R.string.pref_user_access_token, response.accessToken));
    }

    public e_2<LeagueInfo> getLeagueInfo(boolean forceRefresh) {
        if (forceRefresh || cachedLeagueInfo == null) {
            return ApiClient.getInstance().getLeagueInfo()
                    .b((d_2<LeagueInfo>) leagueInfo -> {
                        // Sorted in place before caching, so callers reading from the cache see
                        // the same order as a fresh fetch; leagues' element type must be
                        // Comparable.
                        Collections.sort(leagueInfo.leagues);
                        cachedLeagueInfo = leagueInfo;
                    });
        } else {
            return e_2.a(cachedLeagueInfo);
        }
    }

    public e_2<Ratings> getRatings(String which) {
        return ApiClient.getInstance().getRatings(which);
    }

    public e_2<Achievement> getAchievements() {
        return ApiClient.getInstance().getAchievements();
    }

    public e_2<Achievement> takeAchievement(int id) {
        return ApiClient.getInstance().takeAchievement(id);
    }

    public e_2<BalanceHistory> getBalanceHistory() {
        return ApiClient.getInstance().getBalanceHistory();
    }

    public e_2<InvitedUsers> getInvitedUsers() {
        return ApiClient.getInstance().getInvitedUsers()
                .b((d_2<InvitedUsers>) response -> Collections.reverse(response.users));
    }

    public e_2<String> openSocialNetwork(String network) {
        return ApiClient.getInstance().openSocialNetwork(network);
    }

    public e_2<AvatarList> getAvatars() {
        return ApiClient.getInstance().getAvatars();
    }

    public e_2<GameState> setAvatar(String avatarUrl) {
        return ApiClient.getInstance().setAvatar(avatarUrl)
                .a((e<String, f_2<? extends GameState>>) response -> getSession(true));
    }

    public e_2<List<ChatMessage>> getAvailableGames() {
        return ApiClient.getInstance().getAvailableGames();
    }

    public e_2<List<StoreItem>> getStoreItems() {
        return ApiClient.getInstance().getStoreItems();
    }

    public e_2<PurchaseResult> validatePurchase(String productId, String purchaseToken) {
        // Emits the purchase result only after the session reload also succeeds; if either call
        // fails, the combined result fails.
        return e_2.b(ApiClient.getInstance().validatePurchase(productId, purchaseToken), getSession(true), (result, session) -> result);
    }

    public e_2<PublicProfile> getPublicProfile(int userId) {
        return ApiClient.getInstance().getPublicProfile(userId);
    }

    public e_2<PremiumInfo> getPremiumInfo() {
        return ApiClient.getInstance().getPremiumInfo();
    }

    public e_2<TournamentList> getTournaments() {
        return ApiClient.getInstance().getTournaments();
    }

    public e_2<ChatMessage> joinGame(int gameId) {
        return ApiClient.getInstance().joinGame(gameId);
    }

    public e_2<ChatMessage> quickGame(int minBet, int maxBet, int minPlayers, int maxPlayers, boolean invite, int tournamentId) {
        return ApiClient.getInstance().quickGame(minBet, maxBet, minPlayers, maxPlayers, invite, tournamentId);
    }
}
