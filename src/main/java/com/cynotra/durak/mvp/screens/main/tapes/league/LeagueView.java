/*
 * View contract for the league tape: LoadableView with a LeagueInfo payload.
 */
package com.cynotra.durak.mvp.screens.main.tapes.league;

import com.cynotra.durak.api.client.model.LeagueInfo;
import com.cynotra.durak.mvp.base.LoadableView;

public interface LeagueView extends LoadableView<LeagueInfo> {
}
