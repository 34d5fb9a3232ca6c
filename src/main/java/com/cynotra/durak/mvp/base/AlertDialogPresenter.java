/*
 * Presenter with no behaviour of its own, used by activities built on BaseMvpActivity.
 */
package com.cynotra.durak.mvp.base;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public class AlertDialogPresenter extends ActivityPresenter<MvpView> {
}
