/*
 * Dagger members injector for AchievementsPresenter: create wraps a repository Provider, and
 * injectMembers copies one value from it into the presenter's package-private repository field,
 * throwing NullPointerException for a null presenter.
 */
package com.cynotra.durak.mvp.screens.main.tapes.achievements;

import com.cynotra.durak.api.ApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AchievementsPresenterMembersInjector implements MembersInjector<AchievementsPresenter> {
  private final Provider<ApiRepository> repositoryProvider;
  
  public AchievementsPresenterMembersInjector(Provider<ApiRepository> repositoryProvider) {  
    // Java asserts run only with assertions enabled, so otherwise a null provider goes unnoticed
    // until injectMembers calls get.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AchievementsPresenter> create(Provider<ApiRepository> repositoryProvider) {  
      return new AchievementsPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(AchievementsPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
