/*
 * Records when the main page was launched, fills the pager with six tapes in a fixed order, and
 * links the tabs to it. It also wires the header buttons to the router. The header is drawn from
 * two sources: the session that is current at start, and every later session that observeSession
 * emits, so refreshes triggered here or elsewhere redraw it. Resume and pause tell the pager's
 * current tape that it was selected or deselected. A result from the game screen refreshes the
 * session and may show an interstitial ad.
 */
package com.cynotra.durak.mvp.screens.main;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.cynotra.durak.AppRouter;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.GameState;
import com.cynotra.durak.binding.ActivityMainBinding;
import com.cynotra.durak.binding.ProfileHeaderBinding;
import com.cynotra.durak.mvp.base.AlertDialogPresenter;
import com.cynotra.durak.mvp.base.BaseMvpActivity;
import com.cynotra.durak.mvp.screens.main.tapes.achievements.AchievementsTape;
import com.cynotra.durak.mvp.screens.main.tapes.league.LeagueTape;
import com.cynotra.durak.mvp.screens.main.tapes.main.MainTape;
import com.cynotra.durak.mvp.screens.main.tapes.menu.MenuTape;
import com.cynotra.durak.mvp.screens.main.tapes.ratings.RatingsTape;
import com.cynotra.durak.mvp.screens.main.tapes.tournaments.TournamentsTape;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.CompactNumberFormat;
import com.cynotra.durak.util.InterstitialAds;
import com.cynotra.durak.util.Leagues;
import com.cynotra.durak.util.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Profile header over the tapes; the Game tape is current at start.
 */
public class MainActivity extends BaseMvpActivity<MvpView, AlertDialogPresenter> {

    private ActivityMainBinding binding;
    private ApiRepository repository;
    /**
     * Opens the store, settings and avatar-chooser screens from the header buttons.
     */
    private AppRouter router = new AppRouter();

    @Override
    public AlertDialogPresenter createPresenter() {
        return new AlertDialogPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        repository = DurakApp.getComponent().getApiRepository();
        // Interstitials wait 45 seconds from here.
        Prefs.putLong(R.string.pref_main_page_launch_time, System.currentTimeMillis());

        // Index 0 is the MainTape, which setCurrentItem(0) below makes the first page shown.
        binding.viewPager.addTape(new MainTape(this));
        binding.viewPager.addTape(new MenuTape(this));
        binding.viewPager.addTape(new RatingsTape(this));
        binding.viewPager.addTape(new LeagueTape(this));
        binding.viewPager.addTape(new AchievementsTape(this));
        binding.viewPager.addTape(new TournamentsTape(this));
        binding.viewPager.setCurrentItem(0);
        // This runs after every tape has been added, so the tab strip gets one tab for each of the
        // six pages.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        ProfileHeaderBinding header = binding.viewProfileHeader;
        header.addMoney.setOnClickListener(v -> router.openStore());
        header.settings.setOnClickListener(v -> router.openSettings());
        header.avatarRoot.setOnClickListener(v -> router.openChooseAvatar());

        // This stream only reports later sessions. The getSession call below draws the header once
        // at start, and its errors are ignored, so the header stays empty until a session arrives.
        repository.observeSession()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(this::showHeader);
        repository.getSession(false)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(this::showHeader, e -> { });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from another screen, a purchase there may have changed the balance; the purchase's own
        // session reload runs beside its validation and may answer with the balance from before it.
        repository.refreshSession();
    }

    private void showHeader(GameState state) {
        ProfileHeaderBinding header = binding.viewProfileHeader;
        header.name.setText(state.name);
        Glide.with(this).load(state.avatarUrl).placeholder(R.drawable.avatar).into(header.avatar);
        header.premiumIcon.setVisibility(state.premium ? View.VISIBLE : View.GONE);
        header.level.setText("Уровень " + state.level);
        // The two weights split the progress bar; a levelProgress of 30 gives weights 30 and 70,
        // so the filled part takes 30% of the width.
        AppUtils.setLayoutWeight(header.levelProgress1, state.levelProgress);
        AppUtils.setLayoutWeight(header.levelProgress2, 100 - state.levelProgress);
        header.balance.setText(CompactNumberFormat.formatCompact(state.balance));
        header.leagueImage.setImageResource(Leagues.getLeagueIcon(state.league));
        header.leaguePosition.setText(state.leaguePosition + " место");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the deselect in onPause, so the visible tape learns each time the screen
        // becomes visible or stops being visible.
        binding.viewPager.selectCurrentTape();
    }

    @Override
    protected void onPause() {
        // The deselect runs before super.onPause, while the activity is still in its resumed
        // state.
        binding.viewPager.deselectCurrentTape();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the game screen's request code: the balance changed, and an ad may follow.
        if (requestCode == 10000) {
            repository.refreshSession();
            InterstitialAds.maybeShow(1, this, null);
        }
    }

    @Override
    protected boolean shouldInitApp() {
        return true;
    }

    @Override
    protected boolean usesGoogleSignIn() {
        return true;
    }
}
