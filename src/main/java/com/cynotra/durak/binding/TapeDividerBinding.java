/*
 * Wraps a divider layout that is a single privately held View, with no ids to map. bind() checks
 * the tag. The dirty flag only records whether a pass is pending, and executeBindings() resets it
 * without touching the view.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;

public class TapeDividerBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Null since only the root is mapped, into slot 0 of a one-slot array.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	// views
	private final View divider;
	/**
	 * -1 sets all 64 bits, so the binding reads as pending until executeBindings() first runs.
	 */
	private long dirtyFlags = -1;

	public TapeDividerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.divider = (View) bindings[0];
		this.divider.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Marks a pending pass for hasPendingBindings() until executeBindings() resets it.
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
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Rejects every variable.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	public static TapeDividerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_tape_divider_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new TapeDividerBinding(bindingComponent, view);
	}
}
