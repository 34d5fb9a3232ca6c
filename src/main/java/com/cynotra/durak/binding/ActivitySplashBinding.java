/*
 * Gives typed access to the splash screen views: progress, referrer entry, a server switch button
 * and a nested binding for an included load-error layout. Construction maps nine slots, fills the
 * fields and invalidates both itself and the nested binding. Pending checks and rebind passes are
 * passed on to the load-error binding, so refreshing the splash binding also refreshes the error
 * view.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.ui.view.RedBorderButton;

public class ActivitySplashBinding extends ViewDataBinding {
    /**
     * Sized 9 to match the bindings array; only slot 1 carries an include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The view in slot 1, the content frame, contains the load-error layout, and that layout's
        // binding is placed in slot 2.
        sIncludes.setIncludes(1, new String[]{"view_load_error"}, new int[]{2}, new int[]{R.layout.view_load_error});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.referrerInfo, 4);
        sViewsWithIds.put(R.id.referrerInfoText, 5);
        sViewsWithIds.put(R.id.referrerId, 6);
        sViewsWithIds.put(R.id.referrerContinue, 7);
        sViewsWithIds.put(R.id.changeServer, 8);
    }

    public final RedBorderButton changeServer;
    public final ViewLoadErrorBinding viewLoadError;
    private final FrameLayout rootLayout;
    private final FrameLayout contentFrame;
    public final LinearLayout progress;
    public final Button referrerContinue;
    public final EditText referrerId;
    public final LinearLayout referrerInfo;
    public final TextView referrerInfoText;
    private long mDirtyFlags = -1;

    public ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The 9 slots are: 0 the root, 1 the content frame, 2 the load-error binding, and 3 to 8
        // the six ids in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.changeServer = (RedBorderButton) bindings[8];
        // Slot 2 holds a binding object, not a view, as declared by the include above.
        this.viewLoadError = (ViewLoadErrorBinding) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (FrameLayout) bindings[1];
        // The root and content frame are located by tag, not by id, and both tags are cleared
        // after mapping.
        this.contentFrame.setTag(null);
        this.progress = (LinearLayout) bindings[3];
        this.referrerContinue = (Button) bindings[7];
        this.referrerId = (EditText) bindings[6];
        this.referrerInfo = (LinearLayout) bindings[4];
        this.referrerInfoText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the nested binding here means a full refresh of the splash screen also
        // redraws the error view.
        viewLoadError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when only the load-error binding is dirty, even if this binding's
        // own flags are 0.
        if (viewLoadError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The nested binding is executed in the same pass, after the flag lock is released.
        executeBindingsOn(viewLoadError);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ActivitySplashBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the exact splash layout tag; any other tag, or none, throws.
        if (!"layout/activity_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashBinding(bindingComponent, view);
    }
}
