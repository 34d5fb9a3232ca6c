/*
 * Contract that MainTape fulfils: it renders the combined TapeState through the base view, and
 * each show method fills one bonus card from the raw GameState.
 */
package com.cynotra.durak.mvp.screens.main.tapes.main;

import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.mvp.base.MvpView;

public interface MainView extends MvpView<TapeState> {
    void showReferrerBonus(GameState state);
    void showSocialBonus(GameState state);
    void showVideoBonus(GameState state);
    void showDailyBonus(GameState state);
}
