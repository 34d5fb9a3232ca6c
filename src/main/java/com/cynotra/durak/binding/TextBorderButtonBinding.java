/*
 * Wraps a layout that is one TextView root, kept privately as button, with no id-bearing children.
 * bind() checks the tag before the constructor maps one slot. The only state that changes is the
 * dirty flag, set by invalidateAll() and reset by executeBindings().
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class TextBorderButtonBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Null as there are no ids; the root alone fills slot 0.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	// views
	private final TextView button;
	private long dirtyFlags = -1;

	public TextBorderButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.button = (TextView) bindings[0];
		// Clears the layout tag only after mapBindings has walked the view; setRootTag(root) then
		// stores this binding on it.
		this.button.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Marks a pending pass until executeBindings() clears it.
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

	public static TextBorderButtonBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// A null tag and any other tag both throw.
		if (!"layout/view_text_border_button_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new TextBorderButtonBinding(bindingComponent, view);
	}
}
