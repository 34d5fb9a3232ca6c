/*
 * Base fragment that reports whether it needs Google sign-in; the default answer is no.
 */
package com.cynotra.durak.mvp.base;

import android.support.v4.app.Fragment;

/**
 * Fragment shown by SimpleFragmentActivity.
 */
public abstract class BackHandlingFragment extends Fragment {

    public boolean usesGoogleSignIn() {
        return false;
    }
}
