/*
 * Wraps a layout made of a lone ImageView root, published as the root field once bind() confirms
 * the tag. Besides the view, the only state is a one-bit dirty flag that invalidateAll() sets and
 * executeBindings() clears under the object's lock.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class StickerItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Null because no child view carries an id; only the root fills the single slot.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	// views
	public final ImageView root;
	private long dirtyFlags = -1;

	public StickerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.root = (ImageView) bindings[0];
		// Drops the root's layout tag once mapping is done; setRootTag(root) then attaches the
		// binding to it.
		this.root.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Marks a pending pass that executeBindings() clears.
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

	/**
	 * Any other tag, null included, throws before a binding is built.
	 */
	public static StickerItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_sticker_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new StickerItemBinding(bindingComponent, view);
	}
}
