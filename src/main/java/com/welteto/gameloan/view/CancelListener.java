/*
 * Closes the BottomListDialog it holds when clicked; that dialog attaches it to its cancel button.
 */
package com.welteto.gameloan.view;

import android.view.View;

/**
 * 描述：CancelClick
 */
final class CancelListener implements View.OnClickListener {

    final BottomListDialog dialog;

    CancelListener(BottomListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
