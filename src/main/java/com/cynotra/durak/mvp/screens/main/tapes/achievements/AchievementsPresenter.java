/*
 * Fetches achievements from ApiRepository on start and on refresh, waits a delay from the base
 * presenter, switches to the Android main thread and passes the result to the view; a claim
 * follows the same path and then refreshes the session. Every subscription goes into the inherited
 * disposables.
 */
package com.cynotra.durak.mvp.screens.main.tapes.achievements;

import com.cynotra.durak.DurakApp;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.Achievement;
import com.cynotra.durak.mvp.base.BasePresenter;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Loads achievements on start and on refresh and handles claims, always pairing showLoading with
 * hideLoading.
 */
public class AchievementsPresenter extends BasePresenter<AchievementsView> {

  @Inject
  ApiRepository repository;

  @Override
  public void onCreate() {
    super.onCreate();
    // The repository is assigned only here, so this must run before onStart or any claim uses it.
    DurakApp.getComponent().inject(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    // The first load passes true, so getFirstLoadDelay rather than getLoadDelay sets the wait.
    loadAchievements(true);
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    // Reloading on refresh uses the regular delay rather than the first-load delay.
    loadAchievements(false);
  }

  public void claimAchievement(Achievement.Entry achievement) {
    // Claims pass false to showLoading and hideLoading where list loads pass true; a failed claim
    // only hides the indicator, showing no error and reloading nothing.
    getView().showLoading(false);
    disposables.add(repository.takeAchievement(achievement.id)
        .delay(getLoadDelay(), TimeUnit.MILLISECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(achievements -> {
          getView().hideLoading(false);
          getView().showData(achievements);
          repository.refreshSession();
        }, throwable -> {
          getView().hideLoading(false);
        }));
  }

  /**
   * The firstLoad flag only chooses which delay is applied before subscribing.
   */
  private void loadAchievements(boolean firstLoad) {
    getView().showLoading(true);
    disposables.add(repository.getAchievements()
        .delay(firstLoad ? getFirstLoadDelay() : getLoadDelay(), TimeUnit.MILLISECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(achievements -> {
          getView().hideLoading(true);
          getView().showData(achievements);
        }, throwable -> {
          getView().hideLoading(true);
          getView().showError(true);
        }));
  }
}
