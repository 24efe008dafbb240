/*
 * Closes the MessageDialog it holds when clicked; that dialog attaches it to its confirm button.
 */
package com.welteto.gameloan.view;

import android.view.View;

/**
 * 描述：关闭对话框
 */
final class DismissListener implements View.OnClickListener {

    final MessageDialog dialog;

    DismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
