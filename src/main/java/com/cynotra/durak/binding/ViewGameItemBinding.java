/*
 * Gives typed access to a game list row under a LinearLayout root: icon, bet and type views and
 * six player ImageViews, all found by id. mapBindings fills a ten-slot array once, with slot 0 for
 * the root and slots 1 to 9 from viewsWithIds, and each field is read from its mapped slot. The
 * layout has no variables or observed fields, so a rebind only clears the dirty flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ViewGameItemBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 9 are distinct and below 10, the count passed to mapBindings; player1 to
        // player6 take slots 4 to 9 in order.
        viewsWithIds.put(R.id.icon, 1);
        viewsWithIds.put(R.id.bet, 2);
        viewsWithIds.put(R.id.type, 3);
        viewsWithIds.put(R.id.player1, 4);
        viewsWithIds.put(R.id.player2, 5);
        viewsWithIds.put(R.id.player3, 6);
        viewsWithIds.put(R.id.player4, 7);
        viewsWithIds.put(R.id.player5, 8);
        viewsWithIds.put(R.id.player6, 9);
    }

    public final TextView bet;

    public final ImageView icon;

    public final ImageView player1;

    public final ImageView player2;

    public final ImageView player3;

    public final ImageView player4;

    public final ImageView player5;

    public final ImageView player6;

    public final TextView type;

    private final LinearLayout rootLayout;

    /**
     * -1 sets every bit, so the binding reports pending work from the moment it is constructed.
     */
    private long dirtyFlags = -1;

    public ViewGameItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds);
        this.bet = ((TextView) bindings[2]);
        this.icon = ((ImageView) bindings[1]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        // For example, R.id.player3 maps to slot 6, so player3 is read from bindings[6]; the map
        // and these casts must change together.
        this.player1 = ((ImageView) bindings[4]);
        this.player2 = ((ImageView) bindings[5]);
        this.player3 = ((ImageView) bindings[6]);
        this.player4 = ((ImageView) bindings[7]);
        this.player5 = ((ImageView) bindings[8]);
        this.player6 = ((ImageView) bindings[9]);
        this.type = ((TextView) bindings[3]);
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
     * A root not tagged layout/view_game_item_0 throws RuntimeException, with the tag in the
     * message, before any view is cast.
     */
    public static ViewGameItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_game_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewGameItemBinding(bindingComponent, root);
    }
}
