/*
 * Opens the app's screens on top of the activity that last resumed, as tracked by DurakApp.
 * Profile and premium start their activities directly, ratings goes through RatingsFragment.start,
 * and six screens open inside SimpleFragmentActivity by fragment class. No state is kept, so each
 * call looks up the current activity afresh.
 */
package com.cynotra.durak;

import android.app.Activity;
import android.content.Intent;

import com.cynotra.durak.mvp.screens.avatar.ChooseAvatarFragment;
import com.cynotra.durak.mvp.screens.balance.BalanceHistoryFragment;
import com.cynotra.durak.mvp.screens.games.GamesFragment;
import com.cynotra.durak.mvp.screens.invites.InvitedUsersFragment;
import com.cynotra.durak.mvp.screens.main.tapes.ratings.RatingsFragment;
import com.cynotra.durak.mvp.screens.premium.BuyPremiumActivity;
import com.cynotra.durak.mvp.screens.profile.UserPublicProfileActivity;
import com.cynotra.durak.mvp.screens.settings.SettingsFragment;
import com.cynotra.durak.mvp.screens.store.CreditsStoreFragment;
import com.cynotra.durak.ui.SimpleFragmentActivity;

/**
 * Opens the app's screens from the resumed activity.
 */
public class AppRouter {

    /**
     * Gives null before any activity has resumed, or once the last resumed one has been collected.
     */
    private Activity current() {
        return DurakApp.getInstance().getCurrentActivity().get();
    }

    public void openProfile(int userId, String source) {
        // current() is read twice, once as the caller and once as the Intent's context. Both reads
        // give the same activity unless another resumes in between.
        current().startActivity(new Intent(current(), UserPublicProfileActivity.class)
                .putExtra("userId", userId)
                .putExtra("source", source));
    }

    public void openRatings(String period, String title) {
        RatingsFragment.start(current(), period, title);
    }

    public void openGames() {
        SimpleFragmentActivity.start(current(), GamesFragment.class);
    }

    public void openPremium() {
        current().startActivity(new Intent(current(), BuyPremiumActivity.class));
    }

    public void openStore() {
        SimpleFragmentActivity.start(current(), CreditsStoreFragment.class);
    }

    public void openBalanceHistory() {
        SimpleFragmentActivity.start(current(), BalanceHistoryFragment.class);
    }

    public void openInvitedUsers() {
        SimpleFragmentActivity.start(current(), InvitedUsersFragment.class);
    }

    public void openSettings() {
        SimpleFragmentActivity.start(current(), SettingsFragment.class);
    }

    public void openChooseAvatar() {
        SimpleFragmentActivity.start(current(), ChooseAvatarFragment.class);
    }

    /**
     * The store screen is a SimpleFragmentActivity; finishing it again after the view closed it is
     * harmless.
     */
    public void closeStore() {
        // Finishes whatever SimpleFragmentActivity is current, not only the store. A null or other
        // activity fails the instanceof test, and nothing happens.
        Activity activity = current();
        if (activity instanceof SimpleFragmentActivity) activity.finish();
    }
}
