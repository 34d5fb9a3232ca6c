/*
 * Drives the main game screen: it reads the session GameState from ApiRepository, merges it with
 * the bet, player-count and mode settings kept in Prefs, and hands the result to MainView as a
 * TapeState. The repository is injected in onStart, so any call that reaches it needs onStart to
 * have run first. Setting changes are written to Prefs and then followed by a session fetch, so
 * buildState sees the new values when the view re-renders. Bonus cards, sharing, social links and
 * the quick-game start each run their own repository call, and every subscription goes into the
 * shared disposables.
 */
package com.cynotra.durak.mvp.screens.main.tapes.main;

import android.text.TextUtils;

import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.model.ErrorMessageEvent;
import com.cynotra.durak.mvp.base.BasePresenter;
import com.cynotra.durak.needrefactoring.GameActivity;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Set by the inject call in onStart.
     */
    @Inject
    ApiRepository repository;

    @Override
    public void onStart() {
        super.onStart();
        DurakApp.getComponent().inject(this);

        // Listens for every session the repository pushes and re-renders from it, so sessions that
        // arrive without a fetch from this presenter still reach the view.
        disposables.add(repository
                .observeSession()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // Store default ranges on first launch
                    if (!Prefs.contains(R.string.pref_game_settings_min_bet)) {
                        // The defaults are bet indexes 0 to 1 and players 0 to 4. setBetRange
                        // stores the min-bet key, so this branch runs once, and each setter also
                        // starts its own fetchState.
                        setBetRange(0, 1);
                        setPlayersRange(0, 4);
                    }
                    getView().render(buildState(state));
                }));
        // Nothing else pushes a session on the first launch, so ask for one to store the defaults.
        if (!Prefs.contains(R.string.pref_game_settings_min_bet)) repository.refreshSession();

        // Loads the session without forcing a reload and without a spinner, so a failure here is
        // ignored.
        fetchState(false, false);
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh forces a reload and shows the spinner, so a failure is reported to the view
        // through showError(true).
        fetchState(true, true);
    }

    /**
     * Each setter writes Prefs and then fetches, so the next render goes through buildState with
     * the new values; the stored numbers are raw and are only clamped in buildState.
     */
    public void setClassicMode(boolean value) {
        Prefs.putBoolean(R.string.pref_game_settings_classic, value);
        fetchState(false, false);
    }

    /**
     * Stores indexes into the session's bet list, not amounts; startGame turns them back into
     * amounts through state.bets.
     */
    public void setBetRange(int min, int max) {
        Prefs.putInt(R.string.pref_game_settings_min_bet, min);
        Prefs.putInt(R.string.pref_game_settings_max_bet, max);
        fetchState(false, false);
    }

    public void setPlayersRange(int minPlayers, int maxPlayers) {
        Prefs.putInt(R.string.pref_game_settings_min_players, minPlayers);
        Prefs.putInt(R.string.pref_game_settings_max_players, maxPlayers);
        fetchState(false, false);
    }

    public void reload() {
        fetchState(false, false);
    }

    /**
     * The four bonus loaders share one shape: take the session without forcing a reload, wait 400
     * ms, then fill one card on the main thread, or call showError(false) on failure.
     */
    public void loadReferrerBonus() {
        Disposable disposable = repository
                .getSession(false)
                .delay(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    getView().showReferrerBonus(state);
                }, e -> getView().showError(false));

        disposables.add(disposable);
    }

    public void loadSocialBonus() {
        Disposable disposable = repository
                .getSession(false)
                .delay(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    getView().showSocialBonus(state);
                }, e -> getView().showError(false));

        disposables.add(disposable);
    }

    public void loadVideoBonus() {
        Disposable disposable = repository
                .getSession(false)
                .delay(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    getView().showVideoBonus(state);
                }, e -> getView().showError(false));

        disposables.add(disposable);
    }

    public void loadDailyBonus() {
        Disposable disposable = repository
                .getSession(false)
                .delay(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    getView().showDailyBonus(state);
                }, e -> getView().showError(false));

        disposables.add(disposable);
    }

    /**
     * Builds the same clamped TapeState that the view shows and converts its bet indexes to
     * amounts before asking for a quick game. The participateId falls back to -1 when no
     * tournament id is stored.
     */
    public void startGame() {
        getView().showLoading(false);
        int participateId = Prefs.getIntOrDefault(R.string.pref_tournament_participate_id, -1);
        Disposable disposable = repository
                .getSession(false)
                .flatMap(state -> {
                    TapeState tapeState = buildState(state);
                    return repository.quickGame(
                            state.bets.get(tapeState.minBetIndex),
                            state.bets.get(tapeState.maxBetIndex),
                            tapeState.minPlayers,
                            tapeState.maxPlayers,
                            tapeState.classicMode,
                            participateId);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    getView().hideLoading(false);
                    // Request code 10000 sends the game's result back to the current activity's
                    // onActivityResult.
                    GameActivity.startForResult(DurakApp.getInstance().getCurrentActivity().get(),
                            message,
                            10000);
                }, e -> {
                    getView().hideLoading(false);
                    // The failure is posted app-wide through EventBus rather than through the
                    // view.
                    EventBus.getDefault().post(new ErrorMessageEvent("Не удалось найти игру",
                            "Попробуйте позже",
                            R.color.colorAccent));
                });

        disposables.add(disposable);
    }

    /**
     * Uses the share subject and text carried by the session and tags the share source as main.
     */
    public void shareApp() {
        Disposable disposable = repository
                .getSession(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    AppUtils.shareApp(state.shareSubject, state.shareText, "main");
                });
        disposables.add(disposable);
    }

    public void inviteVk() {
        openSocialLink(true);
    }

    public void inviteFacebook() {
        openSocialLink(false);
    }

    /**
     * Asks for a link for the chosen network (true gives the vk key, false facebook) and waits 300
     * ms before acting on it. Loading is hidden on every outcome.
     */
    private void openSocialLink(boolean vk) {
        getView().showLoading(false);
        Disposable disposable = repository
                .openSocialNetwork(vk ? "vk" : "facebook")
                .delay(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(link -> {
                    // An empty link posts an error, still hides loading and opens nothing.
                    if (TextUtils.isEmpty(link)) {
                        EventBus.getDefault().post(new ErrorMessageEvent("Не удалось открыть ссылку",
                                "Попробуйте позже",
                                R.color.colorPrimaryDark));
                    }
                    getView().hideLoading(false);
                    if (!TextUtils.isEmpty(link)) AppUtils.openUrl(link);
                }, e -> {
                    // A failed request calls showError(false) and also posts an error event, while
                    // an empty link only posts the event.
                    getView().hideLoading(false);
                    getView().showError(false);
                    EventBus.getDefault().post(new ErrorMessageEvent("Не удалось открыть ссылку",
                            "Попробуйте позже",
                            R.color.colorAccent));
                });

        disposables.add(disposable);
    }

    /**
     * forceReload goes straight to getSession. showProgress controls the spinner, a 200 ms delay
     * and whether errors reach the view. Example: fetchState(false, false) renders on success and
     * ignores failures, while fetchState(true, true) shows loading, waits 200 ms, hides loading
     * and then renders or calls showError(true).
     */
    private void fetchState(boolean forceReload, boolean showProgress) {
        if (showProgress) {
            getView().showLoading(true);
        }
        Disposable disposable = repository
                .getSession(forceReload)
                .delay(showProgress ? 200L : 0L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    if (showProgress) {
                        getView().hideLoading(true);
                    }
                    getView().render(buildState(state));
                }, e -> {
                    if (showProgress) {
                        getView().hideLoading(true);
                        getView().showError(true);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Clamps stored settings to what the session allows: players take the larger min and the
     * smaller max, and bet indexes are capped at the last index of state.bets. Example: with five
     * bets and stored indexes 3 and 999, maxBet becomes 4 and minBet stays 3.
     */
    private TapeState buildState(GameState state) {
        int minPlayers = Math.max(state.minPlayers, Prefs.getIntOrDefault(R.string.pref_game_settings_min_players, 0));
        int maxPlayers = Math.min(state.maxPlayers, Prefs.getIntOrDefault(R.string.pref_game_settings_max_players, 4));
        int minBet = Prefs.getIntOrDefault(R.string.pref_game_settings_min_bet, 0);
        // An empty bet list gives size - 1 = -1, so both bet indexes end at -1.
        int maxBet = Math.min(state.bets.size() - 1, Prefs.getIntOrDefault(R.string.pref_game_settings_max_bet, 999));
        // Pulls the min index down so it never exceeds the max: with three bets and stored indexes
        // 4 and 6, both end at 2. The player pair gets no such step, so a stored min above the max
        // passes through.
        minBet = Math.min(minBet, maxBet);
        // The last two constructor flags are the same for every state, true then false.
        return new TapeState(state, Prefs.getBoolean(R.string.pref_game_settings_classic), minBet, maxBet, minPlayers, maxPlayers, true, false);
    }
}
