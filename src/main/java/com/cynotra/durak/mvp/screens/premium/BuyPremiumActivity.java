/*
 * Starts a billing processor and loads the premium info, showing a progress bar until the product
 * id and description arrive; a failure to load closes the screen. The button starts a purchase of
 * that product id. Billing reports the purchase to onProductPurchased, which has the server verify
 * it and consumes it only when verification succeeds. Results from the purchase flow reach the
 * processor through onActivityResult, and the processor is released in onDestroy.
 */
package com.cynotra.durak.mvp.screens.premium;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.binding.BuyPremiumBinding;
import com.cynotra.durak.billing.PurchaseVerifier;
import com.cynotra.durak.mvp.base.AlertDialogPresenter;
import com.cynotra.durak.mvp.base.BaseMvpActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows the premium offer from the server; its button buys the premium product through billing,
 * and the purchase is verified with the server as in the store.
 */
public class BuyPremiumActivity extends BaseMvpActivity<MvpView, AlertDialogPresenter> implements BillingProcessor.IBillingHandler {

    private BuyPremiumBinding binding;
    private ApiRepository repository;
    private BillingProcessor billingProcessor;
    /**
     * Set from the server's premium info, which the button's purchase call reads at click time.
     */
    private String productId;

    @Override
    public AlertDialogPresenter createPresenter() {
        return new AlertDialogPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_buy_premium);
        repository = DurakApp.getComponent().getApiRepository();
        billingProcessor = BillingProcessor.newBillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        billingProcessor.initialize();

        binding.button.setOnClickListener(v -> billingProcessor.purchase(this, productId));
        binding.progress.setVisibility(View.VISIBLE);
        repository.getPremiumInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe(info -> {
                    productId = info.productId;
                    binding.description.setText(info.description);
                    binding.progress.setVisibility(View.GONE);
                }, e -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This hands the purchase flow's result to the billing library, which then calls
        // onProductPurchased or onBillingError on this handler.
        billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The billing connection is released before the activity's own teardown.
        billingProcessor.release();
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        binding.progress.setVisibility(View.VISIBLE);
        new PurchaseVerifier(repository).verifyPurchase(productId, details, result -> {
            // Only a purchase the server verified is consumed; consuming a managed product lets it
            // be bought again.
            if (result.success) billingProcessor.consumePurchase(productId);
        }).subscribe(result -> binding.progress.setVisibility(View.GONE), e -> binding.progress.setVisibility(View.GONE));
    }

    @Override
    public void onPurchaseHistoryRestored() { }

    @Override
    public void onBillingError(int errorCode, Throwable error) { }

    @Override
    public void onBillingInitialized() { }

    @Override
    protected boolean shouldInitApp() {
        return true;
    }
}
