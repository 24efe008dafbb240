/*
 * Handles a tap on one BottomListDialog row by passing that row's item to the dialog's select
 * listener and then closing the dialog.
 */
package com.welteto.gameloan.view;

import android.view.View;

import com.welteto.gameloan.model.PersonRangeHelper;

final class ItemClickListener implements View.OnClickListener {

    private final PersonRangeHelper.RangeItem item;
    final BottomListDialog.ItemAdapter adapter;

    ItemClickListener(BottomListDialog.ItemAdapter adapter, PersonRangeHelper.RangeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The listener runs before dismiss and gets the item's content as text and its id as code.
        adapter.dialog.listener.onSelect(item.getContent(), item.getId());
        adapter.dialog.dismiss();
    }
}
