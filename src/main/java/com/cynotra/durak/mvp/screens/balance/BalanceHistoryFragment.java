/*
 * Loads the balance history, keeps only its entry list, and shows one row per entry with the
 * signed amount, the description and the formatted date.
 */
package com.cynotra.durak.mvp.screens.balance;

import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.client.model.BalanceHistory;
import com.cynotra.durak.binding.ViewBalanceHistoryItemBinding;
import com.cynotra.durak.mvp.base.BaseFragment;
import com.cynotra.durak.ui.tape.ListTape;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.AppUtils;
import com.cynotra.durak.util.CompactNumberFormat;

/**
 * The user's balance changes, newest first as the server sends them.
 */
public class BalanceHistoryFragment extends BaseFragment {

    @Override
    protected TapeView createTapeView() {
        return new ListTape<BalanceHistory.Entry, ViewBalanceHistoryItemBinding>(getContext(), getString(R.string.balance_history),
                DurakApp.getComponent().getApiRepository().getBalanceHistory().map(history -> history.entries),
                R.layout.view_balance_history_item, (binding, entry, position) -> {
                    // Only positive values get a leading plus; zero and negative values are shown
                    // as the formatter returns them. For example, a value of 500 is shown as a
                    // plus followed by the compact form of 500.
                    binding.value.setText((entry.value > 0 ? "+" : "") + CompactNumberFormat.formatCompact(entry.value));
                    binding.description.setText(entry.description);
                    binding.date.setText(AppUtils.formatDateTime(entry.date));
                });
    }
}
