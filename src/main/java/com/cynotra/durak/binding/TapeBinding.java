/*
 * Wraps a list screen whose root is a SwipeRefreshLayout holding an underlay View and a
 * RecyclerView, all three public. bind() checks the tag, and the constructor maps three slots. The
 * pending flag is set by invalidateAll() and cleared by executeBindings() under the object's lock.
 */
package com.cynotra.durak.binding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.cynotra.durak.R;

public class TapeBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// underlayView and recyclerView take slots 1 and 2; the root SwipeRefreshLayout takes slot
		// 0 and has no entry here.
		sViewsWithIds.put(R.id.underlayView, 1);
		sViewsWithIds.put(R.id.recyclerView, 2);
	}
	// views
	public final RecyclerView recyclerView;
	public final SwipeRefreshLayout swipeRefresh;
	public final View underlayView;
	private long dirtyFlags = -1;

	public TapeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Three slots: the root plus two ids.
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.recyclerView = (RecyclerView) bindings[2];
		this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
		// The root's tag, already checked by bind(), is cleared before setRootTag(root) attaches
		// this binding.
		this.swipeRefresh.setTag(null);
		this.underlayView = (View) bindings[1];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Marks a pending pass; executeBindings() clears it without writing to views.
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
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	public static TapeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_tape_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new TapeBinding(bindingComponent, view);
	}
}
