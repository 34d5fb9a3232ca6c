/*
 * Data-binding class for the view_league_contestants_header layout: it finds the header's card,
 * reward and league views by id and exposes them as final fields. No variables are bound, so
 * setVariable and onFieldChange always return false and executeBindings only clears the dirty
 * flag. The constructor marks everything dirty and requests a rebind. hasPendingBindings reports
 * true until executeBindings runs.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ContestantsHeaderBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps each child view id to its slot in the array that mapBindings returns. Slot 0 is the
     * root view, which has no entry here.
     */
    private static final SparseIntArray viewsWithIds;
    public final TextView league;
    public final ImageView leagueIcon;
    public final TextView reward;
    public final ImageView rewardIcon;
    public final CardView root;
    private long mDirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.reward, 1);
        viewsWithIds.put(R.id.rewardIcon, 2);
        viewsWithIds.put(R.id.league, 3);
        viewsWithIds.put(R.id.leagueIcon, 4);
    }

    public ContestantsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is the slot count: the root plus the four ids in viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.league = (TextView) bindings[3];
        this.leagueIcon = (ImageView) bindings[4];
        this.reward = (TextView) bindings[1];
        this.rewardIcon = (ImageView) bindings[2];
        this.root = (CardView) bindings[0];
        // The layout tag that bind checks is cleared before setRootTag stores this binding on the
        // root view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ContestantsHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view, or one with a
        // null tag, throws.
        if ("layout/view_league_contestants_header_0".equals(view.getTag())) {
            return new ContestantsHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
