/*
 * Wraps a header layout whose CardView root holds one title TextView, both exposed as public
 * fields. bind() verifies the tag, and the constructor maps root and title into a two-slot array.
 * invalidateAll() marks a pass pending, and executeBindings() resets it under the same lock.
 */
package com.cynotra.durak.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cynotra.durak.R;

public class RatingsHeaderBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Title goes to slot 1, the cast index used in the constructor; slot 0 is the root.
		sViewsWithIds.put(R.id.title, 1);
	}
	// views
	public final CardView root;
	public final TextView title;
	/**
	 * An initial value of -1 keeps hasPendingBindings() true from construction; invalidateAll()
	 * then sets exactly 0x1.
	 */
	private long dirtyFlags = -1;

	public RatingsHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.root = (CardView) bindings[0];
		this.root.setTag(null);
		this.title = (TextView) bindings[1];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// A pending pass is recorded and requestRebind() schedules it; hasPendingBindings() reports true until executeBindings() runs.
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
		// Reading and resetting under one lock means an invalidateAll() on another thread is
		// either seen by this read or left pending after it.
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

	public static RatingsHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_ratings_header_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new RatingsHeaderBinding(bindingComponent, view);
	}
}
