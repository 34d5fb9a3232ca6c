package com.cynotra.durak.binding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cynotra.durak.R;

/**
 * Holds the card root and title of the layout tagged "layout/view_ratings_header_0".
 */
public class RatingsHeaderBinding extends android.a.g {

	private static final android.a.g.b_2 sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Slot 1 matches the index read for the title in the constructor.
		sViewsWithIds.put(R.id.title, 1);
	}
	// views
	public final CardView root;
	public final TextView title;
	private long dirtyFlags = -1;

	public RatingsHeaderBinding(android.a.d_2 bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Count 2 covers the root at slot 0 and the title at slot 1.
		final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.root = (CardView) bindings[0];
		// The root tag is cleared after binding.
		this.root.setTag(null);
		this.title = (TextView) bindings[1];
		a(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// A pending pass is recorded and e() schedules it; c() reports true until b() runs.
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

	public static RatingsHeaderBinding bind(View view, android.a.d_2 bindingComponent) {
		// A tag other than this layout name throws.
		if (!"layout/view_ratings_header_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new RatingsHeaderBinding(bindingComponent, view);
	}
}
