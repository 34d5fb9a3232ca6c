package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds a single root View tagged "layout/view_tape_divider_0", kept private.
 */
public class TapeDividerBinding extends android.a.g {

	private static final android.a.g.b_2 sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	private final View divider;
	private long dirtyFlags = -1;

	public TapeDividerBinding(android.a.d_2 bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Count 1 and no id map gives only slot 0.
		final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.divider = (View) bindings[0];
		// The tag is cleared once captured.
		this.divider.setTag(null);
		a(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Marks a pending pass for c() until b() resets it.
			dirtyFlags = 0x1L;
		}
		e();
	}

	// whether bindings are still pending
	@Override
	public boolean c() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	// applies pending bindings by clearing the dirty flags
	@Override
	protected void b() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	public static TapeDividerBinding bind(View view, android.a.d_2 bindingComponent) {
		// Wrong or null tags throw.
		if (!"layout/view_tape_divider_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new TapeDividerBinding(bindingComponent, view);
	}
}
