/*
 * Renders the credits store as a tape list and serves as the CreditsStoreView for
 * CreditsStorePresenter. setupDelegates registers one row layout for StoreItemEntry, setItems
 * wraps each StoreItem in that entry, and bindItem fills the row and routes Buy clicks to
 * presenter.purchase with the hosting Activity. Both the click handler and close cast the context
 * to Activity, so the tape must be created with an Activity context.
 */
package com.cynotra.durak.mvp.screens.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynotra.durak.R;
import com.cynotra.durak.analytics.Analytics;
import com.cynotra.durak.api.client.model.StoreItem;
import com.cynotra.durak.binding.StoreItemBinding;
import com.cynotra.durak.ui.adapter.TapeEntry;
import com.cynotra.durak.ui.tape.LayoutTapeItem;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.CompactNumberFormat;

import java.util.List;

public class CreditsStoreTape
        extends TapeView<CreditsStoreView, CreditsStorePresenter>
        implements CreditsStoreView {

    public CreditsStoreTape(Context context) {
        super(context);
    }

    public CreditsStoreTape(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditsStoreTape(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CreditsStorePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.buy_credits);
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    public CreditsStorePresenter newPresenter() {
        return new CreditsStorePresenter();
    }

    @Override
    protected void setupDelegates() {
        // Rows for StoreItemEntry are inflated from view_store_item and bound through bindItem
        // with the wrapped StoreItem.
        adapter.getDelegates().register(
                StoreItemEntry.class,
                new LayoutTapeItem<StoreItemBinding, StoreItemEntry>(
                        R.layout.view_store_item,
                        (holder, binding, item, position) -> bindItem(binding, item.item)
                )
        );
    }

    /**
     * Both visibility and background are set for featured and non-featured items alike, so a bound
     * row carries no state from an earlier item.
     */
    private void bindItem(StoreItemBinding binding,
                          StoreItem storeItem) {
        binding
                .getRoot()
                .setBackgroundColor(storeItem.featured ? 0x1122EE22 : Color.TRANSPARENT);
        binding.featured.setVisibility(storeItem.featured ? View.VISIBLE : View.GONE);

        binding.buy.setText(storeItem.price + "руб.");

        // The base amount appears only when bonusPercent is non-zero; for example, bonusPercent 20
        // shows the compact credits followed by " (+20%)", while 0 shows the bare compact credits
        // and hides the base amount.
        binding.valueWithoutBonus.setVisibility(storeItem.bonusPercent != 0 ? View.VISIBLE : View.GONE);

        binding.valueWithoutBonus.setText(CompactNumberFormat.formatCompact(storeItem.baseCredits) + " кредит");
        // The amount without bonus is shown struck through
        binding.valueWithoutBonus.setPaintFlags(binding.valueWithoutBonus.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (storeItem.bonusPercent == 0) {
            binding.value.setText(CompactNumberFormat.formatCompact(storeItem.credits));
        } else {
            binding.value.setText(CompactNumberFormat.formatCompact(storeItem.credits) + " (+" + storeItem.bonusPercent + "%)");
        }

        // Each bind adds a new click subscription to the tape's shared disposables, so they are
        // released together with them rather than per row.
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(binding.buy)
                .subscribe(v -> presenter.purchase((Activity) getContext(), storeItem)));
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void sendAnalytics() {
        // Reports this screen to analytics as a tape screen named credits_store.
        Analytics.logScreen("credits_store", Analytics.ScreenType.TAPE);
    }

    @Override
    protected void onHide() {

    }

    @Override
    public void setItems(List<StoreItem> items) {
        // Clearing first replaces the whole list; an empty list leaves the adapter empty.
        adapter.clear();
        for (StoreItem item : items) {
            adapter.add(new StoreItemEntry(item));
        }
    }

    @Override
    protected boolean isUnderlayVisible() {
        return false;
    }

    /**
     * Casting getContext to Activity throws ClassCastException if the tape was built with a
     * non-Activity context.
     */
    @Override
    public void close() {
        ((Activity) getContext()).finish();
    }

    /**
     * Wraps a StoreItem so the adapter picks the delegate registered for this class in
     * setupDelegates.
     */
    private static class StoreItemEntry implements TapeEntry {
        public final StoreItem item;

        public StoreItemEntry(StoreItem item) {
            this.item = item;
        }
    }
}
