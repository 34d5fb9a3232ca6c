/*
 * Shows a splash screen that either asks a first-time user for an inviting player's id or goes
 * straight to loading the session, then opens the main screen. onCreate sets the view binding and
 * the API repository, and the load methods share them. Both loadReferrerInfo and loadSession
 * report a failure through showError, whose retry button reruns loadSession. A server picker
 * stores the chosen base URL and restarts the app.
 */
package com.cynotra.durak.mvp.screens.splash;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.ServerList;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.binding.ActivitySplashBinding;
import com.cynotra.durak.mvp.base.AlertDialogPresenter;
import com.cynotra.durak.mvp.base.BaseMvpActivity;
import com.cynotra.durak.mvp.screens.main.MainActivity;
import com.cynotra.durak.util.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;

/**
 * Loads the session (registering the device when there is no token yet), then opens the main
 * screen; on the first launch it first asks for the inviting player's id.
 */
public class SplashActivity extends BaseMvpActivity<MvpView, AlertDialogPresenter> {

    private ActivitySplashBinding binding;
    private ApiRepository repository;

    @Override
    public AlertDialogPresenter createPresenter() {
        return new AlertDialogPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        repository = DurakApp.getComponent().getApiRepository();

        // Retry always reruns loadSession. If the referrer info failed to load on the first
        // launch, retrying therefore skips the referrer prompt.
        binding.viewLoadError.retryButton.setOnClickListener(v -> loadSession());
        binding.referrerContinue.setOnClickListener(v -> {
            // Sent with the registration, which the session load below triggers.
            Prefs.putString(R.string.pref_install_referrer_user_id, binding.referrerId.getText().toString());
            // Records the screen where the id was entered.
            Prefs.putString(R.string.pref_install_referrer_user_id_place, "splash");
            binding.referrerInfo.setVisibility(View.GONE);
            loadSession();
        });
        // The dialog lists ServerList.urls with the stored base URL checked. indexOf gives -1 when
        // the stored URL is not in the list, and then no item is checked.
        binding.changeServer.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle("Сервера")
                .setSingleChoiceItems(ServerList.urls,
                        Arrays.asList(ServerList.urls).indexOf(Prefs.getString(R.string.pref_base_url)),
                        (dialog, which) -> {
                            Prefs.putString(R.string.pref_base_url, ServerList.urls[which]);
                            // Tapping an item applies it at once. There is no confirm button, and
                            // the app restarts right after the preference is written.
                            DurakApp.restart();
                        })
                .show());

        // StartAppActivity has counted this launch already.
        if (Prefs.getInt(R.string.pref_launches_count) == 1)
            loadReferrerInfo();
        else
            loadSession();
    }

    private void loadReferrerInfo() {
        repository.getReferrerInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(info -> {
                    // Only the progress is hidden here. The prompt then stays on screen until the
                    // continue button starts the session load.
                    binding.progress.setVisibility(View.GONE);
                    binding.referrerInfoText.setText(info.text);
                    binding.referrerInfo.setVisibility(View.VISIBLE);
                }, e -> showError());
    }

    private void loadSession() {
        // Each attempt, including a retry, clears the error view and shows the progress again
        // before the request.
        binding.viewLoadError.getRoot().setVisibility(View.GONE);
        binding.progress.setVisibility(View.VISIBLE);
        repository.getSession(true)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(state -> {
                    // finish() takes the splash out of the back stack, so Back from the main
                    // screen does not return here.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }, e -> showError());
    }

    private void showError() {
        binding.progress.setVisibility(View.GONE);
        binding.viewLoadError.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean shouldInitApp() {
        return true;
    }
}
