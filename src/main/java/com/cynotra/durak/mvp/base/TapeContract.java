package com.cynotra.durak.mvp.base;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * What every tape shows while its presenter loads.
 */
public interface TapeContract extends MvpView {
    /**
     * pullToRefresh is true for loads started by a pull, and false otherwise.
     */
    void showLoading(boolean pullToRefresh);

    void hideLoading(boolean pullToRefresh);

    void showError(boolean pullToRefresh);
}
