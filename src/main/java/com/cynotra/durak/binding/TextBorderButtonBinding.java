package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binds the layout tagged "layout/view_text_border_button_0", whose root is a private TextView.
 */
public class TextBorderButtonBinding extends android.a.g {

	private static final android.a.g.b_2 sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	private final TextView button;
	private long dirtyFlags = -1;

	public TextBorderButtonBinding(android.a.d_2 bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// With no id map, only slot 0 is filled.
		final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.button = (TextView) bindings[0];
		// The tag is cleared after the root is captured.
		this.button.setTag(null);
		a(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Marks a pending pass until b() clears it.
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

	public static TextBorderButtonBinding bind(View view, android.a.d_2 bindingComponent) {
		// Mismatched or null tags throw.
		if (!"layout/view_text_border_button_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new TextBorderButtonBinding(bindingComponent, view);
	}
}
