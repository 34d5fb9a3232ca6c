/*
 * Gives typed access to a settings row: a CardView root with a title, a subtitle and a CheckBox.
 * bind() accepts only a view tagged for this layout. The constructor maps four slots and casts
 * each one. A lock-guarded dirty flag tracks pending passes, which executeBindings() clears
 * without setting any view.
 */
package com.cynotra.durak.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynotra.durak.R;

public class SettingsItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Title, subtitle and checkBox take slots 1, 2 and 3, matching the casts; reordering these
		// puts without changing the casts would misassign views or fail a cast.
		sViewsWithIds.put(R.id.title, 1);
		sViewsWithIds.put(R.id.subtitle, 2);
		sViewsWithIds.put(R.id.checkBox, 3);
	}
	// views
	public final CheckBox checkBox;
	public final CardView root;
	public final TextView subtitle;
	public final TextView title;
	private long dirtyFlags = -1;

	public SettingsItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Four slots: the root plus three ids.
		final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
		this.root = (CardView) bindings[0];
		this.root.setTag(null);
		this.checkBox = (CheckBox) bindings[3];
		this.subtitle = (TextView) bindings[2];
		this.title = (TextView) bindings[1];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Sets the pending bit; executeBindings() resets it without touching views.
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
		// The constructor passed zero observed fields to the superclass, so every change report is
		// ignored.
		return false;
	}

	public static SettingsItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_settings_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new SettingsItemBinding(bindingComponent, view);
	}
}
