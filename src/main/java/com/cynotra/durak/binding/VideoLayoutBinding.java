/*
 * Binds the layout tagged view_main_video_reward to a reward icon, a title text and a watch
 * button, located by a single walk of the inflated tree in the constructor. The binding itself
 * sets nothing on these views, and callers use the public fields. The dirty flag only records
 * whether the empty rebind pass is still due.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class VideoLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // rewardIcon sits at slot 1, titleText at 2 and watchButton at 3; slot 0 holds the root,
        // which mapBindings finds by its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rewardIcon, 1);
        sViewsWithIds.put(R.id.titleText, 2);
        sViewsWithIds.put(R.id.watchButton, 3);
    }

    public final ImageView rewardIcon;
    private final LinearLayout rootLayout;
    public final TextView titleText;
    public final Button watchButton;
    private long mDirtyFlags = -1;

    public VideoLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 is one root plus three mapped views, and each added id needs this count raised.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rewardIcon = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping no longer needs it.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.watchButton = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static VideoLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any other tag or a null tag.
        if (!"layout/view_main_video_reward_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoLayoutBinding(bindingComponent, view);
    }
}
