/*
 * Exposes the views of a rating row: a public CardView root and six id-bearing children, from
 * hover to result. bind() checks the root's layout tag, and the constructor maps the tree into a
 * seven-slot array and casts each slot. The dirty flag then tracks whether a pass is pending. No
 * variables or fields are bound, so invalidateAll() is the only method here that raises the flag.
 */
package com.cynotra.durak.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class RatingsContestantItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Slots 1 to 6 follow the order of these puts, and the constructor's casts depend on it;
		// for example, avatar is slot 4 and result is slot 6.
		sViewsWithIds.put(R.id.hover, 1);
		sViewsWithIds.put(R.id.content, 2);
		sViewsWithIds.put(R.id.position, 3);
		sViewsWithIds.put(R.id.avatar, 4);
		sViewsWithIds.put(R.id.name, 5);
		sViewsWithIds.put(R.id.result, 6);
	}
	// views
	public final ImageView avatar;
	public final CardView root;
	public final LinearLayout content;
	public final View hover;
	public final TextView name;
	public final TextView position;
	public final TextView result;
	private long dirtyFlags = -1;

	public RatingsContestantItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// 7 is the root slot plus the six ids.
		final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
		this.avatar = (ImageView) bindings[4];
		this.root = (CardView) bindings[0];
		this.root.setTag(null);
		this.content = (LinearLayout) bindings[2];
		this.hover = (View) bindings[1];
		this.name = (TextView) bindings[5];
		this.position = (TextView) bindings[3];
		this.result = (TextView) bindings[6];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// The flag marks a pass as pending; executeBindings() clears it without writing to any view.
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
	 * Throws a RuntimeException naming the tag found when the view is not tagged for this layout;
	 * a null tag fails the equals check and throws too.
	 */
	public static RatingsContestantItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_ratings_contestant_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new RatingsContestantItemBinding(bindingComponent, view);
	}
}
