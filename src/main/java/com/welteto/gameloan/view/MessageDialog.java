/*
 * Shows a message with one confirm button in a dialog that only that button closes. The
 * constructor inflates gl_dialog_dimention, sizes it to four fifths of the screen width and
 * attaches a DismissListener to sure_btn. setMessage sets the text and returns the dialog for
 * chaining.
 */
package com.welteto.gameloan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteto.gameloan.util.ResourceHelper;

/**
 * 描述：提示信息框
 */
public final class MessageDialog extends Dialog {

    private TextView contentText;
    private Button sureButton;
    private int width, height;

    public MessageDialog(Context context) {
        // The context is cast to Activity here and below, so it must be one, or construction
        // throws ClassCastException.
        super(context, ResourceHelper.getInstance((Activity) context)
                .getStyleRes("Bottom_Dialog"));
        Activity activity = (Activity) context;

        if (width == 0 || height == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }

        this.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(ResourceHelper.getInstance(activity)
                .getLayoutRes("gl_dialog_dimention"), null);
        // Width is four fifths of the screen, so a 1080-pixel-wide screen gives (1080 << 2) / 5 =
        // 864 pixels; height follows the content.
        this.setContentView(view, new LinearLayout.LayoutParams((width << 2) / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        sureButton = (Button) view.findViewById(ResourceHelper.getInstance(activity).getIdRes("sure_btn"));
        contentText = (TextView) view.findViewById(ResourceHelper.getInstance(activity).getIdRes("content_text"));

        sureButton.setOnClickListener(new DismissListener(this));
    }

    public final MessageDialog setMessage(String message) {
        contentText.setText(message);
        return this;
    }
}
