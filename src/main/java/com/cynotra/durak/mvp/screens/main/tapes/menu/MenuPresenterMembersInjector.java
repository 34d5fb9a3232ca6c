/*
 * Fills MenuPresenter's package-visible api and router fields from two Providers, taking a fresh
 * get from each on every injectMembers call; create is a static factory that just calls the
 * constructor.
 */
package com.cynotra.durak.mvp.screens.main.tapes.menu;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.api.ApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuPresenterMembersInjector implements MembersInjector<MenuPresenter> {
  private final Provider<ApiRepository> apiProvider;
  private final Provider<AppRouter> routerProvider;

  public MenuPresenterMembersInjector(
      Provider<ApiRepository> apiProvider, Provider<AppRouter> routerProvider) {
    // These asserts only run when the JVM has assertions enabled, so otherwise a null Provider
    // passes the constructor and fails later, when injectMembers calls get on it.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<MenuPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<AppRouter> routerProvider) {
    return new MenuPresenterMembersInjector(apiProvider, routerProvider);
  }

  @Override
  public void injectMembers(MenuPresenter instance) {
    // A null target throws before either Provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
    instance.router = routerProvider.get();
  }

}
