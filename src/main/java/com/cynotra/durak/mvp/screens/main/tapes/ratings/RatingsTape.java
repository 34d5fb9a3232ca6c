/*
 * Ratings tape. With an empty filter it shows each period as a titled section with a "more" link;
 * with a period filter it shows the same sections without titles or links. The filter sets the
 * presenter's period, the title and whether the underlay is visible. setupDelegates builds the
 * number format and one layout delegate per entry type. render clears the adapter and adds entries
 * section by section, in day, week, month, year, total order.
 */
package com.cynotra.durak.mvp.screens.main.tapes.ratings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.api.client.model.Ratings;
import com.cynotra.durak.binding.RatingsContestantItemBinding;
import com.cynotra.durak.binding.RatingsHeaderBinding;
import com.cynotra.durak.binding.RatingsMoreBinding;
import com.cynotra.durak.binding.TapeDividerBinding;
import com.cynotra.durak.ui.adapter.LayoutItem;
import com.cynotra.durak.ui.adapter.TapeEntry;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RatingsTape extends TapeView<RatingsView, RatingsPresenter> implements RatingsView {
  /**
   * Empty means the overview tape; the constructors that take no filter keep this default.
   */
  private String filter = "";
  /**
   * Built in setupDelegates and read by the contestant delegate, so it is null until
   * setupDelegates has run.
   */
  private DecimalFormat numberFormat;

  @Override public RatingsPresenter createPresenter() {
    return newPresenter();
  }

  public RatingsTape(Context context) {
    super(context);
  }

  public RatingsTape(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RatingsTape(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The filter must be stored before the underlay visibility is set, because isUnderlayVisible
   * reads it.
   */
  public RatingsTape(Context context, String filter) {
    super(context);
    this.filter = filter;
    this.setUnderlayViewVisible(isUnderlayVisible());
  }

  @Override public String getTitle() {
    return RatingsPresenter.titleFor(this.filter);
  }

  @Override public boolean isRefreshEnabled() {
    return true;
  }

  public RatingsPresenter newPresenter() {
    return new RatingsPresenter(filter);
  }

  @Override protected void setupDelegates() {
    // The separators are fixed, so the output does not follow the locale: 12345.678 formats as "12
    // 345.68" and 1234567 as "1 234 567", with at most two fraction digits and none shown when
    // they are zero.
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
    symbols.setDecimalSeparator('.');
    symbols.setGroupingSeparator(' ');
    this.numberFormat = new DecimalFormat("###,###.##", symbols);

    adapter.getDelegates().register(HeaderItem.class,
        new LayoutItem<RatingsHeaderBinding, HeaderItem>(R.layout.view_ratings_header, (binding, item, position) ->
            binding.title.setText(item.title)));

    adapter.getDelegates().register(ContestantItem.class,
        new LayoutItem<RatingsContestantItemBinding, ContestantItem>(R.layout.view_ratings_contestant_item,
            (binding, item, position) -> {
              // Highlights the row flagged current; the place gets a trailing dot, so 3 becomes
              // "3.".
              binding.hover.setVisibility(item.current ? View.VISIBLE : View.GONE);
              binding.position.setText(item.place + ".");
              // A null or empty avatar URL falls back to the bundled avatar drawable instead of a
              // Glide load.
              if (TextUtils.isEmpty(item.avatarUrl)) binding.avatar.setImageResource(R.drawable.avatar);
              else Glide.with(binding.avatar.getContext()).load(item.avatarUrl).into(binding.avatar);
              binding.name.setText(item.name);
              binding.result.setText("Опыт: " + numberFormat.format(item.experience));
              // A row click opens that user's profile through the presenter.
              disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(binding.content)
                .subscribe(v -> presenter.openProfile(item.userId)));
            }));

    // The more link opens the single-period screen for the section's key.
    adapter.getDelegates().register(MoreItem.class,
        new LayoutItem<RatingsMoreBinding, MoreItem>(R.layout.view_ratings_more, (binding, item, position) ->
            disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(binding.root)
            .subscribe(v -> presenter.openRatings(item.period)))));

    adapter.getDelegates().register(DividerItem.class,
        new LayoutItem<TapeDividerBinding, DividerItem>(R.layout.view_tape_divider, (binding, item, position) -> { }));
  }

  @Override protected void onShow() { }

  @Override protected void sendAnalytics() {
    Analytics.logScreen("ratings", Analytics.ScreenType.TAPE);
  }

  @Override protected void onHide() {

  }

  @Override public void render(Ratings ratings) {
    // section titles and "more" buttons only on the overview tape
    boolean addButtons = TextUtils.isEmpty(filter);

    adapter.clear();
    // Each section gets a title and a key only on the overview; elsewhere both are null, which
    // addSection treats as no header and no more link. The year title appends " год" to the
    // current year.
    addSection(ratings.day, addButtons ? DurakApp.getInstance().getString(R.string.ratings_day) : null, addButtons ? "day" : null);
    addSection(ratings.week, addButtons ? DurakApp.getInstance().getString(R.string.ratings_week) : null, addButtons ? "week" : null);
    addSection(ratings.month, addButtons ? AppUtils.currentMonthName() : null, addButtons ? "month" : null);
    addSection(ratings.year, addButtons ? AppUtils.currentYear() + " год" : null, addButtons ? "year" : null);
    addSection(ratings.total, addButtons ? DurakApp.getInstance().getString(R.string.ratings_total) : null, addButtons ? "total" : null);
  }

  @Override protected boolean isUnderlayVisible() {
    // The underlay shows only on the overview tape, the same test render uses for titles.
    return TextUtils.isEmpty(filter);
  }

  private void addSection(List<Ratings.Entry> data, String title, String period) {
    // A null or empty section adds nothing, not even a divider, so periods with no entries
    // disappear from the tape.
    if (data == null || data.isEmpty()) return;

    if (!TextUtils.isEmpty(title)) adapter.add(new HeaderItem(title));

    // Sorted in place by ascending place, so the model's own list is reordered: places 3, 1, 2
    // come out as 1, 2, 3, and Collections.sort keeps entries with equal places in their original
    // order.
    Collections.sort(data, (left, right) ->
        left.place < right.place ? -1 : (left.place == right.place ? 0 : 1));

    for (Ratings.Entry item: data) {
      adapter.add(new ContestantItem(
          item.userId,
          item.place,
          item.name,
          item.experience,
          item.avatarUrl,
          item.current));
    }

    // A non-empty section is laid out as optional header, contestants, optional more link, then
    // divider; the overview's day section with two entries gives header, two contestants, more,
    // divider.
    if (!TextUtils.isEmpty(title)) adapter.add(new MoreItem(period));
    adapter.add(new DividerItem());
  }

  private static class HeaderItem implements TapeEntry {
    public final String title;

    private HeaderItem(String title) { this.title = title; }
  }

  /**
   * Copy of one Ratings.Entry holding just the fields the contestant layout binds.
   */
  private static class ContestantItem implements TapeEntry {
    public final int userId;
    public final long place;
    public final String name;
    public final double experience;
    public final String avatarUrl;
    public final boolean current;

    public ContestantItem(int userId, long place, String name, double experience, String avatarUrl, boolean current) {
      this.userId = userId;
      this.place = place;
      this.name = name;
      this.experience = experience;
      this.avatarUrl = avatarUrl;
      this.current = current;
    }
  }

  private static class MoreItem implements TapeEntry {
    public final String period;

    private MoreItem(String period) { this.period = period; }
  }

  private static class DividerItem implements TapeEntry { }
}
