/*
 * Checks a store purchase with the server through ApiRepository and turns the answer into
 * user-facing messages, posted on the EventBus as ErrorMessageEvent. verifyPurchase sends only the
 * purchase token from the transaction details and moves delivery to the Android main thread. It
 * then posts a success or failure message and hands the result to the caller's
 * VerificationCallback, so both the posts and the callback run on the main thread.
 */
package com.cynotra.durak.billing;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.cynotra.durak.R;
import com.cynotra.durak.api.ApiRepository;
import com.cynotra.durak.api.client.model.PurchaseResult;
import com.cynotra.durak.model.ErrorMessageEvent;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class PurchaseVerifier {
    private ApiRepository repository;

    public PurchaseVerifier(final ApiRepository repository) {
        this.repository = repository;
    }

    /**
     * The callback runs for every emitted result, whether it succeeded or not. On a stream error
     * only the generic try-again message is posted, and the callback is not called.
     */
    public Observable<PurchaseResult> verifyPurchase(final String action_type, final TransactionDetails details, final VerificationCallback callback) {
        return repository.validatePurchase(action_type, details.purchaseInfo.purchaseData.purchaseToken)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(purchaseResult -> {
                    if (purchaseResult.success) {
                        EventBus.getDefault().post(new ErrorMessageEvent("Оплата произведена", "", R.color.colorAccent));
                    } else {
                        // Error codes outside 0 to 3 leave the detail text empty, so only the
                        // failure title is shown.
                        String message = "";
                        switch (purchaseResult.errorCode) {
                            case 0:
                                message = "Повторная попытка транзакции, обратитесь в поддержку через настройки";
                                break;
                            case 1:
                                message = "Google не подтвердил транзакцию, обратитесь в поддержку через настройки";
                                break;
                            case 2:
                                message = "Произошла отмена, обратитесь в поддержку через настройки";
                                break;
                            case 3:
                                message = "Такого продукта не существует, обратитесь в поддержку через настройки";
                                break;
                        }
                        EventBus.getDefault().post(new ErrorMessageEvent("Платёж не подтверждён", message, R.color.colorPrimaryDark));
                    }
                    callback.onVerified(purchaseResult);
                })
                .doOnError(throwable -> {
                    EventBus.getDefault().post(new ErrorMessageEvent("Произошла ошибка", "Попробуйте ещё раз", R.color.colorPrimaryDark));
                });
    }

    public interface VerificationCallback {
        void onVerified(PurchaseResult purchaseResult);
    }
}
