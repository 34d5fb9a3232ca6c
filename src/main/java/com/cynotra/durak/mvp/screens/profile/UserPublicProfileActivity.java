/*
 * Reads the userId extra, loads that player's public profile, and fills the avatar, name, balance,
 * level, game count and league. Each achievement in the profile is added as a list row showing its
 * icon and up to three lit stars. A failed load closes the activity. The adapter is registered and
 * attached before the request starts, so rows added on success appear in the list that is already
 * set up.
 */
package com.cynotra.durak.mvp.screens.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.client.model.Achievement;
import com.cynotra.durak.binding.ActivityUserPublicProfileBinding;
import com.cynotra.durak.binding.ViewUserProfileAchievementItemBinding;
import com.cynotra.durak.mvp.base.AlertDialogPresenter;
import com.cynotra.durak.mvp.base.BaseMvpActivity;
import com.cynotra.durak.ui.adapter.LayoutItem;
import com.cynotra.durak.ui.adapter.MultiTypeAdapter;
import com.cynotra.durak.ui.adapter.TapeEntry;
import com.cynotra.durak.util.CompactNumberFormat;
import com.cynotra.durak.util.Leagues;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Another player's profile (the "userId" extra) with the achievements they have.
 */
public class UserPublicProfileActivity extends BaseMvpActivity<MvpView, AlertDialogPresenter> {

    @Override
    public AlertDialogPresenter createPresenter() {
        return new AlertDialogPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUserPublicProfileBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_user_public_profile);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Stars as on the achievements tape: dimmed beyond the count.
        adapter.getDelegates().register(AchievementItem.class, new LayoutItem<ViewUserProfileAchievementItemBinding, AchievementItem>(R.layout.view_user_profile_achievement_item, (item, achievement, position) -> {
            Glide.with(this).load(achievement.entry.imageUrl).into(item.icon);
            // Each star is lit when the count reaches it; with 2 stars, star1 and star2 are fully
            // opaque and star3 is drawn at 0.25 alpha.
            item.star1.setAlpha(achievement.entry.stars > 0 ? 1f : 0.25f);
            item.star2.setAlpha(achievement.entry.stars > 1 ? 1f : 0.25f);
            item.star3.setAlpha(achievement.entry.stars > 2 ? 1f : 0.25f);
        }));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // A missing userId extra requests the profile for id 0.
        DurakApp.getComponent().getApiRepository().getPublicProfile(getIntent().getIntExtra("userId", 0))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(profile -> {
                    Glide.with(this).load(profile.avatarUrl).placeholder(R.drawable.avatar).into(binding.avatar);
                    binding.name.setText(profile.name);
                    binding.balance.setText(CompactNumberFormat.formatCompact(profile.balance) + " кредит");
                    binding.level.setText("Уровень " + profile.level);
                    binding.games.setText("Игр: " + profile.games);
                    binding.leagueIcon.setImageResource(Leagues.getLeagueIcon(profile.league));
                    binding.league.setText(Leagues.getLeagueName(profile.league));
                    // Rows are added only after the header fields are set, one per achievement
                    // entry, in the order the server sends them.
                    for (Achievement.Entry entry : profile.achievements) adapter.add(new AchievementItem(entry));
                }, e -> finish());
    }

    @Override
    protected boolean shouldInitApp() {
        return true;
    }

    /**
     * Wraps an achievement entry so the adapter can find its layout delegate by class.
     */
    private static class AchievementItem implements TapeEntry {
        final Achievement.Entry entry;

        AchievementItem(Achievement.Entry entry) { this.entry = entry; }
    }
}
