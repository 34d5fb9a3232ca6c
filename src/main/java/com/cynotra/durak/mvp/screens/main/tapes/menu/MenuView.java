/*
 * Contract the menu presenter talks to: render a GameState, inherited from MvpView, plus a request
 * to show the auth-required dialog.
 */
package com.cynotra.durak.mvp.screens.main.tapes.menu;

import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.mvp.base.MvpView;

public interface MenuView extends MvpView<GameState> {
  void showAuthRequiredDialog();
}
