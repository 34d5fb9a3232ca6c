package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

/**
 * Holds typed references to the views of the layout tagged "layout/view_menu_email_0"; no values
 * are bound, so the dirty flags only track whether a pass is pending.
 */
public class MenuEmailBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// The number stored for each id is its slot in the array returned by mapBindings(...), and must
		// match the casts in the constructor.
		sViewsWithIds.put(R.id.email, 1);
		sViewsWithIds.put(R.id.signOut, 2);
	}
	// views
	public final TextView email;
	public final ImageView signOut;
	private final LinearLayout root;
	private long dirtyFlags = -1;

	public MenuEmailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// The count 3 covers the root at slot 0 plus the two id-mapped views at slots 1 and 2.
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.email = (TextView) bindings[1];
		this.root = (LinearLayout) bindings[0];
		// The root tag is cleared after lookup so the layout tag is not left on the view once it
		// is bound.
		this.root.setTag(null);
		this.signOut = (ImageView) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Setting the single flag bit marks everything stale; requestRebind() is then asked to schedule a
			// binding pass.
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

	public static MenuEmailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// Only a view whose tag names this exact layout is accepted; any other tag, including
		// null, throws.
		if (!"layout/view_menu_email_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new MenuEmailBinding(bindingComponent, view);
	}
}
