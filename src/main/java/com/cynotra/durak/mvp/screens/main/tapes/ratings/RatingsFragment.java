/*
 * Hosts a RatingsTape for one rating period inside SimpleFragmentActivity. start packs the period
 * under "which" and the toolbar title under "title" into the fragment arguments. createTapeView
 * reads the period and onViewCreated reads the title, so both keys must be in the arguments before
 * the fragment is shown.
 */
package com.cynotra.durak.mvp.screens.main.tapes.ratings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cynotra.durak.mvp.base.BaseFragment;
import com.cynotra.durak.ui.SimpleFragmentActivity;
import com.cynotra.durak.ui.tape.TapeView;

public class RatingsFragment extends BaseFragment<RatingsView, RatingsPresenter> {
  @Override protected TapeView<RatingsView, RatingsPresenter> createTapeView() {
    return new RatingsTape(getContext(), getArguments().getString("which"));
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getArguments().getString("title"));
  }

  public static void start(Activity from, String which, String title) {
    Bundle arguments = new Bundle();
    arguments.putString("which", which);
    arguments.putString("title", title);
    SimpleFragmentActivity.start(from, RatingsFragment.class, arguments);
  }
}
