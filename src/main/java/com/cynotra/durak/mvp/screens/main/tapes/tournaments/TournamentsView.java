/*
 * Binds the MVP view contract to TournamentsData as its rendered model.
 */
package com.cynotra.durak.mvp.screens.main.tapes.tournaments;

import com.cynotra.durak.mvp.base.MvpView;

public interface TournamentsView extends MvpView<TournamentsData> { }
