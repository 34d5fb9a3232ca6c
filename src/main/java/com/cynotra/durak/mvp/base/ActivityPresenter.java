package com.cynotra.durak.mvp.base;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Presenter of a BaseMvpActivity, told of the activity's start, stop and destroy.
 */
public class ActivityPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    /**
     * These hooks do nothing here, so a subclass overrides only the steps it needs.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
