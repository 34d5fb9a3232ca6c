/*
 * Supplies the injectable objects: one repository per component, a new router on each request, and
 * a new purchase verifier built around that shared repository.
 */
package com.cynotra.durak.di;

import com.cynotra.durak.AppRouter;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.billing.PurchaseVerifier;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    @Provides
    @Singleton
    ApiRepository provideApiRepository() {
        return new ApiRepository();
    }

    @Provides
    AppRouter provideAppRouter() {
        return new AppRouter();
    }

    @Provides
    PurchaseVerifier providePurchaseVerifier(ApiRepository repository) {
        return new PurchaseVerifier(repository);
    }
}
