/*
 * Hosts one BackHandlingFragment, chosen by the caller, inside a toolbar layout. start puts the
 * fragment class and optional arguments into the intent. onCreate instantiates that class before
 * super.onCreate and adds it to contentLayout on first creation; after a recreation it swaps in
 * the fragment the fragment manager restored. The fragment later answers usesGoogleSignIn and
 * receives activity results, and the toolbar's home button acts as back. The presenter comes from
 * newPresenter, which subclasses can override.
 */
package com.cynotra.durak.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.cynotra.durak.R;
import com.cynotra.durak.binding.ActivitySimpleFragmentBinding;
import com.cynotra.durak.mvp.base.AlertDialogPresenter;
import com.cynotra.durak.mvp.base.BackHandlingFragment;
import com.cynotra.durak.mvp.base.BaseMvpActivity;

/**
 * Base Activity for simple container
 */
public class SimpleFragmentActivity extends BaseMvpActivity {

    protected ActivitySimpleFragmentBinding binding;

    /**
     * Created from the intent in onCreate; stays null when the intent carries no "fragment" extra.
     * After a recreation it is the fragment that the fragment manager restored into contentLayout.
     */
    private BackHandlingFragment fragment;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Activity c, Class fragmentClass) {
        start(c, fragmentClass, null);
    }

    public static void start(Activity c, Class fragmentClass, Bundle args) {
        Intent intent = new Intent(c, SimpleFragmentActivity.class);
        // A Class object is Serializable, so it travels as an extra and is read back with
        // getSerializableExtra in onCreate.
        intent.putExtra("fragment", fragmentClass);
        // The arguments are merged into the same extras, so the fragment's arguments hold them
        // plus the "fragment" entry.
        if (args != null)
            intent.putExtras(args);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Class<? extends BackHandlingFragment> fragmentClass = (Class<? extends BackHandlingFragment>) getIntent().getSerializableExtra("fragment");
        if (fragmentClass != null)
            fragment = (BackHandlingFragment) Fragment.instantiate(this, fragmentClass.getName(), getIntent().getExtras());
        super.onCreate(savedInstanceState);
        binding = android.databinding.DataBindingUtil.setContentView(this, R.layout.activity_simple_fragment);

        setSupportActionBar(binding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Adds only on first creation; after a recreation the fragment manager has already
        // restored the fragment, and adding it again would show two.
        if (savedInstanceState == null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.contentLayout, getContentFragment())
                    .commit();
        else
            fragment = (BackHandlingFragment) getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    @Override
    protected boolean shouldInitApp() {
        return true;
    }

    public AlertDialogPresenter newPresenter() {
        return new AlertDialogPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow behaves like the back key, and the item is still passed on to the
            // superclass.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the activity itself started (billing) reach the fragment only this way.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean usesGoogleSignIn() {
        return fragment.usesGoogleSignIn();
    }

    /**
     * Supplies the fragment added on first creation; overriding it does not change the field that
     * receives activity results and answers usesGoogleSignIn.
     */
    protected Fragment getContentFragment() {
        return fragment;
    }
}
