/*
 * Implements AppComponent by wiring AppModule's factory methods into providers and handing those
 * providers to one members injector per presenter type. initialize must run before any inject
 * call, and it assigns the repository provider first because the injector factories receive that
 * provider's current value. The repository provider memoizes its first result, while the router
 * and verifier providers call the module afresh on every get. As a result, each presenter receives
 * a new router but all of them share one repository.
 */
package com.cynotra.durak.di;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.billing.PurchaseVerifier;
import com.cynotra.durak.mvp.screens.main.tapes.achievements.AchievementsPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.achievements.AchievementsPresenterMembersInjector;
import com.cynotra.durak.mvp.screens.main.tapes.league.LeaguePresenter;
import com.cynotra.durak.mvp.screens.main.tapes.league.LeaguePresenterMembersInjector;
import com.cynotra.durak.mvp.screens.main.tapes.main.MainPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.main.MainPresenterMembersInjector;
import com.cynotra.durak.mvp.screens.main.tapes.menu.MenuPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.menu.MenuPresenterMembersInjector;
import com.cynotra.durak.mvp.screens.main.tapes.ratings.RatingsPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.ratings.RatingsPresenterMembersInjector;
import com.cynotra.durak.mvp.screens.main.tapes.tournaments.TournamentsPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.tournaments.TournamentsPresenter_MembersInjector;
import com.cynotra.durak.mvp.screens.store.CreditsStorePresenter;
import com.cynotra.durak.mvp.screens.store.CreditsStorePresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Written by hand in the form Dagger generates for AppComponent (no annotation processor runs).
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so its first get() calls the module and every later get() returns that
   * same repository.
   */
  private Provider<ApiRepository> provideApiRepositoryProvider;

  private Provider<AppRouter> provideAppRouterProvider;

  private Provider<PurchaseVerifier> providePurchaseVerifierProvider;

  /**
   * Each injector field is set once in initialize and reused for every inject call of its
   * presenter type.
   */
  private MembersInjector<AchievementsPresenter> achievementsPresenterMembersInjector;

  private MembersInjector<LeaguePresenter> leaguePresenterMembersInjector;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private MembersInjector<MenuPresenter> menuPresenterMembersInjector;

  private MembersInjector<RatingsPresenter> ratingsPresenterMembersInjector;

  private MembersInjector<TournamentsPresenter> tournamentsPresenterMembersInjector;

  private MembersInjector<CreditsStorePresenter> creditsStorePresenterMembersInjector;

  /**
   * Private, so instances come only from create(), which supplies a fresh AppModule.
   */
  private DaggerAppComponent(AppModule appModule) {
    initialize(appModule);
  }

  /**
   * Each call builds a separate graph with its own repository, so callers that need one repository
   * app-wide must keep and reuse the returned component.
   */
  public static AppComponent create() {
    return new DaggerAppComponent(new AppModule());
  }

  private void initialize(final AppModule appModule) {
    // DoubleCheck.provider caches the first result under a lock, which makes the module's
    // @Singleton hold within this component.
    this.provideApiRepositoryProvider = DoubleCheck.provider(appModule::provideApiRepository);
    // No caching: every get() calls provideAppRouter and yields a new router.
    this.provideAppRouterProvider = appModule::provideAppRouter;
    // The lambda reads provideApiRepositoryProvider when get() runs, so each new verifier is built
    // around the shared repository.
    this.providePurchaseVerifierProvider = () -> appModule.providePurchaseVerifier(provideApiRepositoryProvider.get());
    // These create calls take the providers' current values, so they must come after the provider
    // fields above are assigned; otherwise a null provider would reach the injector.
    this.achievementsPresenterMembersInjector = AchievementsPresenterMembersInjector.create(provideApiRepositoryProvider);
    this.leaguePresenterMembersInjector = LeaguePresenterMembersInjector.create(provideApiRepositoryProvider, provideAppRouterProvider);
    this.mainPresenterMembersInjector = MainPresenterMembersInjector.create(provideApiRepositoryProvider);
    this.menuPresenterMembersInjector = MenuPresenterMembersInjector.create(provideApiRepositoryProvider, provideAppRouterProvider);
    this.ratingsPresenterMembersInjector = RatingsPresenterMembersInjector.create(provideApiRepositoryProvider, provideAppRouterProvider);
    this.tournamentsPresenterMembersInjector = TournamentsPresenter_MembersInjector.create(provideApiRepositoryProvider, provideAppRouterProvider);
    // Only the store presenter's injector receives the verifier provider.
    this.creditsStorePresenterMembersInjector = CreditsStorePresenter_MembersInjector.create(provideApiRepositoryProvider, provideAppRouterProvider, providePurchaseVerifierProvider);
  }

  @Override
  public void inject(AchievementsPresenter presenter) {
    achievementsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(LeaguePresenter presenter) {
    leaguePresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MainPresenter presenter) {
    mainPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MenuPresenter presenter) {
    menuPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(RatingsPresenter presenter) {
    ratingsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(TournamentsPresenter presenter) {
    tournamentsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(CreditsStorePresenter presenter) {
    creditsStorePresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public ApiRepository getApiRepository() {
    // Delegates to the memoized provider and returns the same instance that every presenter gets.
    return provideApiRepositoryProvider.get();
  }
}
