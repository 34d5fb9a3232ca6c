package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binds the single-view layout tagged "layout/view_phrase_item_0"; the TextView is the root
 * itself.
 */
public class PhraseItemBinding extends android.a.g {

	private static final android.a.g.b_2 sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	public final TextView phrase;
	private long dirtyFlags = -1;

	public PhraseItemBinding(android.a.d_2 bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// With no id map and count 1, only slot 0, the root, is filled.
		final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.phrase = (TextView) bindings[0];
		// The root tag is cleared once the view is captured.
		this.phrase.setTag(null);
		a(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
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

	public static PhraseItemBinding bind(View view, android.a.d_2 bindingComponent) {
		// A wrong or null tag throws rather than casting an unrelated view.
		if (!"layout/view_phrase_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new PhraseItemBinding(bindingComponent, view);
	}
}
