/*
 * Gives typed access to a tabbed screen: a tab host root, its tab strip, its content frame and two
 * tabs that each hold a list. The constructor maps seven slots and casts them into fields. No
 * views are updated by binding, so the flag methods only track whether a pass is pending.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.cynotra.durak.R;

public class ChatEntitiesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The tab strip and content frame use the framework ids android.R.id.tabs and
        // android.R.id.tabcontent, which TabHost looks up to find its parts.
        sViewsWithIds.put(android.R.id.tabs, 1);
        sViewsWithIds.put(android.R.id.tabcontent, 2);
        sViewsWithIds.put(R.id.tab1, 3);
        sViewsWithIds.put(R.id.tab1RecyclerView, 4);
        sViewsWithIds.put(R.id.tab2, 5);
        sViewsWithIds.put(R.id.tab2RecyclerView, 6);
    }

    public final LinearLayout tab1;
    public final RecyclerView tab1RecyclerView;
    public final LinearLayout tab2;
    public final RecyclerView tab2RecyclerView;
    public final TabHost tabHost;
    public final FrameLayout tabContent;
    public final TabWidget tabs;
    /**
     * Starts with every bit set, so the binding counts as pending until its first pass.
     */
    private long mDirtyFlags = -1;

    public ChatEntitiesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the tab host root in 0 and the six ids in 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.tab1 = (LinearLayout) bindings[3];
        this.tab1RecyclerView = (RecyclerView) bindings[4];
        this.tab2 = (LinearLayout) bindings[5];
        this.tab2RecyclerView = (RecyclerView) bindings[6];
        this.tabHost = (TabHost) bindings[0];
        // The tab host is the root and is located by tag, which is cleared once mapping is done.
        this.tabHost.setTag(null);
        this.tabContent = (FrameLayout) bindings[2];
        this.tabs = (TabWidget) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets a bit so hasPendingBindings turns true, then schedules a pass.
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
            // Resets the flags to 0 under the lock; nothing else happens in the pass.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id because the layout has none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ChatEntitiesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for the chat entities layout is accepted; otherwise a
        // RuntimeException is thrown.
        if (!"layout/activity_chat_entities_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChatEntitiesBinding(bindingComponent, view);
    }
}
