/*
 * Binds the layout tagged view_main_game to thirteen typed fields: two badges, bet and player
 * range bars with their min and max labels, two mode buttons with their hints, and a play button.
 * The constructor walks the inflated tree once, placing each id-mapped view at the slot set in the
 * static block and the root at slot 0. There are no variables or observed fields, so rebinding
 * only clears the dirty flag, and all view content is set through the public fields.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class GameLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots run from 1 to 13 in the order of these puts; for example, betRangeBar takes slot
        // 4, between minBetText at 3 and maxBetText at 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hotBadge, 1);
        sViewsWithIds.put(R.id.newBadge, 2);
        sViewsWithIds.put(R.id.minBetText, 3);
        sViewsWithIds.put(R.id.betRangeBar, 4);
        sViewsWithIds.put(R.id.maxBetText, 5);
        sViewsWithIds.put(R.id.minPlayersText, 6);
        sViewsWithIds.put(R.id.playersRangeBar, 7);
        sViewsWithIds.put(R.id.maxPlayersText, 8);
        sViewsWithIds.put(R.id.classicModeButton, 9);
        sViewsWithIds.put(R.id.classicModeHint, 10);
        sViewsWithIds.put(R.id.otherModeButton, 11);
        sViewsWithIds.put(R.id.otherModeHint, 12);
        sViewsWithIds.put(R.id.playButton, 13);
    }

    /**
     * RangeSeekBar comes from an external library, so the cast in the constructor needs the layout
     * to use that class or a subclass.
     */
    public final RangeSeekBar betRangeBar;
    public final TextView classicModeButton;
    public final TextView classicModeHint;
    public final TextView hotBadge;
    public final TextView maxBetText;
    public final TextView maxPlayersText;
    public final TextView minBetText;
    public final TextView minPlayersText;
    public final TextView newBadge;
    public final TextView otherModeButton;
    public final TextView otherModeHint;
    public final Button playButton;
    public final RangeSeekBar playersRangeBar;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public GameLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 14 is the root plus the thirteen mapped ids, and it must grow whenever
        // sViewsWithIds does.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.betRangeBar = (RangeSeekBar) bindings[4];
        this.classicModeButton = (TextView) bindings[9];
        this.classicModeHint = (TextView) bindings[10];
        this.hotBadge = (TextView) bindings[1];
        this.maxBetText = (TextView) bindings[5];
        this.maxPlayersText = (TextView) bindings[8];
        this.minBetText = (TextView) bindings[3];
        this.minPlayersText = (TextView) bindings[6];
        this.newBadge = (TextView) bindings[2];
        this.otherModeButton = (TextView) bindings[11];
        this.otherModeHint = (TextView) bindings[12];
        this.playButton = (Button) bindings[13];
        this.playersRangeBar = (RangeSeekBar) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is no longer needed once mapping is done, so it is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly one bit, because with no variables there is nothing finer to track.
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

    public static GameLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws, so a mismatched view is never cast into these
        // thirteen fields.
        if (!"layout/view_main_game_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameLayoutBinding(bindingComponent, view);
    }
}
