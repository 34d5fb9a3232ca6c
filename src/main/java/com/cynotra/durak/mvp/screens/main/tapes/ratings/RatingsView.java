/*
 * View contract for ratings: MvpView specialised to render a Ratings result, with no methods of
 * its own.
 */
package com.cynotra.durak.mvp.screens.main.tapes.ratings;

import com.cynotra.durak.api.client.model.Ratings;
import com.cynotra.durak.mvp.base.MvpView;

public interface RatingsView extends MvpView<Ratings> { }
