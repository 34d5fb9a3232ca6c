/*
 * Dagger members injector for LeaguePresenter: create wraps providers for the repository and the
 * router, and injectMembers fills the presenter's two package-private fields from them, throwing
 * NullPointerException for a null presenter.
 */
package com.cynotra.durak.mvp.screens.main.tapes.league;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.api.ApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaguePresenterMembersInjector implements MembersInjector<LeaguePresenter> {
  private final Provider<ApiRepository> repositoryProvider;
  
  private final Provider<AppRouter> routerProvider;
  
  public LeaguePresenterMembersInjector(Provider<ApiRepository> repositoryProvider, Provider<AppRouter> routerProvider) {  
    // These asserts only run with assertions enabled; otherwise a null provider fails later at
    // get.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<LeaguePresenter> create(Provider<ApiRepository> repositoryProvider, Provider<AppRouter> routerProvider) {  
      return new LeaguePresenterMembersInjector(repositoryProvider, routerProvider);
  }

  @Override
  public void injectMembers(LeaguePresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on both providers, repository first, then router.
    instance.repository = repositoryProvider.get();
    instance.router = routerProvider.get();
  }
}
