/*
 * Presenter for the menu tape. After injection it subscribes to the API session and pushes each
 * emitted state to the view. It turns the view's button clicks into router calls, an EventBus
 * post, preference changes or share actions. Every subscription goes into the inherited
 * disposables collection. api and router stay null until onCreate runs its injection, so each
 * action method needs onCreate to have run first.
 */
package com.cynotra.durak.mvp.screens.main.tapes.menu;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.model.TextHolder;
import com.cynotra.durak.mvp.base.BasePresenter;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.Prefs;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MenuPresenter extends BasePresenter<MenuView> {
  @Inject ApiRepository api;
  @Inject AppRouter router;

  @Override public void onCreate() {
    super.onCreate();
    // super.onCreate runs first, then the component fills api and router; the session subscription
    // just below depends on that order.
    DurakApp.getComponent().inject(this);
    // The session is observed on AndroidSchedulers.mainThread(), and every state it emits
    // re-renders the menu.
    Disposable subscription = api.getSession(false).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(state -> getView().render(state));
    disposables.add(subscription);
  }

  public void signIn() {
    // Sign-in is not handled here: the presenter only posts a TextHolder carrying "main" to the
    // default EventBus, for whatever subscribes to it.
    EventBus.getDefault().post(new TextHolder("main"));
  }

  public void logout() {
    // The stored access token is removed before DurakApp.restart() is called, so anything read
    // after the restart finds no token.
    Prefs.remove(R.string.pref_user_access_token);
    DurakApp.restart();
  }

  public void openGames() {
    router.openGames();
  }

  public void openPremium() {
    // Premium needs an authorized session: each emitted state either routes to the premium screen
    // or asks the view to show the auth-required dialog.
    Disposable subscription = api.getSession(false).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(state -> {
          if (state.authorized) router.openPremium();
          else getView().showAuthRequiredDialog();
        });
    disposables.add(subscription);
  }

  public void openStore() {
    router.openStore();
  }

  public void openBalanceHistory() {
    router.openBalanceHistory();
  }

  public void openInvites() {
    router.openInvitedUsers();
  }

  public void openSettings() {
    router.openSettings();
  }

  public void rateApp() {
    AppUtils.rateApp("menu");
  }

  public void shareApp() {
    // The share URL and text come from the current session state, and "menu" is passed along with
    // them to AppUtils.shareApp.
    Disposable subscription = api.getSession(false).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(state -> AppUtils.shareApp(state.shareUrl, state.shareText, "menu"));
    disposables.add(subscription);
  }
}
