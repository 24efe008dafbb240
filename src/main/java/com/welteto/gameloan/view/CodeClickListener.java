/*
 * Refreshes the image code in a SecurityDialog on each click by asking the dialog to load it
 * again, with the URL, mobile and type captured when the listener was built.
 */
package com.welteto.gameloan.view;

import android.view.View;

/**
 * 描述：点击刷新图片验证码
 */
final class CodeClickListener implements View.OnClickListener {

    final SecurityDialog dialog;

    private final String url;
    private final String mobile;
    private final String type;

    CodeClickListener(SecurityDialog dialog, String url, String mobile, String type) {
        this.dialog = dialog;
        this.url = url;
        this.mobile = mobile;
        this.type = type;
    }

    /**
     * Loads the image code again for the same mobile and type.
     */
    @Override
    public final void onClick(View v) {
        dialog.loadCode(url, mobile, type);
    }
}
