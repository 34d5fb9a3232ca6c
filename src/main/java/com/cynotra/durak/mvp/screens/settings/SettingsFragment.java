/*
 * Builds the settings screen in code as a vertical list: an "about" header, a feedback row that
 * opens an e-mail to the developers, a divider, and a row with the app version and build date.
 * Each binding is inflated with attachToParent set to true, so items appear in the order they are
 * inflated.
 */
package com.cynotra.durak.mvp.screens.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.binding.SettingsItemBinding;
import com.cynotra.durak.binding.SettingsItemHeaderBinding;
import com.cynotra.durak.mvp.base.BackHandlingFragment;
import com.cynotra.durak.util.AppUtils;

/**
 * Settings: the feedback e-mail and the app's version with its build date.
 */
public class SettingsFragment extends BackHandlingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.drawer_settings);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // With attachToParent true, the inflated view is added to list right away; no addView call
        // is needed.
        SettingsItemHeaderBinding header = DataBindingUtil.inflate(inflater, R.layout.view_settings_item_header, list, true);
        header.title.setText("О приложении");
        SettingsItemBinding feedback = DataBindingUtil.inflate(inflater, R.layout.view_settings_item, list, true);
        feedback.title.setText("Написать разработчикам");
        feedback.subtitle.setText(R.string.feedback_mail);
        feedback.root.setOnClickListener(v -> AppUtils.sendFeedbackEmail(getContext()));
        // The divider's binding is not kept because nothing on it is set.
        DataBindingUtil.inflate(inflater, R.layout.view_settings_item_divider, list, true);
        SettingsItemBinding version = DataBindingUtil.inflate(inflater, R.layout.view_settings_item, list, true);
        // Only the version row has no click listener; it just shows the version and build date.
        version.title.setText("Версия " + DurakApp.appVersion);
        version.subtitle.setText("Сборка от " + AppUtils.getBuildDate());
        return list;
    }
}
