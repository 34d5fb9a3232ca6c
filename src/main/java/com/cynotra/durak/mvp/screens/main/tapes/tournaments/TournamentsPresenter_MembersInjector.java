/*
 * Sets the presenter's repository and router fields from two providers, taking a fresh value from
 * each on every injection.
 */
package com.cynotra.durak.mvp.screens.main.tapes.tournaments;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.api.ApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TournamentsPresenter_MembersInjector implements MembersInjector<TournamentsPresenter> {
    private final Provider<ApiRepository> repositoryProvider;
    private final Provider<AppRouter> routerProvider;

    public TournamentsPresenter_MembersInjector(Provider<ApiRepository> repositoryProvider, Provider<AppRouter> routerProvider) {
        // These assertions run only when the JVM has assertions enabled; otherwise null providers
        // are accepted here and fail later on get.
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert routerProvider != null;
        this.routerProvider = routerProvider;
    }

    @Override
    public void injectMembers(TournamentsPresenter instance) {
        // A null presenter is rejected with NullPointerException before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.repository = repositoryProvider.get();
            instance.router = routerProvider.get();
        }
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static MembersInjector<TournamentsPresenter> create(Provider<ApiRepository> repositoryProvider, Provider<AppRouter> routerProvider) {
        return new TournamentsPresenter_MembersInjector(repositoryProvider, routerProvider);
    }
}
