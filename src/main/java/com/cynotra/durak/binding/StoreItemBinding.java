/*
 * Wraps a store item row: a private LinearLayout root holding a featured LinearLayout, two value
 * TextViews and a RedBorderButton. bind() checks the tag. The constructor maps five slots and
 * casts each to its type, including RedBorderButton. The pending flag lives in a lock-guarded long
 * that, after construction, only invalidateAll() in this class raises.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;
import com.cynotra.durak.ui.view.RedBorderButton;

public class StoreItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// featured, valueWithoutBonus, value and buy get slots 1 to 4; the constructor's casts use
		// these same indices, so buy is read from slot 4.
		sViewsWithIds.put(R.id.featured, 1);
		sViewsWithIds.put(R.id.valueWithoutBonus, 2);
		sViewsWithIds.put(R.id.value, 3);
		sViewsWithIds.put(R.id.buy, 4);
	}
	// views
	public final RedBorderButton buy;
	public final LinearLayout featured;
	private final LinearLayout root;
	public final TextView value;
	public final TextView valueWithoutBonus;
	private long dirtyFlags = -1;

	public StoreItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Five slots: the root at 0 plus the four ids.
		final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
		this.buy = (RedBorderButton) bindings[4];
		this.featured = (LinearLayout) bindings[1];
		this.root = (LinearLayout) bindings[0];
		this.root.setTag(null);
		this.value = (TextView) bindings[3];
		this.valueWithoutBonus = (TextView) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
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
		// Returns false for every variableId, because this layout binds no variables.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	public static StoreItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_store_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new StoreItemBinding(bindingComponent, view);
	}
}
