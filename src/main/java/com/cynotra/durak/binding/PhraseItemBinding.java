/*
 * Holds a single TextView that is both the layout root and the only bound view, checked and
 * wrapped by bind(). A pass is marked pending by a one-bit flag that invalidateAll() sets under
 * the object's lock and executeBindings() resets. No view values are written, because
 * setVariable() and onFieldChange() accept nothing.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class PhraseItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Null because the root is the only mapped view, so mapBindings needs no id table and returns
	 * a one-slot array.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	// views
	public final TextView phrase;
	private long dirtyFlags = -1;

	public PhraseItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		// Slot 0 holds the root, which here is the phrase TextView itself.
		this.phrase = (TextView) bindings[0];
		this.phrase.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value marks a pass pending; 1 is the single bit this binding uses.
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

	public static PhraseItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_phrase_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new PhraseItemBinding(bindingComponent, view);
	}
}
