/*
 * Vertical, non-reversed linear layout manager whose canScrollVertically returns false, so the
 * RecyclerView it is set on does not scroll vertically itself. PersonRangeHelper creates it and
 * passes itself in.
 */
package com.welteto.gameloan.model;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 不可滚动的RecyclerView.
 */
final class NoScrollLayoutManager extends LinearLayoutManager {

	final PersonRangeHelper helper;

	NoScrollLayoutManager(PersonRangeHelper helper, Context context) {
		super(context, LinearLayoutManager.VERTICAL, false);
		this.helper = helper;
	}

	@Override
	public final boolean canScrollVertically() {
		//不可滚动
		return false;
	}
}
