/*
 * Lists ModulItemBean rows, each showing an icon decoded from a drawable resource id and the
 * bean's description. Rows that have range options get a PersonItemClickListener. That listener
 * either starts an auth request or opens a picker. The picked label is written into the row's
 * contentView, and the picked value is passed to the DatasChangeListener given to the constructor,
 * together with the row's bound position.
 */
package com.welteto.gameloan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteto.gameloan.bean.ModulItemBean;
import com.welteto.gameloan.util.ResourceHelper;

import java.util.List;

public final class PersonAdapter extends BaseListAdapter {

	public PersonAdapter(Activity activity, List datalist, DatasChangeListener listener) {
		super(activity, datalist);
		this.listener = listener;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(ResourceHelper.getInstance(activity).getLayoutRes("gl_item_person"), parent, false);
		ResourceHelper.setPortrait(activity);
		// The same sizing as the other list: height / 13, so 1920 px gives 147 px rows.
		itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/13));
		return new PersonViewHolder(itemView);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PersonViewHolder personViewHolder = (PersonViewHolder) holder;
		ModulItemBean modulItemBean = (ModulItemBean) dataList.get(position);
		
		// getIcon() is a drawable resource id, and a new Bitmap is decoded on every bind.
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), modulItemBean.getIcon());
		
		personViewHolder.iconView.setImageBitmap(bitmap);
		personViewHolder.titleView.setText(modulItemBean.getDesc());
		
		// Only rows that have range options get a click handler; a recycled row loses the old one.
		if (modulItemBean.getPersonRangeInfos() != null) {
			// The position is captured at bind time and later passed unchanged to the listener.
			personViewHolder.itemView.setOnClickListener(new PersonItemClickListener(this, modulItemBean, personViewHolder, position));
		} else {
			personViewHolder.itemView.setOnClickListener(null);
		}
	}

	final class PersonViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconView;
		private TextView titleView;
		/**
		 * Package-visible so that PersonSelectListener can write the picked label into it.
		 */
		TextView contentView;

		public PersonViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(ResourceHelper.getInstance(activity).getIdRes("icon"));
			titleView = (TextView) itemView.findViewById(ResourceHelper.getInstance(activity).getIdRes("title_text"));
			contentView = (TextView) itemView.findViewById(ResourceHelper.getInstance(activity).getIdRes("content_text"));
		}
	}
	
	/**
	 * Receives each picker choice; PersonSelectListener reaches it through the click listener's
	 * adapter.
	 */
	DatasChangeListener listener;
	
	public interface DatasChangeListener {
		/**
		 * position is the adapter position at bind time; value is the second argument of onSelect
		 * for the chosen item.
		 */
		void datasChange(int position, String value);
	}
	
}
