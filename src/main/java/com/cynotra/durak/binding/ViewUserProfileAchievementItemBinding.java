/*
 * Gives typed access to one achievement item: an icon and three star images. The constructor maps
 * five slots into fields and invalidates itself. The flag methods only record and clear a pending
 * pass, so showing a star count is left to callers working through the star fields.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotra.durak.R;

public class ViewUserProfileAchievementItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The icon goes to slot 1 and the stars to slots 2, 3 and 4, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.star1, 2);
        sViewsWithIds.put(R.id.star2, 3);
        sViewsWithIds.put(R.id.star3, 4);
    }

    public final ImageView icon;
    private final LinearLayout rootLayout;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    /**
     * Every bit is set at start, so the item counts as pending until its first pass.
     */
    private long mDirtyFlags = -1;

    public ViewUserProfileAchievementItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the icon and three stars.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is found by tag, and the tag is cleared once mapping has read it.
        this.rootLayout.setTag(null);
        this.star1 = (ImageView) bindings[2];
        this.star2 = (ImageView) bindings[3];
        this.star3 = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks the item dirty, and requestRebind schedules the pass that clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {
            // Resets the flags under the lock; the icon and stars are not touched.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The item layout declares no variables, so the result is false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ViewUserProfileAchievementItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must be tagged for the achievement item layout; otherwise, including when the
        // tag is null, a RuntimeException is thrown.
        if (!"layout/view_user_profile_achievement_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewUserProfileAchievementItemBinding(bindingComponent, view);
    }
}
