/*
 * Bundles the loaded tournament list with whether the user is authorized, so the view gets both in
 * one render call.
 */
package com.cynotra.durak.mvp.screens.main.tapes.tournaments;

import com.cynotra.durak.api.client.model.TournamentList;

public class TournamentsData {
    public final TournamentList tournamentList;
    public final boolean authorized;

    public TournamentsData(TournamentList tournamentList, boolean authorized) {
        this.tournamentList = tournamentList;
        this.authorized = authorized;
    }
}
