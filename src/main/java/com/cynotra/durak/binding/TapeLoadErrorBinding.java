/*
 * Wraps a load-error layout with a private LinearLayout root and a public value TextView. bind()
 * rejects views not tagged for this layout. The constructor maps root and value into two slots,
 * and the dirty flag tells hasPendingBindings() whether a pass is still due.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class TapeLoadErrorBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Slot 1 goes to value, matching the cast in the constructor.
		sViewsWithIds.put(R.id.value, 1);
	}
	// views
	private final LinearLayout root;
	public final TextView value;
	/**
	 * The initial -1 is nonzero, so a pass counts as pending from the start; invalidateAll() then
	 * sets it to 1.
	 */
	private long dirtyFlags = -1;

	public TapeLoadErrorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.root = (LinearLayout) bindings[0];
		this.root.setTag(null);
		this.value = (TextView) bindings[1];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Sets the pending bit that executeBindings() clears.
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	// whether bindings are still pending
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	// applies pending bindings by clearing the dirty flags
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Taking and resetting the flag under one lock means an invalidateAll() on another
			// thread is either seen here or left pending.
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

	public static TapeLoadErrorBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_tape_load_error_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new TapeLoadErrorBinding(bindingComponent, view);
	}
}
