/*
 * Drives the credits store: it loads store items from the API and runs in-app purchases through a
 * BillingProcessor, reporting to a CreditsStoreView. Items reach the view only after both the item
 * load and billing initialization have finished, in either order, tracked by two flags. A
 * completed purchase goes to PurchaseVerifier and is consumed only when verification reports
 * success. The hosting fragment must forward activity results through handleActivityResult for
 * purchases to complete.
 */
package com.cynotra.durak.mvp.screens.store;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cynotra.durak.AppRouter;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.PurchaseResult;
import com.cynotra.durak.api.client.model.StoreItem;
import com.cynotra.durak.billing.PurchaseVerifier;
import com.cynotra.durak.mvp.base.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CreditsStorePresenter
        extends BasePresenter<CreditsStoreView>
        implements BillingProcessor.IBillingHandler {

    @Inject
    ApiRepository dataManager;

    @Inject
    AppRouter navigator;

    @Inject
    PurchaseVerifier billingRepository;

    private BillingProcessor billingProcessor;
    private List<StoreItem> items;
    /**
     * Set by onBillingInitialized; together with dataLoaded it gates showItemsIfReady, so setItems
     * is never called before billing is initialized.
     */
    private boolean viewReady;
    private boolean dataLoaded;

    @Override
    public void onCreate() {
        super.onCreate();
        billingProcessor = BillingProcessor.newBillingProcessor(DurakApp.getInstance(),
                "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                this);
        billingProcessor.initialize();

        // Injection has to come before loadProducts, which reads dataManager.
        DurakApp.getComponent().inject(this);

        loadProducts(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when onCreate never assigned the processor.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadProducts(false);
    }

    /**
     * The first load uses getFirstLoadDelay and a refresh uses getLoadDelay; results are delivered on
     * the main thread before they touch the view.
     */
    private void loadProducts(boolean firstLoad) {
        getView().showLoading(true);
        Disposable disposable = dataManager.getStoreItems()
                .delay(firstLoad ? getFirstLoadDelay() : getLoadDelay(),
                        TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(storeItems -> {
                            // If billing is not initialized yet, the items wait here until
                            // onBillingInitialized shows them.
                            items = storeItems;
                            dataLoaded = true;
                            showItemsIfReady();
                        },
                        throwable -> {
                            // On failure dataLoaded keeps its previous value, so no new list is
                            // pushed; a later refresh retries the load.
                            getView().hideLoading(true);
                            getView().showError(true);
                        });

        disposables.add(disposable);
    }

    public void purchase(Activity activity, StoreItem item) {
        billingProcessor.purchase(activity, item.productId);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductPurchased(String productId,
                                   TransactionDetails details) {
        // The callback receives the verification result and consumes the product only on success,
        // so a failed check leaves the purchase unconsumed; loading is hidden whether the stream
        // emits or errors.
        disposables.add(billingRepository.verifyPurchase(productId, details, (result) -> {
            if (result.success) {
                billingProcessor.consumePurchase(productId);
            }
        }).subscribe((io.reactivex.functions.Consumer<PurchaseResult>) result -> {
            getView().hideLoading(false);
        }, throwable -> getView().hideLoading(false)));
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode,
                               Throwable error) {
        // Only error code 1 closes the view and the store; every other code is ignored.
        if (errorCode == 1) {
            getView().close();
            navigator.closeStore();
        }
    }

    @Override
    public void onBillingInitialized() {
        viewReady = true;
        showItemsIfReady();
    }

    /**
     * Called from both the load result and billing initialization; whichever arrives second finds
     * both flags true and pushes the items. After a refresh dataLoaded is already true, so the new
     * items show as soon as they arrive.
     */
    private void showItemsIfReady() {
        if (viewReady && dataLoaded) {
            getView().hideLoading(true);
            getView().setItems(items);
        }
    }
}
