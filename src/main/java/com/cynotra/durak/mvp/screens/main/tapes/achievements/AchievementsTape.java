/*
 * Shows the achievement list inside a tape. The presenter passes an Achievement to showData, which
 * rebuilds the adapter with one AchievementItem per entry; the registered delegate hands each
 * entry to bindAchievement, which fills the row and wires its claim button to
 * presenter.claimAchievement. A successful claim calls showData again, rebuilding the list from
 * the server's reply.
 */
package com.cynotra.durak.mvp.screens.main.tapes.achievements;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.api.client.model.Achievement;
import com.cynotra.durak.binding.ViewAchievementBinding;
import com.cynotra.durak.ui.adapter.TapeEntry;
import com.cynotra.durak.ui.tape.LayoutTapeItem;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.CompactNumberFormat;

public class AchievementsTape extends TapeView<AchievementsView, AchievementsPresenter> implements AchievementsView {
  public AchievementsTape(Context context) {
    super(context);
  }

  public AchievementsTape(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AchievementsTape(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public String getTitle() {
    return "Достижения";
  }

  @Override
  public AchievementsPresenter createPresenter() {
    return new AchievementsPresenter();
  }

  @Override
  protected void setupDelegates() {
    adapter.getDelegates().register(AchievementItem.class, new LayoutTapeItem<ViewAchievementBinding, AchievementItem>(R.layout.view_achievement, (holder, binding, item, position) -> bindAchievement(binding, item.achievement)));
  }

  private void bindAchievement(ViewAchievementBinding binding, Achievement.Entry achievement) {
    Glide.with(DurakApp.getContext())
        .load(achievement.imageUrl)
        .into(binding.icon);

    binding.name.setText(achievement.title);
    binding.reward.setText("Награда " + CompactNumberFormat.formatCompact(achievement.reward));

    binding.progress.setVisibility(achievement.completed ? View.GONE : View.VISIBLE);
    // Credit rewards get compact-formatted progress and goal, other types print the raw numbers;
    // both append progressText in parentheses.
    if ("credits".equals(achievement.rewardType)) {
      binding.progress.setText(CompactNumberFormat.formatCompact(achievement.progress) + " из " + CompactNumberFormat.formatCompact(achievement.goal) + " (" + achievement.progressText + ")");
    } else {
      binding.progress.setText(achievement.progress + " из " + achievement.goal + " (" + achievement.progressText + ")");
    }

    if (achievement.completed) {
      binding.progressLine.setVisibility(View.INVISIBLE);
    } else {
      binding.progressLine.setVisibility(View.VISIBLE);

      // Animate the progress line width once the layout is measured
      binding.progressLine.post(() -> {
        // A goal of zero yields 0 instead of dividing by zero; progress 30 of goal 120 gives 0.25.
        float progress = achievement.goal > 0 ? (float) achievement.progress / achievement.goal : 0;
        int leftAbsoluteWidth = binding.progressLine.getWidth();
        // Target width is that fraction of the content width, e.g. 0.25 of 800 px is 200 px.
        int finishAbsoluteWidth = (int) (binding.content.getWidth() * progress);
        int diff = Math.abs(leftAbsoluteWidth - finishAbsoluteWidth);
        // Duration scales with the change relative to the current width: growing 100 px to 200 px
        // gives ratio 1.0 and 700*1.0+100 = 800 ms; a zero-width start gives 100 ms.
        float diffPercent = binding.progressLine.getWidth() != 0 ? (float) diff / binding.progressLine.getWidth() : 0;
        // The animation starts from the line's present width, not from zero.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(binding.progressLine.getWidth(), (int) (progress * binding.content.getWidth()));
        widthAnimator.setDuration((long) (700 * diffPercent + 100));
        widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimator.addUpdateListener(animation -> {
          ViewGroup.LayoutParams layoutParams = binding.progressLine.getLayoutParams();
          layoutParams.width = (Integer) animation.getAnimatedValue();
          binding.progressLine.setLayoutParams(layoutParams);
        });
        widthAnimator.start();
      });
    }

    // A star is opaque when its index is below the star count, e.g. stars = 2 fills the first two
    // and dims the third to 0.25.
    binding.star1.setAlpha(achievement.stars > 0 ? 1f : 0.25f);
    binding.star2.setAlpha(achievement.stars > 1 ? 1f : 0.25f);
    binding.star3.setAlpha(achievement.stars > 2 ? 1f : 0.25f);

    binding.star1.setVisibility(achievement.completed ? View.GONE : View.VISIBLE);
    binding.star2.setVisibility(achievement.completed ? View.GONE : View.VISIBLE);
    binding.star3.setVisibility(achievement.completed ? View.GONE : View.VISIBLE);

    // Completed entries show this button and hide the stars and the progress text.
    binding.takeReward.setVisibility(achievement.completed ? View.VISIBLE : View.GONE);
    // The click subscription captures the entry bound here and is kept in the tape's disposables.
    disposables.add(RxView.clicks(binding.takeReward)
        .subscribe(o -> presenter.claimAchievement(achievement))
    );
  }

  @Override
  protected void onShow() {

  }

  @Override
  protected void sendAnalytics() {
    Analytics.logScreen("achievements", Analytics.ScreenType.TAPE);
  }

  @Override
  protected void onHide() {

  }

  @Override
  public void showData(Achievement achievement) {
    // The list is cleared and rebuilt in entry order; a null entries list throws
    // NullPointerException.
    adapter.clear();
    for (Achievement.Entry entry : achievement.entries) {
      adapter.add(new AchievementItem(entry));
    }
  }

  @Override
  public boolean isRefreshEnabled() {
    return true;
  }

  private static class AchievementItem implements TapeEntry {

    public final Achievement.Entry achievement;

    public AchievementItem(Achievement.Entry achievement) {
      this.achievement = achievement;
    }
  }
}
