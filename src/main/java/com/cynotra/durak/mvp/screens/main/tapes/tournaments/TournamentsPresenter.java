/*
 * Loads tournaments and the user's authorization together, zipped into TournamentsData, and
 * renders them on the main thread after a delay, on both start and refresh. Row actions from the
 * view come back here and go to the EventBus, the router, the tape's details dialog, or to
 * preferences plus the neighbouring main tape to start a game.
 */
package com.cynotra.durak.mvp.screens.main.tapes.tournaments;

import android.view.View;
import android.view.ViewGroup;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.TournamentList;
import com.cynotra.durak.model.TextHolder;
import com.cynotra.durak.mvp.base.BasePresenter;
import com.cynotra.durak.mvp.screens.main.tapes.main.MainPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.main.MainTape;
import com.cynotra.durak.util.Prefs;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class TournamentsPresenter extends BasePresenter<TournamentsView> {
    @Inject
    ApiRepository repository;
    @Inject
    AppRouter router;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills repository and router; both stay null until this runs, so it must precede any load
        // in onStart.
        DurakApp.getComponent().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadTournaments(true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh also schedules a load, using the reload delay instead of the initial one.
        loadTournaments(false);
    }

    void signIn() {
        // Posts a TextHolder tagged with this screen's name; whatever subscribes on the default
        // bus handles sign-in.
        EventBus.getDefault().post(new TextHolder("tournaments"));
    }

    void openStore() {
        router.openStore();
    }

    /**
     * Requires the view to be a TournamentsTape; any other view type fails the cast.
     */
    void showInfo(TournamentList.Tournament tournament) {
        ((TournamentsTape) getView()).showDetails(tournament);
    }

    void joinTournament(TournamentList.Tournament tournament) {
        Prefs.putInt(R.string.pref_tournament_participate_id, tournament.id);
        // Play's path: the Game tape beside this one in the pager starts the game with the id kept above.
        ViewGroup pager = (ViewGroup) ((View) getView()).getParent();
        // Every MainTape child gets startGame; with none in the pager, only the stored id changes.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i) instanceof MainTape) ((MainPresenter) ((MainTape) pager.getChildAt(i)).getPresenter()).startGame();
    }

    private void loadTournaments(boolean firstLoad) {
        getView().showLoading(true);
        // Both requests must succeed; zip pairs their results, and a failure in either goes to the
        // error branch.
        disposables.add(repository.getTournaments()
                .zipWith(repository.getUserInfo(false), (tournaments, userInfo) -> new TournamentsData(
                        tournaments,
                        userInfo.authorized
                ))
                .delay(firstLoad ? getFirstLoadDelay() : getLoadDelay(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    getView().hideLoading(true);
                    getView().render(data);
                }, error -> {
                    // Loading is hidden on failure too, so the error state replaces the loading
                    // indicator.
                    getView().hideLoading(true);
                    getView().showError(true);
                }));
    }
}
