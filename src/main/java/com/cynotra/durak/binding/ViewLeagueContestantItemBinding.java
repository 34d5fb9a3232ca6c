/*
 * Gives typed access to a league contestant row whose root is a CardView holding a hover view, a
 * content LinearLayout, and position, avatar, name and result views. mapBindings fills a
 * seven-slot array; the root takes slot 0 and the six id-mapped views take slots 1 to 6. The
 * constructor then clears the root's layout tag, attaches the binding and requests a rebind. The
 * layout has no variables or observed fields, so that rebind only clears the dirty flag.
 */
package com.cynotra.durak.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ViewLeagueContestantItemBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 6 are distinct and below 7, the count passed to mapBindings.
        viewsWithIds.put(R.id.hover, 1);
        viewsWithIds.put(R.id.content, 2);
        viewsWithIds.put(R.id.position, 3);
        viewsWithIds.put(R.id.avatar, 4);
        viewsWithIds.put(R.id.name, 5);
        viewsWithIds.put(R.id.result, 6);
    }

    public final ImageView avatar;

    public final CardView cardView;

    /**
     * contentLayout is the view at R.id.content, read from slot 2.
     */
    public final LinearLayout contentLayout;

    public final View hover;

    public final TextView name;

    public final TextView position;

    public final TextView result;

    private long dirtyFlags = -1;

    public ViewLeagueContestantItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        this.avatar = ((ImageView) bindings[4]);
        // The layout's root must be a CardView; any other root type throws ClassCastException.
        this.cardView = ((CardView) bindings[0]);
        this.cardView.setTag(null);
        this.contentLayout = ((LinearLayout) bindings[2]);
        this.hover = ((View) bindings[1]);
        this.name = ((TextView) bindings[5]);
        this.position = ((TextView) bindings[3]);
        this.result = ((TextView) bindings[6]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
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

    /**
     * Only a root tagged layout/view_league_contestant_item_0 is accepted; any other tag throws
     * RuntimeException naming the tag that was found.
     */
    public static ViewLeagueContestantItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_league_contestant_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewLeagueContestantItemBinding(bindingComponent, root);
    }
}
