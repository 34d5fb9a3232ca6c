/*
 * Hosts the credits store in a fragment: it supplies a CreditsStoreTape as its view, sets the
 * action bar title, and passes activity results on to the tape's presenter.
 */
package com.cynotra.durak.mvp.screens.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynotra.durak.R;
import com.cynotra.durak.mvp.base.BaseFragment;
import com.cynotra.durak.ui.tape.TapeView;

public class CreditsStoreFragment extends BaseFragment<CreditsStoreView, CreditsStorePresenter> {

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.buy_credits);
    }

    @Override
    protected TapeView<CreditsStoreView, CreditsStorePresenter> createTapeView() {
        return new CreditsStoreTape(getContext());
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding lets the billing processor finish a purchase flow; the boolean saying whether
        // it handled the result is ignored here.
        tapeView.getPresenter().handleActivityResult(requestCode, resultCode, data);
    }
}
