/*
 * Wraps a profile header layout inflated elsewhere and hands out its thirteen id-bearing child
 * views as typed public fields, plus a private RelativeLayout root. bind() accepts a view only if
 * its tag matches this layout's tag string. The constructor then maps the tree once and casts each
 * slot. Pending state lives in one long guarded by the object's monitor. After its initial value,
 * only invalidateAll() in this class raises it, and executeBindings() clears it.
 */
package com.cynotra.durak.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotra.durak.R;

public class ProfileHeaderBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Each value is a slot in the array returned by mapBindings, so slots 1 to 13 must match
		// the casts in the constructor; slot 0 is the root and has no entry here.
		sViewsWithIds.put(R.id.avatarRoot, 1);
		sViewsWithIds.put(R.id.avatar, 2);
		sViewsWithIds.put(R.id.premiumIcon, 3);
		sViewsWithIds.put(R.id.name, 4);
		sViewsWithIds.put(R.id.level, 5);
		sViewsWithIds.put(R.id.levelProgress1, 6);
		sViewsWithIds.put(R.id.levelProgress2, 7);
		sViewsWithIds.put(R.id.moneyRoot, 8);
		sViewsWithIds.put(R.id.balance, 9);
		sViewsWithIds.put(R.id.addMoney, 10);
		sViewsWithIds.put(R.id.leagueImage, 11);
		sViewsWithIds.put(R.id.leaguePosition, 12);
		sViewsWithIds.put(R.id.settings, 13);
	}
	// views
	public final ImageView addMoney;
	public final ImageView avatar;
	public final FrameLayout avatarRoot;
	public final TextView balance;
	public final ImageView leagueImage;
	public final TextView leaguePosition;
	public final TextView level;
	public final View levelProgress1;
	public final View levelProgress2;
	private final RelativeLayout root;
	public final LinearLayout moneyRoot;
	public final TextView name;
	public final ImageView premiumIcon;
	public final ImageView settings;
	/**
	 * Starts at -1, every bit set, so the binding reads as pending even before the constructor's
	 * invalidateAll() narrows it to the single bit 0x1.
	 */
	private long dirtyFlags = -1;

	public ProfileHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// The third argument is the count of observed local fields, zero here, which is why
		// onFieldChange never has a field to handle.
		super(bindingComponent, root, 0);
		// Size 14 is slot 0 for the root plus the 13 ids above, numbered 1 through 13.
		final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
		this.addMoney = (ImageView) bindings[10];
		this.avatar = (ImageView) bindings[2];
		this.avatarRoot = (FrameLayout) bindings[1];
		this.balance = (TextView) bindings[9];
		this.leagueImage = (ImageView) bindings[11];
		this.leaguePosition = (TextView) bindings[12];
		this.level = (TextView) bindings[5];
		this.levelProgress1 = (View) bindings[6];
		this.levelProgress2 = (View) bindings[7];
		this.root = (RelativeLayout) bindings[0];
		// The root's string tag has already served bind()'s check, so it is cleared before
		// setRootTag(root) attaches this binding to the same view.
		this.root.setTag(null);
		this.moneyRoot = (LinearLayout) bindings[8];
		this.name = (TextView) bindings[4];
		this.premiumIcon = (ImageView) bindings[3];
		this.settings = (ImageView) bindings[13];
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
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	public static ProfileHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/view_profile_header_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ProfileHeaderBinding(bindingComponent, view);
	}
}
