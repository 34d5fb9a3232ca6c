/*
 * Gives typed access to a balance history row: a FrameLayout root with a hover view, a content
 * LinearLayout, and value, description and date text views, all found by id. mapBindings fills a
 * six-slot array once, and each field is taken from the slot that viewsWithIds assigns; slot 0 is
 * reserved for the root. The layout has no variables or observed fields, so a rebind only clears
 * the dirty flag.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ViewBalanceHistoryItemBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The slot indexes must be distinct and below 6, the count passed to mapBindings(...) in the
        // constructor.
        viewsWithIds.put(R.id.hover, 1);
        viewsWithIds.put(R.id.content, 2);
        viewsWithIds.put(R.id.value, 3);
        viewsWithIds.put(R.id.description, 4);
        viewsWithIds.put(R.id.date, 5);
    }

    public final LinearLayout content;

    public final TextView date;

    public final TextView description;

    public final View hover;

    public final TextView value;

    private final FrameLayout rootLayout;

    private long dirtyFlags = -1;

    public ViewBalanceHistoryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // For example, R.id.date maps to 5, so the date field is read from bindings[5] below;
        // changing a slot number means changing both the map and this cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.content = ((LinearLayout) bindings[2]);
        this.date = ((TextView) bindings[5]);
        this.description = ((TextView) bindings[4]);
        this.hover = ((View) bindings[1]);
        this.rootLayout = ((FrameLayout) bindings[0]);
        // Clears the root's layout tag after mapBindings has used it to place the root in slot 0.
        this.rootLayout.setTag(null);
        this.value = ((TextView) bindings[3]);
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

    /**
     * Returns false for every id, because the layout declares no variables to set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * A root with any other tag, or with none, throws RuntimeException naming the tag it found.
     */
    public static ViewBalanceHistoryItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_balance_history_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewBalanceHistoryItemBinding(bindingComponent, root);
    }
}
