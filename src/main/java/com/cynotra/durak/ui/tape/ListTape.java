/*
 * Shows one list loaded from a given Observable: each item is wrapped in a private Row and bound
 * into the given layout through the caller's Binder. The presenter made here subscribes to that
 * source on start and on refresh and shows loading meanwhile. On the main thread it then either
 * passes the list to setItems, which clears and refills the adapter, or shows the error state.
 * onShow puts the title on the hosting activity.
 */
package com.cynotra.durak.ui.tape;

import android.app.Activity;
import android.content.Context;
import android.databinding.ViewDataBinding;

import com.cynotra.durak.mvp.base.BasePresenter;
import com.cynotra.durak.mvp.base.BaseView;
import com.cynotra.durak.ui.adapter.LayoutItem;
import com.cynotra.durak.ui.adapter.TapeEntry;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tape of one server list drawn with one row layout; its presenter loads the list on start and on
 * pull-to-refresh. The title goes to the hosting activity.
 */
public class ListTape<T, B extends ViewDataBinding> extends TapeView<BaseView<List<T>>, ListTape.Presenter<T>> implements BaseView<List<T>> {

    private final String title;
    private final Observable<List<T>> source;

    public ListTape(Context context, String title, Observable<List<T>> source, int layoutId, Binder<B, T> binder) {
        super(context);
        this.title = title;
        this.source = source;
        // Row holds its value as Object; the cast back to T holds because setItems is the only
        // place in this class that creates Rows, and it always wraps T items.
        adapter.getDelegates().register(Row.class, new LayoutItem<B, Row>(layoutId, (binding, row, position) -> binder.bind(binding, (T) row.value, position)));
    }

    @Override
    public Presenter<T> createPresenter() {
        return new Presenter<>(source);
    }

    @Override
    public void setItems(List<T> items) {
        // The adapter is cleared and then refilled, so a refresh replaces the list instead of
        // appending to it; an empty list leaves the adapter empty.
        adapter.clear();
        for (T item : items) adapter.add(new Row(item));
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isUnderlayVisible() {
        return false;
    }

    /**
     * Row's delegate is already registered in the constructor.
     */
    @Override
    protected void setupDelegates() { }

    /**
     * Expects the context to be an Activity; any other context makes the cast throw
     * ClassCastException.
     */
    @Override
    protected void onShow() {
        ((Activity) getContext()).setTitle(title);
    }

    @Override
    protected void onHide() { }

    @Override
    protected void sendAnalytics() { }

    @Override
    public String getTitle() {
        return title;
    }

    public interface Binder<B, T> {
        void bind(B binding, T item, int position);
    }

    private static class Row implements TapeEntry {
        final Object value;

        Row(Object value) { this.value = value; }
    }

    public static class Presenter<T> extends BasePresenter<BaseView<List<T>>> {
        private final Observable<List<T>> source;

        Presenter(Observable<List<T>> source) {
            this.source = source;
        }

        @Override
        public void onStart() {
            load(getFirstLoadDelay());
        }

        @Override
        public void onRefresh() {
            load(getLoadDelay());
        }

        /**
         * Each subscription is added to disposables; a refresh while a load is still pending
         * starts a second subscription next to the first one.
         */
        private void load(long delay) {
            getView().showLoading(true);
            // The emission is delayed by the presenter's first-load or refresh delay and moved to
            // the main thread before it reaches the view; both outcomes hide loading first.
            disposables.add(source.delay(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> {
                        getView().hideLoading(true);
                        getView().setItems(items);
                    }, error -> {
                        getView().hideLoading(true);
                        getView().showError(true);
                    }));
        }
    }
}
