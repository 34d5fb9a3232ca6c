/*
 * Holds typed references to the views of the game screen layout, found once at construction so
 * callers need no repeated view lookups. The static id table tells mapBindings which array slot
 * each view with an id goes to, and the constructor casts each slot into its field. The dirty-flag
 * field is the only mutable state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under the object's lock. bind() is the checked entry point for a
 * view that is already inflated.
 */
package com.cynotra.durak.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuyenmonkey.mkloader.MKLoader;
import com.cynotra.durak.R;
import com.cynotra.durak.ui.view.RedBorderButton;

public class ActivityGameBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; slot 0 is taken by the root, so the ids
     * fill slots 1 to 16.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.table, 3);
        sViewsWithIds.put(R.id.playingFieldRoot, 4);
        sViewsWithIds.put(R.id.cancelGame, 5);
        sViewsWithIds.put(R.id.gameInfoTitle, 6);
        sViewsWithIds.put(R.id.waitPlayers, 7);
        sViewsWithIds.put(R.id.readyToStart, 8);
        sViewsWithIds.put(R.id.readyToStartTimer, 9);
        sViewsWithIds.put(R.id.readyToStartButton, 10);
        sViewsWithIds.put(R.id.actionsRoot, 11);
        sViewsWithIds.put(R.id.turnText, 12);
        sViewsWithIds.put(R.id.actionButtons, 13);
        sViewsWithIds.put(R.id.pass, 14);
        sViewsWithIds.put(R.id.take, 15);
        sViewsWithIds.put(R.id.chat, 16);
    }

    public final FrameLayout actionButtons;
    public final LinearLayout actionsRoot;
    public final ImageView cancelGame;
    public final FrameLayout chat;
    public final LinearLayout contentLayout;
    public final TextView gameInfoTitle;
    private final FrameLayout rootLayout;
    public final RedBorderButton pass;
    public final FrameLayout playingFieldRoot;
    public final MKLoader progress;
    public final LinearLayout readyToStart;
    public final RedBorderButton readyToStartButton;
    public final TextView readyToStartTimer;
    public final FrameLayout table;
    public final RedBorderButton take;
    public final TextView turnText;
    public final LinearLayout waitPlayers;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true from construction until
     * the first executeBindings pass resets it to 0.
     */
    private long mDirtyFlags = -1;

    public ActivityGameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 17 covers the root in slot 0 plus the 16 ids put into the table above; a
        // smaller count would leave no slot for chat, which is mapped to 16.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.actionButtons = (FrameLayout) bindings[13];
        this.actionsRoot = (LinearLayout) bindings[11];
        this.cancelGame = (ImageView) bindings[5];
        this.chat = (FrameLayout) bindings[16];
        this.contentLayout = (LinearLayout) bindings[2];
        this.gameInfoTitle = (TextView) bindings[6];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's tag once mapping has read it; bind() checks the tag of the view it is
        // given before this constructor runs.
        this.rootLayout.setTag(null);
        this.pass = (RedBorderButton) bindings[14];
        this.playingFieldRoot = (FrameLayout) bindings[4];
        this.progress = (MKLoader) bindings[1];
        this.readyToStart = (LinearLayout) bindings[8];
        this.readyToStartButton = (RedBorderButton) bindings[10];
        this.readyToStartTimer = (TextView) bindings[9];
        this.table = (FrameLayout) bindings[3];
        this.take = (RedBorderButton) bindings[15];
        this.turnText = (TextView) bindings[12];
        this.waitPlayers = (LinearLayout) bindings[7];
        // Stores this binding on the root view so the library can find the binding from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One set bit is enough to make hasPendingBindings true; requestRebind then asks the
            // library to run executeBindings later.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings write under, so a
            // change made on another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {

        // Resetting to 0 makes hasPendingBindings report false after the pass; the pass itself
        // updates no views.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so any variable id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a reported change never causes a rebind.
        return false;
    }

    public static ActivityGameBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal's equals is used, so a null tag gives false and the exception text ends in
        // null instead of throwing a NullPointerException.
        if (!"layout/activity_game_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGameBinding(bindingComponent, view);
    }
}
