package com.cynotra.durak.mvp.base;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of a tape, kept by mosby while the activity lives: the first attach runs onCreate and
 * onStart (the first load), a pull-to-refresh onRefresh, and mosby's destroy onDestroy.
 */
public abstract class BasePresenter<V extends TapeContract> extends MvpBasePresenter<V> {

    protected CompositeDisposable disposables = new CompositeDisposable();

    private boolean created;

    public void onViewAttached() {
        // Any later attach, such as when the view is recreated, skips the first load, so it runs
        // once.
        if (created) return;
        created = true;
        onCreate();
        onStart();
    }

    public void onViewDetached() {
    }

    public void onPageSelected() {
    }

    public void onPageDeselected() {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRefresh() {
    }

    /**
     * Disposing the shared container ends every load still running, so an override must call
     * super.
     */
    public void onDestroy() {
        disposables.dispose();
    }

    @Override
    public void destroy() {
        super.destroy();
        onDestroy();
    }

    public long getFirstLoadDelay() {
        return 200L;
    }

    public long getLoadDelay() {
        return 400L;
    }
}
