/*
 * Gives typed access to the public profile views: avatar, name, balance, level, games, league icon
 * and text, and a list. The constructor fills a nine-slot array from the id table and casts each
 * slot into a field. Callers set the view contents themselves through these fields, because the
 * binding passes only track and clear the dirty flags.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ActivityUserPublicProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 8 are assigned here; slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.balance, 3);
        sViewsWithIds.put(R.id.level, 4);
        sViewsWithIds.put(R.id.games, 5);
        sViewsWithIds.put(R.id.leagueIcon, 6);
        sViewsWithIds.put(R.id.league, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }

    public final ImageView avatar;
    public final TextView balance;
    public final TextView games;
    public final TextView league;
    public final ImageView leagueIcon;
    public final TextView level;
    private final LinearLayout rootLayout;
    public final TextView name;
    public final RecyclerView recyclerView;
    /**
     * Initialised with every bit set, so the binding counts as pending until its first pass.
     */
    private long mDirtyFlags = -1;

    public ActivityUserPublicProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus the eight ids in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatar = (ImageView) bindings[1];
        this.balance = (TextView) bindings[3];
        this.games = (TextView) bindings[5];
        this.league = (TextView) bindings[7];
        this.leagueIcon = (ImageView) bindings[6];
        this.level = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag once mapping has used it to identify the root.
        this.rootLayout.setTag(null);
        this.name = (TextView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the binding as needing a pass; requestRebind schedules that pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flags under the lock that writers use, so the answer reflects the latest
            // invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {
            // Resets the flags so hasPendingBindings turns false; the profile views themselves are
            // not changed here.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no layout variables, any id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field id, since nothing observable is registered.
        return false;
    }

    public static ActivityUserPublicProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view's tag names the public profile layout; a null tag also throws.
        if (!"layout/activity_user_public_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserPublicProfileBinding(bindingComponent, view);
    }
}
