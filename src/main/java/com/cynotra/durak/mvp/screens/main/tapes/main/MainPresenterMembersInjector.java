/*
 * Sets MainPresenter's repository field as a Dagger MembersInjector. Each injectMembers call takes
 * a fresh value from the provider, and a null instance throws NullPointerException.
 */
package com.cynotra.durak.mvp.screens.main.tapes.main;

import com.cynotra.durak.api.ApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenterMembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<ApiRepository> repositoryProvider;

  public MainPresenterMembersInjector(Provider<ApiRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<MainPresenter> create(Provider<ApiRepository> repositoryProvider) {
    return new MainPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, which works only because this class shares
    // MainPresenter's package.
    instance.repository = repositoryProvider.get();
  }
}
