/*
 * Shows the main tape as five cards, one each for game settings, the referrer bonus, the social
 * bonus, the video reward and the daily reward. setupDelegates adds one entry per card and
 * registers a binder for each. Each binder keeps the card's binding, hides the content behind the
 * card's progress view, wires clicks and asks MainPresenter to load that card's data. The
 * presenter answers through render and the show methods, which reveal the card and hide its
 * progress. Range bar drags go through RangeChangeListener to the presenter, which saves them and
 * fetches again. render then pushes the clamped values back onto the bars, changing a bar only
 * when its value differs.
 */
package com.cynotra.durak.mvp.screens.main.tapes.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.cynotra.durak.R;
import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.binding.DailyLayoutBinding;
import com.cynotra.durak.binding.GameLayoutBinding;
import com.cynotra.durak.binding.ReferrerLayoutBinding;
import com.cynotra.durak.binding.SocialLayoutBinding;
import com.cynotra.durak.binding.VideoLayoutBinding;
import com.cynotra.durak.binding.ViewCardBinding;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.ui.adapter.TapeEntry;
import com.cynotra.durak.ui.tape.LayoutTapeItem;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.CompactNumberFormat;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class MainTape extends TapeView implements MainView {
    /**
     * Each binding is set when its card first binds. render checks the four bonus bindings for
     * null because those cards may not be bound yet, but it uses this one unchecked, so the game
     * card must be bound before any render.
     */
    private GameLayoutBinding gameBinding;
    private ReferrerLayoutBinding referrerBinding;
    private SocialLayoutBinding socialBinding;
    private VideoLayoutBinding videoBinding;
    private DailyLayoutBinding dailyBinding;

    public MainTape(Context context) {
        super(context);
    }

    public MainTape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public String getTitle() {
        return "Игра";
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void setupDelegates() {
        // Entries are added in display order. Each entry's class selects the delegate registered
        // below.
        adapter.add(new GameItem());
        adapter.add(new ReferrerItem());
        adapter.add(new SocialItem());
        adapter.add(new VideoRewardItem());
        adapter.add(new DailyRewardItem());

        // The show methods and render undo both steps once data arrives: they make the content
        // visible and hide the progress view.
        adapter.getDelegates().register(GameItem.class, new LayoutTapeItem(R.layout.view_main_game, (holder, binding, item, position) -> {
            gameBinding = (GameLayoutBinding) binding;
            gameBinding.getRoot().setVisibility(View.INVISIBLE);
            ((ViewCardBinding) holder).progress.setVisibility(View.VISIBLE);
            // Wires the bars and buttons before reload, so that the first render already targets a
            // card with listeners in place.
            bindGameSettings();
            ((MainPresenter) presenter).reload();
        }));

        adapter.getDelegates().register(ReferrerItem.class, new LayoutTapeItem(R.layout.view_main_referrer, (holder, binding, item, position) -> {
            referrerBinding = (ReferrerLayoutBinding) binding;
            referrerBinding.getRoot().setVisibility(View.INVISIBLE);
            ((ViewCardBinding) holder).progress.setVisibility(View.VISIBLE);
            bindReferrer();
            ((MainPresenter) presenter).loadReferrerBonus();
        }));

        adapter.getDelegates().register(SocialItem.class, new LayoutTapeItem(R.layout.view_main_social, (holder, binding, item, position) -> {
            socialBinding = (SocialLayoutBinding) binding;
            socialBinding.getRoot().setVisibility(View.INVISIBLE);
            ((ViewCardBinding) holder).progress.setVisibility(View.VISIBLE);

            // The two social buttons only forward to the presenter, which resolves and opens the
            // link.
            disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(socialBinding.vkButton)
                    .subscribe(click -> {
                        ((MainPresenter) presenter).inviteVk();
                    }));

            disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(socialBinding.facebookButton)
                    .subscribe(click -> {
                        ((MainPresenter) presenter).inviteFacebook();
                    }));

            ((MainPresenter) presenter).loadSocialBonus();
        }));

        adapter.getDelegates().register(VideoRewardItem.class, new LayoutTapeItem(R.layout.view_main_video_reward, (holder, binding, item, position) -> {
            videoBinding = (VideoLayoutBinding) binding;
            videoBinding.getRoot().setVisibility(View.INVISIBLE);
            ((ViewCardBinding) holder).progress.setVisibility(View.VISIBLE);

            com.jakewharton.rxbinding2.view.RxView.clicks(videoBinding.watchButton)
                    .subscribe(click -> {
                        // Shows a rewarded video ad for the main_screen placement. The cast
                        // requires this view's context to be an Activity.
                        Appodeal.show((Activity) getContext(), Appodeal.REWARDED_VIDEO, "main_screen");
                    });

            ((MainPresenter) presenter).loadVideoBonus();
        }));

        adapter.getDelegates().register(DailyRewardItem.class, new LayoutTapeItem(R.layout.view_main_daily_reward, (holder, binding, item, position) -> {
            dailyBinding = (DailyLayoutBinding) binding;
            dailyBinding.getRoot().setVisibility(View.INVISIBLE);
            ((ViewCardBinding) holder).progress.setVisibility(View.VISIBLE);
            ((MainPresenter) presenter).loadDailyBonus();
        }));
    }

    @Override
    protected void onShow() {
    }

    @Override
    protected void sendAnalytics() {
        Analytics.logScreen("main", Analytics.ScreenType.TAPE);
    }

    @Override
    protected void onHide() {
    }

    /**
     * With notifyWhileDragging on, the bars report during a drag. RangeChangeListener drops
     * repeated ranges, so each new integer range triggers one presenter update, which saves it and
     * fetches again.
     */
    private void bindGameSettings() {
        gameBinding.betRangeBar.setNotifyWhileDragging(true);
        gameBinding.betRangeBar.setOnRangeSeekBarChangeListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                ((MainPresenter) MainTape.this.presenter).setBetRange(minValue.intValue(), maxValue.intValue());
            }
        });

        gameBinding.playersRangeBar.setNotifyWhileDragging(true);
        gameBinding.playersRangeBar.setOnRangeSeekBarChangeListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                ((MainPresenter) MainTape.this.presenter).setPlayersRange(minValue.intValue(), maxValue.intValue());
            }
        });

        // The two mode buttons store true or false for the classic mode, and the next render then
        // restyles both buttons.
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(gameBinding.classicModeButton)
                .subscribe(click -> ((MainPresenter) presenter).setClassicMode(true)));

        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(gameBinding.otherModeButton)
                .subscribe(click -> ((MainPresenter) presenter).setClassicMode(false)));

        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(gameBinding.playButton)
                .subscribe(click -> {
                    ((MainPresenter) presenter).startGame();
                }));
    }

    private void bindReferrer() {
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(referrerBinding.shareButton)
                .subscribe(click -> {
                    Analytics.logEvent("share_app_referrer");
                    ((MainPresenter) presenter).shareApp();
                }));
    }


    private void updateBetRange(TapeState state) {
        // The bet bar works on indexes into the list of available bets
        gameBinding.betRangeBar.setRangeValues(0, state.game.bets.size() - 1);
        // Selected values are set only when they differ from the bar, so a render that carries the
        // range the user just chose leaves the bar as it is.
        if (gameBinding.betRangeBar.getSelectedMinValue().intValue() != state.minBetIndex) {
            gameBinding.betRangeBar.setSelectedMinValue(state.minBetIndex);
        }
        if (gameBinding.betRangeBar.getSelectedMaxValue().intValue() != state.maxBetIndex) {
            gameBinding.betRangeBar.setSelectedMaxValue(state.maxBetIndex);
        }
        // The labels show amounts, not indexes: with bets 100, 500 and 1000 and indexes 0 and 2,
        // they show the from and to strings over 100 and 1000 in compact form.
        showBetLabels(state.game.bets.get(state.minBetIndex), state.game.bets.get(state.maxBetIndex));
    }

    /**
     * The bar spans the session's min and max players, while the selected values come from the
     * settings clamped in buildState.
     */
    private void updatePlayersRange(TapeState state) {
        gameBinding.playersRangeBar.setRangeValues(state.game.minPlayers, state.game.maxPlayers);
        if (gameBinding.playersRangeBar.getSelectedMinValue().intValue() != state.minPlayers) {
            gameBinding.playersRangeBar.setSelectedMinValue(state.minPlayers);
        }
        if (gameBinding.playersRangeBar.getSelectedMaxValue().intValue() != state.maxPlayers) {
            gameBinding.playersRangeBar.setSelectedMaxValue(state.maxPlayers);
        }
        showPlayersLabels(state.minPlayers, state.maxPlayers);
    }

    /**
     * Highlights the selected mode button with the accent background, white text and left padding.
     * The other button gets a transparent background, dimmer text and no padding, and only the
     * selected mode's hint is shown.
     */
    private void setGameType(boolean classic) {
        final int accentColor = ContextCompat.getColor(getContext(), R.color.colorAccent);

        gameBinding.classicModeButton.setBackgroundColor(classic ? accentColor : Color.TRANSPARENT);
        gameBinding.otherModeButton.setBackgroundColor(classic ? Color.TRANSPARENT : accentColor);

        gameBinding.classicModeButton.setTextColor(classic ? 0xFFFFFFFF : 0x88333333);
        gameBinding.otherModeButton.setTextColor(classic ? 0x88333333 : 0xFFFFFFFF);

        int checkPadding = getResources().getDimensionPixelSize(R.dimen.activity_margin);
        gameBinding.classicModeButton.setPadding(classic ? checkPadding : 0, 0, 0, 0);
        gameBinding.otherModeButton.setPadding(classic ? 0 : checkPadding, 0, 0, 0);

        gameBinding.classicModeHint.setVisibility(classic ? View.VISIBLE : View.GONE);
        gameBinding.otherModeHint.setVisibility(classic ? View.GONE : View.VISIBLE);
    }

    private void showBetLabels(int minBet, int maxBet) {
        gameBinding.minBetText.setText(getContext().getString(R.string.from) + "\n" + CompactNumberFormat.formatCompact(minBet));
        gameBinding.maxBetText.setText(getContext().getString(R.string.to) + "\n" + CompactNumberFormat.formatCompact(maxBet));
    }

    private void showPlayersLabels(int minPlayers, int maxPlayers) {
        gameBinding.minPlayersText.setText(getContext().getString(R.string.from) + "\n" + CompactNumberFormat.formatCompact(minPlayers));
        gameBinding.maxPlayersText.setText(getContext().getString(R.string.to) + "\n" + CompactNumberFormat.formatCompact(maxPlayers));
    }

    /**
     * The credit is compacted for display, and the link text is shown as the session gives it.
     */
    private void showReferrerText(int percent, int credit, String link) {
        referrerBinding.descriptionText.setText("Приглашайте друзей и получайте " + percent + "% с каждого выигранного" +
                " ими кредита. Друг получит " + CompactNumberFormat.formatCompact(credit) + " кредит бонусом при старте.");
        referrerBinding.linkText.setText(link);
    }

    private void showVideoReward(GameState state) {
        // With no views left, the watch button is disabled and the reward icon hidden; otherwise
        // the title includes the remaining count.
        if (state.videoBonusRemaining == 0) {
            videoBinding.watchButton.setEnabled(false);
            videoBinding.titleText.setText(R.string.video_not_available);
            videoBinding.rewardIcon.setVisibility(View.GONE);
            videoBinding.titleText.setText(R.string.video_bonus_remaining);
        } else {
            videoBinding.watchButton.setEnabled(true);
            videoBinding.rewardIcon.setVisibility(View.VISIBLE);
            videoBinding.titleText.setText(getContext().getString(R.string.video_title, state.videoBonusRemaining));
        }
    }

    @Override
    public void render(TapeState state) {
        // One session fetch refreshes the game card and reveals it, then refreshes any bonus card
        // that is already bound, keeping all bound cards in step.
        setGameType(state.classicMode);
        updateBetRange(state);
        updatePlayersRange(state);
        gameBinding.hotBadge.setVisibility(state.showHotBadge ? View.VISIBLE : View.GONE);
        gameBinding.newBadge.setVisibility(state.showNewBadge ? View.VISIBLE : View.GONE);
        gameBinding.getRoot().setVisibility(View.VISIBLE);
        hideProgress(gameBinding.getRoot());

        if (referrerBinding != null) {
            showReferrerBonus(state.game);
        }
        if (socialBinding != null) {
            showSocialBonus(state.game);
        }
        if (videoBinding != null) {
            showVideoBonus(state.game);
        }
        if (dailyBinding != null) {
            showDailyBonus(state.game);
        }
    }

    @Override
    public void showReferrerBonus(GameState state) {
        referrerBinding.getRoot().setVisibility(View.VISIBLE);
        hideProgress(referrerBinding.getRoot());
        showReferrerText(state.referrerPercent, state.referrerCredit, state.referralLink);
    }

    @Override
    public void showSocialBonus(GameState state) {
        socialBinding.getRoot().setVisibility(View.VISIBLE);
        hideProgress(socialBinding.getRoot());
        socialBinding.subtitleText.setText(getContext().getString(R.string.social_network_bonus_subtitle,
                state.socialBonus));
    }

    @Override
    public void showVideoBonus(GameState state) {
        videoBinding.getRoot().setVisibility(View.VISIBLE);
        hideProgress(videoBinding.getRoot());
        showVideoReward(state);
    }

    @Override
    public void showDailyBonus(GameState state) {
        dailyBinding.getRoot().setVisibility(View.VISIBLE);
        hideProgress(dailyBinding.getRoot());
        // dailyBonusRemainingMs is relative, so adding the current time gives the absolute time
        // that is formatted. Example: 3,600,000 ms left formats a time one hour from now.
        dailyBinding.titleText.setText(getContext().getString(R.string.daily_bonus_title,
                state.dailyBonus));
        dailyBinding.remainingText.setText(getContext().getString(R.string.daily_bonus_remaining,
                AppUtils.formatDateTime(state.dailyBonusRemainingMs + System.currentTimeMillis())));
    }

    /**
     * Finds the progress view inside the parent card. If the parent is not a CardView, nothing is
     * hidden.
     */
    private void hideProgress(View view) {
        if (view.getParent() instanceof CardView) {
            ((CardView) view.getParent())
                    .findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    /**
     * Empty marker entries: only their classes matter, as keys for the delegates registered in
     * setupDelegates.
     */
    private static class GameItem implements TapeEntry {
    }

    private static class ReferrerItem implements TapeEntry {
    }

    private static class SocialItem implements TapeEntry {
    }

    private static class VideoRewardItem implements TapeEntry {
    }

    private static class DailyRewardItem implements TapeEntry {
    }

    // Forwards a range only when it differs from the last one reported
    private static abstract class RangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Number> {
        /**
         * Both start at -1, so the first report with non-negative values is always forwarded.
         */
        private Number lastMin = -1;
        private Number lastMax = -1;

        public abstract void onRangeChanged(Number minValue, Number maxValue);

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
            // Comparison uses intValue, so 2 and 2.0 count as equal. Example: reports (1,3), (1,3)
            // and (2,3) forward only the first and the third.
            if (lastMin.intValue() != minValue.intValue() ||
                    lastMax.intValue() != maxValue.intValue()) {
                lastMin = minValue;
                lastMax = maxValue;
                onRangeChanged(minValue, maxValue);
            }
        }
    }
}
