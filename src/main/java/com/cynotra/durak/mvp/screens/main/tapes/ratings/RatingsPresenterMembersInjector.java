/*
 * Fills RatingsPresenter's api and router fields from two Providers, taking a fresh get from each
 * on every injectMembers call; only these fields are set, and the period given to the presenter's
 * constructor is left untouched.
 */
package com.cynotra.durak.mvp.screens.main.tapes.ratings;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.api.ApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingsPresenterMembersInjector implements MembersInjector<RatingsPresenter> {
  private final Provider<ApiRepository> apiProvider;
  private final Provider<AppRouter> routerProvider;

  public RatingsPresenterMembersInjector(
      Provider<ApiRepository> apiProvider, Provider<AppRouter> routerProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<RatingsPresenter> create(
      Provider<ApiRepository> apiProvider, Provider<AppRouter> routerProvider) {
    return new RatingsPresenterMembersInjector(apiProvider, routerProvider);
  }

  @Override
  public void injectMembers(RatingsPresenter instance) {
    // A null target fails fast with NullPointerException before either Provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
    instance.router = routerProvider.get();
  }

}
