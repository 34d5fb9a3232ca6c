/*
 * A FrameLayout MVP view showing one refreshable list of entries, its "tape". Every constructor
 * calls setupViews, which inflates view_tape, forwards swipe-to-refresh gestures to
 * presenter.onRefresh and installs a MultiTypeAdapter before subclasses register item configs in
 * setupDelegates. Attaching and detaching notify the presenter and call subclass hooks, while
 * TapesViewPager calls selectPage and deselectPage. Loading shows either the swipe spinner or a
 * blocking progress dialog, and an error overlay is inflated when first needed.
 */
package com.cynotra.durak.ui.tape;

import android.databinding.DataBindingUtil;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.hannesdorfmann.mosby3.mvp.delegate.ViewGroupMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.ViewGroupMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.layout.MvpFrameLayout;
import com.cynotra.durak.R;
import com.cynotra.durak.binding.TapeBinding;
import com.cynotra.durak.binding.TapeEmptyBinding;
import com.cynotra.durak.binding.TapeLoadErrorBinding;
import com.cynotra.durak.mvp.base.BasePresenter;
import com.cynotra.durak.mvp.base.TapeContract;
import com.cynotra.durak.ui.adapter.MultiTypeAdapter;

/**
 * Base lent controller
 */
public abstract class TapeView<V extends TapeContract, P extends BasePresenter<V>> extends MvpFrameLayout<V, P> implements TapeContract {

    private TapeBinding binding;

    /**
     * Non-null only while the blocking dialog is open; showLoading reuses it, so repeated calls do
     * not stack dialogs.
     */
    private ProgressDialog progressDialog;

    private TapeEmptyBinding extraBinding;
    private TapeLoadErrorBinding errorBinding;

    protected MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Holds the refresh-gesture subscription and is disposed on detach.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public TapeView(Context context) {
        super(context);
        setupViews();
    }

    public TapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public TapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * A tape has no view id, so a recreated screen could not find a kept presenter again; each
     * presenter is destroyed with its tape, which also drops its pending requests.
     */
    @Override
    protected ViewGroupMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null)
            mvpDelegate = new ViewGroupMvpDelegateImpl<>(this, this, false);
        return mvpDelegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.dispose();
        // A blocking dialog still open goes with the tape, so its window does not leak.
        hideLoading(false);
        presenter.onViewDetached();
        onDetached();
    }

    /**
     * Runs inside this class's constructor, before any subclass field initializers, so
     * isUnderlayVisible, isRefreshEnabled and setupDelegates must not rely on subclass fields.
     */
    private void setupViews() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_tape, null, false);
        addView(binding.getRoot(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        binding.underlayView.setVisibility(isUnderlayVisible() ? View.VISIBLE : View.GONE);
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent);
        binding.swipeRefresh.setEnabled(isRefreshEnabled());
        // A swipe keeps the spinner running until hideLoading(true) calls setRefreshing(false).
        disposables.add(
                com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout.refreshes(binding.swipeRefresh)
                        .subscribe(o -> {
                            presenter.onRefresh();
                        })
        );
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // Turns off nested scrolling for the list, so its scrolls are not passed on to
        // nested-scrolling parents.
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false);
        setupDelegates();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter learns of the attach before the subclass's onShow runs.
        presenter.onViewAttached();
        onShow();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (errorBinding != null)
            errorBinding.getRoot().setVisibility(GONE);
        if (extraBinding != null)
            extraBinding.getRoot().setVisibility(GONE);
        // Pull-to-refresh uses the swipe spinner; otherwise a modal dialog opens once and stays
        // until hideLoading(false).
        if (pullToRefresh) {
            binding.swipeRefresh.setRefreshing(true);
        } else {
            if (progressDialog == null)
                progressDialog = ProgressDialog.show(getContext(), "", "Подождите..");
        }
    }

    @Override
    public void hideLoading(boolean pullToRefresh) {
        if (errorBinding != null)
            errorBinding.getRoot().setVisibility(View.GONE);
        if (extraBinding != null)
            extraBinding.getRoot().setVisibility(View.GONE);
        // Callers pass the same flag they gave showLoading; hiding a dialog that is not open does
        // nothing.
        if (pullToRefresh) {
            binding.swipeRefresh.setRefreshing(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void showError(boolean pullToRefresh) {
        // Inflated and added once; as the latest child of this FrameLayout it is drawn above the
        // list.
        if (errorBinding == null) {
            errorBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_tape_load_error, null, false);
            addView(errorBinding.getRoot());
        }
        if (extraBinding != null)
            extraBinding.getRoot().setVisibility(View.GONE);
        // Shown only when the list is empty, so existing items stay visible after a failed
        // refresh; the loading indicators are left as they are.
        if (adapter.getItemCount() == 0)
            errorBinding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * TapesViewPager calls this when this tape becomes the selected page.
     */
    public void selectPage() {
        presenter.onPageSelected();
        sendAnalytics();
    }

    /**
     * Called when another page is selected or the host deselects the current tape.
     */
    public void deselectPage() {
        presenter.onPageDeselected();
        onHide();
    }

    protected void setUnderlayViewVisible(boolean visible) {
        binding.underlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected boolean isUnderlayVisible() {
        return true;
    }

    /**
     * Read once, during construction.
     */
    public abstract boolean isRefreshEnabled();

    protected abstract void setupDelegates();

    protected abstract void onShow();

    protected void onDetached() { }

    protected abstract void onHide();

    protected abstract void sendAnalytics();

    public abstract String getTitle();

}
