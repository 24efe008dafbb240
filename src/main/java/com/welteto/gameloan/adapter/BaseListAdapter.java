/*
 * A raw-typed RecyclerView adapter base that holds the row list, the host activity and the screen
 * size in pixels, so subclasses can size rows as a fraction of the screen height. The item count
 * is the list size, so the list must be non-null.
 */
package com.welteto.gameloan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
	
	protected List dataList;
	
	protected Activity activity;
	
	protected int width;
	
	protected int height;
	
	public BaseListAdapter(Activity activity, List datalist) {
		this(activity);
		this.dataList = datalist;
	}
	
	/**
	 * Private, so it runs only through the public constructor, which then stores the list.
	 */
	private BaseListAdapter(Activity activity) {
		this.activity = activity;
		if (width == 0 || height == 0) {
			DisplayMetrics display = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(display);
			width = display.widthPixels;
			height = display.heightPixels;
		}
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}
	
	public final List getDataList() {
		return dataList;
	}
	
	public final void setDataList(List datalist) {
		this.dataList = datalist;
	}
	
}
