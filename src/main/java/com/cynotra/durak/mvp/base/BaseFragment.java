/*
 * Fragment base whose view is the TapeView a subclass builds, kept in a field so subclasses can
 * drive its loading state.
 */
package com.cynotra.durak.mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotra.durak.ui.tape.TapeView;

/**
 * Fragment whose whole view is one tape.
 */
public abstract class BaseFragment<V extends TapeContract, P extends BasePresenter<V>> extends BackHandlingFragment {

    protected TapeView<V, P> tapeView;

    protected abstract TapeView<V, P> createTapeView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tape is stored before it is returned, so subclass click handlers can call
        // showLoading and hideLoading on it later.
        return tapeView = createTapeView();
    }
}
