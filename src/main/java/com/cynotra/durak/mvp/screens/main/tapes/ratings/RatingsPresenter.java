/*
 * Loads the ratings for one period from ApiRepository and pushes the result to RatingsView,
 * showing and hiding a loading indicator around each request. A load starts on every onStart and
 * on every refresh. Injection in onCreate has to come first, since the load uses api. The class
 * also maps period keys to display titles and routes to a single-period ratings screen or to a
 * user profile.
 */
package com.cynotra.durak.mvp.screens.main.tapes.ratings;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.Ratings;
import com.cynotra.durak.mvp.base.BasePresenter;
import com.cynotra.durak.util.AppUtils;


import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class RatingsPresenter extends BasePresenter<RatingsView> {
  @Inject ApiRepository api;
  @Inject AppRouter router;

  /**
   * The period key sent to api.getRatings; RatingsTape passes its filter here, which is empty for
   * the overview tape.
   */
  private String period;

  public RatingsPresenter(String period) {
    this.period = period;
  }

  @Override public void onCreate() {
    super.onCreate();
    DurakApp.getComponent().inject(this);
  }

  @Override public void onStart() {
    super.onStart();
    // onStart loads with the first-load delay, so each return to the screen starts a fresh
    // request.
    fetchRatings(true);
  }

  @Override public void onRefresh() {
    super.onRefresh();
    fetchRatings(false);
  }

  public void openRatings(String period) {
    // The title is computed here and handed to the router, so the opened screen gets the same text
    // that titleFor gives.
    router.openRatings(period, titleFor(period));
  }

  /**
   * Known keys map to string resources or to the current month or year, and any other string,
   * including the empty overview filter, gets the fallback title; a null period throws
   * NullPointerException, as a switch on a String does.
   */
  public static String titleFor(String period) {
    String title;
    switch (period) {
      case "day":
        title = DurakApp.getInstance().getString(R.string.ratings_day);
        break;
      case "week":
        title = DurakApp.getInstance().getString(R.string.ratings_week);
        break;
      case "month":
        title = AppUtils.currentMonthName();
        break;
      case "year":
        title = AppUtils.currentYear();
        break;
      case "total":
        title = DurakApp.getInstance().getString(R.string.ratings_total);
        break;
      default:
        title = "Рейтинги";
    }

    return title;
  }

  /**
   * The first load waits getFirstLoadDelay and a pull-to-refresh waits getLoadDelay; success and failure
   * both hide the progress indicator first.
   */
  private void fetchRatings(boolean firstLoad) {
    getView().showLoading(true);
    // Held in disposables, so no result reaches the view after the presenter is torn down.
    disposables.add(api.getRatings(period)
        .delay(firstLoad ? getFirstLoadDelay() : getLoadDelay(), TimeUnit.MILLISECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(result -> {
          getView().hideLoading(true);
          getView().render(result);
        }, error -> {
          getView().hideLoading(true);
          getView().showError(true);
        }));
  }

  public void openProfile(int userId) {
    // The user id is passed to the router together with the source label "ratings".
    router.openProfile(userId, "ratings");
  }
}
