/*
 * Loads league info for LeagueView on start and on refresh with the first-load or regular delay,
 * delivers it on the Android main thread, and forwards profile taps to the router. Both fields are
 * set only by the injection in onCreate.
 */
package com.cynotra.durak.mvp.screens.main.tapes.league;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.mvp.base.BasePresenter;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LeaguePresenter extends BasePresenter<LeagueView> {

  @Inject
  ApiRepository repository;
  @Inject
  AppRouter router;

  @Override
  public void onCreate() {
    super.onCreate();
    DurakApp.getComponent().inject(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    loadLeague(true);
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    loadLeague(false);
  }

  private void loadLeague(boolean firstLoad) {
    // Loading is shown with true and hidden with the same flag on both success and error.
    getView().showLoading(true);
    // The true argument is passed on every load, both at start and at refresh.
    disposables.add(repository.getLeagueInfo(true)
        .delay(firstLoad ? getFirstLoadDelay() : getLoadDelay(), TimeUnit.MILLISECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(league -> {
          getView().hideLoading(true);
          getView().showData(league);
        }, throwable -> {
          getView().hideLoading(true);
          getView().showError(true);
        }));
  }

  public void openProfile(int userId) {
    // Passes the fixed source tag "league" along with the user id.
    router.openProfile(userId, "league");
  }
}
