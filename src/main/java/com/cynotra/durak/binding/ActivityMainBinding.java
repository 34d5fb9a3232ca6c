/*
 * Gives typed access to the views of the main screen layout, including a nested binding for an
 * included profile header layout. The constructor maps views into an eight-slot array, casts them
 * into fields and then invalidates itself, which also invalidates the header binding.
 * hasPendingBindings and executeBindings both forward to the header, so one rebind pass on this
 * binding also refreshes the header.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.cynotra.durak.R;
import com.cynotra.durak.ui.tape.TapesViewPager;

public class ActivityMainBinding extends ViewDataBinding {
    /**
     * Sized 8 to match the bindings array, though only the entry for slot 1 is given an include
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares that the view in slot 1, the frame container, holds an inclusion of the profile
        // header layout whose binding is placed in slot 2.
        sIncludes.setIncludes(1, new String[]{"view_profile_header"}, new int[]{2}, new int[]{R.layout.view_profile_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(R.id.collapsingToolbar, 4);
        sViewsWithIds.put(R.id.tabLayout, 5);
        sViewsWithIds.put(R.id.nestedScrollView, 6);
        sViewsWithIds.put(R.id.viewPager, 7);
    }

    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CoordinatorLayout coordinatorLayout;
    private final FrameLayout frameContainer;
    public final NestedScrollView nestedScrollView;
    public final ProfileHeaderBinding viewProfileHeader;
    public final TabLayout tabLayout;
    public final TapesViewPager viewPager;
    private long mDirtyFlags = -1;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The 8 slots are: 0 the root, 1 the frame container, 2 the included header binding, and 3
        // to 7 the views with ids from the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[3];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[4];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.frameContainer = (FrameLayout) bindings[1];
        // The root and the frame container are not in the id table, so mapping finds them by tag;
        // each tag is cleared once it has been read.
        this.frameContainer.setTag(null);
        this.nestedScrollView = (NestedScrollView) bindings[6];
        // This slot holds a binding object rather than a view, because slot 2 was declared as an
        // include above.
        this.viewProfileHeader = (ProfileHeaderBinding) bindings[2];
        this.tabLayout = (TabLayout) bindings[5];
        this.viewPager = (TapesViewPager) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks this binding dirty, then invalidates the header too, so a full refresh also
            // reaches the included layout.
            mDirtyFlags = 0x2L;
        }
        viewProfileHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, even when this binding's own flags
        // are 0.
        if (viewProfileHeader.hasPendingBindings()) {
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
        // Runs the header's pending bindings in the same pass, after the lock on the flags has
        // been released.
        executeBindingsOn(viewProfileHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist on this layout, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this string, including a view with no tag at
        // all.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
