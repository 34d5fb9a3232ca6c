/*
 * Shows tournaments as a refreshable list tape: render turns each tournament into a row entry, and
 * the registered layout binds each row's texts, icon and one action button whose click goes to the
 * presenter. Which action a row offers depends on missing credits, joined state and authorization,
 * checked in that order. The info icon and the presenter's showInfo both open a dialog built from
 * the tournament's terms, detailed only while registration is open.
 */
package com.cynotra.durak.mvp.screens.main.tapes.tournaments;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.api.client.model.TournamentList;
import com.cynotra.durak.binding.TournamentItemViews;
import com.cynotra.durak.ui.adapter.TapeEntry;
import com.cynotra.durak.ui.tape.LayoutTapeItem;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.CompactNumberFormat;

public class TournamentsTape extends TapeView implements TournamentsView {
    @Override
    public MvpPresenter createPresenter() {
        // Each call makes a new TournamentsPresenter; the casts in bindItem rely on that class.
        return newPresenter();
    }

    public TournamentsTape(Context context) {
        super(context);
    }

    public TournamentsTape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TournamentsTape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getTitle() {
        return "Турниры";
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    public TournamentsPresenter newPresenter() {
        return new TournamentsPresenter();
    }

    @Override
    protected void setupDelegates() {
        // Rows are registered by item class, so only TournamentItem entries added in render are
        // drawn with this layout.
        adapter.getDelegates().register(TournamentItem.class, new LayoutTapeItem<TournamentItemViews, TournamentItem>(
                R.layout.view_tournament_item,
                (parent, views, item, position) -> {
                    // The item carries the authorized flag because the binder receives only the
                    // entry, not TournamentsData.
                    TournamentsTape.this.bindItem(
                            views,
                            item.tournament,
                            item.authorized
                    );
                })
        );
    }

    private void bindItem(TournamentItemViews views, final TournamentList.Tournament tournament, boolean authorized) {
        views.title.setText(tournament.title);
        views.bank.setText("Банк " + CompactNumberFormat.formatCompact(tournament.bank));
        views.description.setHtml(tournament.description);

        // Start info is hidden first so it only shows for rows in registration, whatever an
        // earlier bind of these views set.
        views.startInfo.setVisibility(View.GONE);
        if (tournament.state == 0) {
            views.startInfo.setVisibility(View.VISIBLE);
            // With no countdown, the row shows players still needed: minPlayers 8 and 5 players
            // gives 3.
            if (tournament.timeToStart == 0) {
                views.startInfo.setText("Осталось игроков для старта: " + (tournament.minPlayers - tournament.getPlayerCount()));
            } else {
                views.startInfo.setText("До старта " + AppUtils.formatDuration((int) tournament.timeToStart));
            }
            views.status.setText("Идёт регистрация");
        } else if (tournament.state == 3) {
            // Only state 3 reads as finished; every state other than 0 and 3 reads as started.
            views.status.setText("Турнир завершился");
        } else {
            views.status.setText("Турнир стартовал");
        }

        // Types other than 0 and 1 set no icon, leaving whatever the view already shows.
        switch (tournament.type) {
            case 0:
                views.goalIcon.setImageResource(R.drawable.ic_money);
                break;
            case 1:
                views.goalIcon.setImageResource(R.drawable.ic_certificate);
                break;
        }

        views.fee.setText(CompactNumberFormat.formatCompact(tournament.fee));

        // Branches are checked in order, so missing credits wins: a joined tournament the user
        // can't afford still offers the store.
        views.warning.setVisibility(View.GONE);
        if (tournament.missingCredits > 0) {
            views.warning.setVisibility(View.VISIBLE);
            views.warning.setText("Не хватает " + CompactNumberFormat.formatCompact(tournament.missingCredits));
            views.actionButton.setText("купить кредиты");
            // Each bind subscribes to the button's clicks with that branch's action.
            com.jakewharton.rxbinding2.view.RxView.clicks(views.actionButton).subscribe(view -> {
                ((TournamentsPresenter) presenter).openStore();
            });
        } else if (tournament.joined) {
            views.actionButton.setText("информация");
            com.jakewharton.rxbinding2.view.RxView.clicks(views.actionButton)
                    .map(aVoid -> tournament)
                    .subscribe(selected -> {
                        ((TournamentsPresenter) presenter).showInfo(tournament);
                    });
        } else if (tournament.authRequired && !authorized) {
            // Sign-in is offered only when the tournament needs it and the user isn't authorized;
            // authorized users fall through to joining.
            views.warning.setVisibility(View.VISIBLE);
            views.warning.setText("Требуется авторизация");
            views.actionButton.setText("авторизоваться");
            com.jakewharton.rxbinding2.view.RxView.clicks(views.actionButton)
                    .subscribe(view -> {
                        ((TournamentsPresenter) presenter).signIn();
                    });
        } else {
            views.actionButton.setText("вступить");
            com.jakewharton.rxbinding2.view.RxView.clicks(views.actionButton)
                    .subscribe(view -> {
                        ((TournamentsPresenter) presenter).joinTournament(tournament);
                    });
        }

        // The info icon opens the dialog straight from the view, without going through the
        // presenter.
        com.jakewharton.rxbinding2.view.RxView.clicks(views.infoImage)
                .subscribe(view -> {
                    showDetails(views.status.getContext(), tournament);
                });
    }

    private void showDetails(Context context, TournamentList.Tournament tournament) {
        // The header with the id is always present; all further sections appear only while state
        // is 0.
        String details = "Турнир #" + tournament.id + "\n\n";
        if (tournament.state == 0) {
            if (tournament.timeToStart > 0) {
                // Start time is the current clock plus timeToStart, then formatted.
                details += "Время начала: " + AppUtils.formatDateTime(System.currentTimeMillis() + tournament.timeToStart) + "\n\n";
            } else {
                // Without a countdown, the minimum-player note appears only when a minimum is set.
                if (tournament.minPlayers > 0) {
                    details += "Турнир стартует, когда будет набрано минимальное количество игроков\n\n";
                }
            }
            switch (tournament.type) {
                case 0:
                    details += "Цель: максимальное кол-во кредит\n\n";
                    break;
                case 1:
                    details += "Цель: максимальное кол-во побед\n\n";
                    break;
            }
            details += "Условия турнира:\n";
            details += "• Вступительный взнос " + CompactNumberFormat.formatCompact(tournament.fee) + " кредит\n";
            details += "• Минимальное кол-во игроков " + tournament.minPlayers + "\n";
            details += "• Максимальное кол-во игроков " + tournament.maxPlayers + "\n";
            // limitType 0 adds the duration, 1 adds the win target in credits or games by type;
            // other values add no limit line.
            if (tournament.limitType == 0) {
                details += "• Продолжительность " + AppUtils.formatDuration((int) tournament.duration);
            } else if (tournament.limitType == 1) {
                switch (tournament.type) {
                    case 0:
                        details += "• Кол-во выигранных кредит для победы " + CompactNumberFormat.formatCompact(tournament.winTarget);
                        break;
                    case 1:
                        details += "• Кол-во выигранных партий для победы " + tournament.winTarget;
                        break;
                }
            }
        }

        if (!TextUtils.isEmpty(details)) {
            new AlertDialog.Builder(context)
                    .setMessage(details)
                    .show();
        }
    }

    /**
     * Entry point for the presenter's showInfo, using the tape's own context.
     */
    void showDetails(TournamentList.Tournament tournament) {
        showDetails(getContext(), tournament);
    }

    @Override
    protected void onShow() {}

    @Override
    protected void sendAnalytics() {
        // Logs this screen under the name tournaments as a tape screen.
        Analytics.logScreen("tournaments", Analytics.ScreenType.TAPE);
    }

    @Override
    protected void onHide() {}

    @Override
    public void render(TournamentsData tournamentsData) {
        // The adapter is cleared first so each render replaces, rather than appends to, the
        // previous list.
        adapter.clear();
        for (TournamentList.Tournament tournament : tournamentsData.tournamentList.tournaments) {
            // Every row gets the same authorized flag from this one load.
            adapter.add(new TournamentItem(tournament, tournamentsData.authorized));
        }
    }

    /**
     * Row entry pairing one tournament with the authorized flag; its class is the key the delegate
     * in setupDelegates is registered under.
     */
    private static class TournamentItem implements TapeEntry {
        final TournamentList.Tournament tournament;
        final boolean authorized;

        TournamentItem(TournamentList.Tournament tournament, boolean authorized) {
            this.tournament = tournament;
            this.authorized = authorized;
        }
    }
}
