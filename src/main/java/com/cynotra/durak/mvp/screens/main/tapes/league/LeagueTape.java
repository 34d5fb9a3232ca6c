/*
 * Renders LeagueInfo as a flat tape of four entry kinds: a league header with the season end,
 * section headers with bonus and league, contestant rows and dividers. showData builds the
 * sequence, the delegates registered in setupDelegates bind each kind by its class, and a tap on a
 * contestant row calls presenter.openProfile with that user's id.
 */
package com.cynotra.durak.mvp.screens.main.tapes.league;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.api.client.model.LeagueInfo;
import com.cynotra.durak.binding.ContestantsHeaderBinding;
import com.cynotra.durak.binding.ViewLeagueContestantItemBinding;
import com.cynotra.durak.binding.ViewLeagueHeaderBinding;
import com.cynotra.durak.ui.adapter.LayoutItem;
import com.cynotra.durak.ui.adapter.TapeEntry;
import com.cynotra.durak.ui.tape.LayoutTapeItem;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.CompactNumberFormat;
import com.cynotra.durak.util.Leagues;

public class LeagueTape extends TapeView<LeagueView, LeaguePresenter> implements LeagueView {
  public LeagueTape(Context context) {
    super(context);
  }

  public LeagueTape(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LeagueTape(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public String getTitle() {
    return "Лига";
  }

  @Override
  public LeaguePresenter createPresenter() {
    return new LeaguePresenter();
  }

  @Override
  protected void setupDelegates() {
    adapter.getDelegates().register(LeagueHeaderItem.class, new LayoutTapeItem<ViewLeagueHeaderBinding, LeagueHeaderItem>(R.layout.view_league_header, (holder, binding, item, position) -> {
      binding.icon.setImageResource(Leagues.getLeagueIcon(item.league));
      binding.name.setText(Leagues.getLeagueName(item.league));

      // seasonEnd is an absolute epoch-millisecond time computed in showData.
      String seasonEndText = "Сезон продлится до " + AppUtils.formatDateTime(item.seasonEnd);
      binding.seasonEnd.setText(seasonEndText);
    }));
    adapter.getDelegates().register(ContestantsHeaderItem.class, new LayoutItem<ContestantsHeaderBinding, ContestantsHeaderItem>(R.layout.view_league_contestants_header, (binding, item, position) -> {
      // A bonus of zero or less, such as the -1 for the bottom section, hides both reward views.
      binding.reward.setVisibility(item.bonus > 0 ? View.VISIBLE : View.GONE);
      binding.rewardIcon.setVisibility(item.bonus > 0 ? View.VISIBLE : View.GONE);
      binding.reward.setText("Бонус " + CompactNumberFormat.formatCompact(item.bonus));

      // Likewise a place of zero or less, such as -1, hides the league icon and name.
      binding.leagueIcon.setVisibility(item.place > 0 ? View.VISIBLE : View.GONE);
      binding.league.setVisibility(item.place > 0 ? View.VISIBLE : View.GONE);
      binding.leagueIcon.setImageResource(Leagues.getLeagueIcon(item.place));
      binding.league.setText(Leagues.getLeagueName(item.place));
    }));
    adapter.getDelegates().register(ContestantItem.class, new LayoutItem<ViewLeagueContestantItemBinding, ContestantItem>(R.layout.view_league_contestant_item, (binding, item, position) -> {
      // The hover overlay marks the current user's own row.
      binding.hover.setVisibility(item.isMe ? View.VISIBLE : View.GONE);
      
      binding.position.setText(item.position + ".");
      // TextUtils.isEmpty treats null as empty, so a missing URL falls back to the bundled avatar
      // drawable.
      if (TextUtils.isEmpty(item.avatarUrl)) {
        binding.avatar.setImageResource(R.drawable.avatar);
      } else {
        Glide.with(binding.avatar.getContext())
            .load(item.avatarUrl)
            .into(binding.avatar);
      }
      binding.name.setText(item.name);
      binding.result.setText(CompactNumberFormat.formatCompact(item.score));

      // Each bind adds a click subscription to the tape's disposables, carrying the bound row's
      // user id.
      disposables.add(RxView.clicks(binding.contentLayout)
          .subscribe(o -> presenter.openProfile(item.userId))
      );
    }));
    adapter.getDelegates().register(DividerItem.class, new LayoutItem<>(R.layout.view_tape_divider, (binding, item, position) -> {
    }));
  }

  @Override
  protected void onShow() {

  }

  @Override
  protected void sendAnalytics() {
    Analytics.logScreen("league", Analytics.ScreenType.TAPE);
  }

  @Override
  protected void onHide() {

  }

  @Override
  public void showData(LeagueInfo league) {
    adapter.clear();
    // timeLeft is added to the current epoch milliseconds, so it is taken as milliseconds;
    // 3,600,000 puts the season end an hour from now, recomputed on every showData.
    adapter.add(new LeagueHeaderItem(System.currentTimeMillis() + league.timeLeft, league.league));
    for (LeagueInfo.Contestant contestant : league.contestants) {
      int i = league.contestants.indexOf(contestant);
      // Section headers go before the first contestant and at the zone borders
      if (i == 0) {
        adapter.add(new ContestantsHeaderItem(league.topBonus, league.topPlace));
      } else if (i >= league.promotionCount && i == league.contestants.size() - league.relegationCount) {
        adapter.add(new DividerItem());
        // The bottom header shows no bonus, and shows the next league only when it differs from
        // the current one.
        adapter.add(new ContestantsHeaderItem(-1, league.league != league.nextLeague ? league.nextLeague : -1));
      } else if (i == league.promotionCount) {
        adapter.add(new DividerItem());
        // The middle section shows only its bonus, never a league.
        adapter.add(new ContestantsHeaderItem(league.midBonus, -1));
      }
      adapter.add(new ContestantItem(contestant.userId, contestant.position, contestant.name, contestant.score, contestant.avatarUrl, contestant.isMe));
    }
    // A closing divider follows the last row, even when there are no contestants.
    adapter.add(new DividerItem());
  }

  @Override
  public boolean isRefreshEnabled() {
    return true;
  }

  private static class DividerItem implements TapeEntry {

  }

  private static class LeagueHeaderItem implements TapeEntry {

    public final long seasonEnd;
    public final int league;

    public LeagueHeaderItem(long seasonEnd, int league) {
      this.seasonEnd = seasonEnd;
      this.league = league;
    }
  }

  /**
   * Either value at zero or below hides its part of the header.
   */
  private static class ContestantsHeaderItem implements TapeEntry {

    public final int bonus;
    public final int place;

    public ContestantsHeaderItem(int bonus, int place) {
      this.bonus = bonus;
      this.place = place;
    }
  }

  private static class ContestantItem implements TapeEntry {
    public final int userId;
    public final int position;
    public final String name;
    public final long score;
    public final String avatarUrl;
    public final boolean isMe;

    public ContestantItem(int userId, int position, String name, long score, String avatarUrl, boolean isMe) {
      this.userId = userId;
      this.position = position;
      this.name = name;
      this.score = score;
      this.avatarUrl = avatarUrl;
      this.isMe = isMe;
    }
  }
}
