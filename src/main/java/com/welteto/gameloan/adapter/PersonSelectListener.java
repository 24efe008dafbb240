/*
 * Receives the item picked in the bottom dialog, shows its label in the row and reports the value
 * with the row position to the adapter's DatasChangeListener.
 */
package com.welteto.gameloan.adapter;

import com.welteto.gameloan.view.BottomListDialog.ItemSelectListener;

final class PersonSelectListener implements ItemSelectListener {
	final PersonItemClickListener clickListener;
	private final PersonAdapter.PersonViewHolder holder;

	PersonSelectListener(PersonItemClickListener clickListener, PersonAdapter.PersonViewHolder holder, int position) {
		this.clickListener=clickListener;
		this.holder=holder;
		this.position = position;
	}

	private final int position;

	@Override
	public final void onSelect(String content, String value) {
		// Updates the row directly; the underlying data list is not changed here.
		holder.contentView.setText(content);
		clickListener.adapter.listener.datasChange(position, value);
	}
}
