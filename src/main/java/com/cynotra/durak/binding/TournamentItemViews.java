/*
 * Gives typed access to the views of one tournament item: title, bank, an info image, an HTML
 * description, fee, goal icon, status, start info, a warning and an action button. The constructor
 * maps eleven slots from the id table and casts them into fields. The binding passes only track
 * and clear the dirty flags, so callers fill the views through the fields.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.ui.view.RedBorderButton;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TournamentItemViews extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids take slots 1 to 10; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.bank, 2);
        sViewsWithIds.put(R.id.info, 3);
        sViewsWithIds.put(R.id.description, 4);
        sViewsWithIds.put(R.id.fee, 5);
        sViewsWithIds.put(R.id.goalIcon, 6);
        sViewsWithIds.put(R.id.status, 7);
        sViewsWithIds.put(R.id.startInfo, 8);
        sViewsWithIds.put(R.id.warning, 9);
        sViewsWithIds.put(R.id.actionButton, 10);
    }

    public final RedBorderButton actionButton;
    public final TextView warning;
    public final TextView bank;
    public final HtmlTextView description;
    public final TextView fee;
    public final ImageView goalIcon;
    /**
     * Filled from the view with id info, which the table maps to slot 3.
     */
    public final ImageView infoImage;
    private final LinearLayout rootLayout;
    public final TextView status;
    public final TextView startInfo;
    public final TextView title;
    private long mDirtyFlags = -1;

    public TournamentItemViews(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root plus the ten ids, the highest being the action button in slot 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.actionButton = (RedBorderButton) bindings[10];
        this.warning = (TextView) bindings[9];
        this.bank = (TextView) bindings[2];
        // The description view is an HtmlTextView, so the cast fails if the layout puts a plain
        // TextView under that id.
        this.description = (HtmlTextView) bindings[4];
        this.fee = (TextView) bindings[5];
        this.goalIcon = (ImageView) bindings[6];
        this.infoImage = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is found by tag and its tag is cleared after mapping.
        this.rootLayout.setTag(null);
        this.status = (TextView) bindings[7];
        this.startInfo = (TextView) bindings[8];
        this.title = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets one bit so the item counts as pending, then schedules a pass.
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
            // Clearing the flags under the lock ends the pending state without changing any view.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for the item layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so changes never request a rebind.
        return false;
    }

    public static TournamentItemViews bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for the tournament item layout is accepted; any other tag, or none,
        // throws a RuntimeException.
        if (!"layout/view_tournament_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TournamentItemViews(bindingComponent, view);
    }
}
