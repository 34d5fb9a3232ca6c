/*
 * Declares the dependency graph built from AppModule. Each inject method fills the injectable
 * members of one presenter type, and getApiRepository hands out the repository directly. The
 * @Singleton scope lets the repository binding be shared within one component instance.
 */
package com.cynotra.durak.di;

import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.mvp.screens.main.tapes.achievements.AchievementsPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.league.LeaguePresenter;
import com.cynotra.durak.mvp.screens.main.tapes.main.MainPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.menu.MenuPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.ratings.RatingsPresenter;
import com.cynotra.durak.mvp.screens.main.tapes.tournaments.TournamentsPresenter;
import com.cynotra.durak.mvp.screens.store.CreditsStorePresenter;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(AchievementsPresenter presenter);

    void inject(LeaguePresenter presenter);

    void inject(MainPresenter presenter);

    void inject(MenuPresenter presenter);

    void inject(RatingsPresenter presenter);

    void inject(TournamentsPresenter presenter);

    void inject(CreditsStorePresenter presenter);

    /**
     * Returns the same repository instance on each call to one component, because its binding is
     * singleton-scoped.
     */
    ApiRepository getApiRepository();
}
