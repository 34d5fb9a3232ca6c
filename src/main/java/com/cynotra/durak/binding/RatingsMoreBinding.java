/*
 * Wraps a layout made of a single CardView root with no id-bearing children, exposed as the public
 * root field after bind() checks its tag. The dirty flag only records whether a pass is pending,
 * since setVariable() and onFieldChange() accept nothing.
 */
package com.cynotra.durak.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

public class RatingsMoreBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Null because the root is the only view mapped, so mapBindings is asked for one slot.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	// views
	public final CardView root;
	private long dirtyFlags = -1;

	public RatingsMoreBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.root = (CardView) bindings[0];
		this.root.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Marks a pending pass for hasPendingBindings() to report until executeBindings() clears it.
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
		// Returns false for any variableId, so a caller setting a layout variable sees it
		// rejected.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	public static RatingsMoreBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// A null tag also fails the equals check and throws.
		if (!"layout/view_ratings_more_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new RatingsMoreBinding(bindingComponent, view);
	}
}
