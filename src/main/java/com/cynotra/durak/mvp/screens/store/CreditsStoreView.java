/*
 * View contract for store items, adding close so billing errors can dismiss the screen.
 */
package com.cynotra.durak.mvp.screens.store;

import com.cynotra.durak.api.client.model.StoreItem;
import com.cynotra.durak.mvp.base.BaseView;

import java.util.List;

public interface CreditsStoreView extends BaseView<List<StoreItem>> {
    void close();
}
