/*
 * Shows a list of plain strings, one per gl_item_orderinfo row, with each row one-thirteenth of
 * the screen height tall.
 */
package com.welteto.gameloan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteto.gameloan.util.ResourceHelper;

import java.util.List;

public final class OrderInfoAdapter extends BaseListAdapter {

	public OrderInfoAdapter(Activity activity, List datalist) {
		super(activity, datalist);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(ResourceHelper.getInstance(activity).getLayoutRes("gl_item_orderinfo"), parent, false);
		ResourceHelper.setPortrait(activity);
		// Integer division: a height of 1920 gives rows of 147 px.
		itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/13));
		return new OrderInfoViewHolder(itemView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OrderInfoViewHolder orderInfoViewHolder = (OrderInfoViewHolder) holder;
		// Every list element must be a String, or the cast throws ClassCastException.
		orderInfoViewHolder.textView.setText((String) dataList.get(position));
	}

	final class OrderInfoViewHolder extends RecyclerView.ViewHolder {
		
		private TextView textView;

		public OrderInfoViewHolder(View itemView) {
			super(itemView);
			// An inner class, so each holder uses the enclosing adapter's activity to resolve the
			// "text" id.
			textView = (TextView) itemView.findViewById(ResourceHelper.getInstance(activity).getIdRes("text"));
		}
		
	}
	
}
