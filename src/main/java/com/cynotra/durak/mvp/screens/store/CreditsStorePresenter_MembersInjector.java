/*
 * Fills the three injected fields of a CreditsStorePresenter from Providers given at construction.
 * create builds an instance, and injectMembers calls get on each provider every time it runs and
 * writes the results into the presenter. The target fields are package-private, so this class must
 * share their package.
 */
package com.cynotra.durak.mvp.screens.store;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.billing.PurchaseVerifier;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditsStorePresenter_MembersInjector
        implements MembersInjector<CreditsStorePresenter> {
    private final Provider<ApiRepository> dataManagerProvider;

    private final Provider<AppRouter> navigatorProvider;

    private final Provider<PurchaseVerifier> billingRepositoryProvider;

    public CreditsStorePresenter_MembersInjector(
            Provider<ApiRepository> dataManagerProvider,
            Provider<AppRouter> navigatorProvider,
            Provider<PurchaseVerifier> billingRepositoryProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is
        // accepted and fails later inside injectMembers.
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert billingRepositoryProvider != null;
        this.billingRepositoryProvider = billingRepositoryProvider;
    }

    public static MembersInjector<CreditsStorePresenter> create(
            Provider<ApiRepository> dataManagerProvider,
            Provider<AppRouter> navigatorProvider,
            Provider<PurchaseVerifier> billingRepositoryProvider) {
        return new CreditsStorePresenter_MembersInjector(
                dataManagerProvider, navigatorProvider, billingRepositoryProvider);
    }

    @Override
    public void injectMembers(CreditsStorePresenter instance) {
        // A null presenter is rejected up front with a clear message, before any field write is
        // attempted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dataManager = dataManagerProvider.get();
        instance.navigator = navigatorProvider.get();
        instance.billingRepository = billingRepositoryProvider.get();
    }
}
