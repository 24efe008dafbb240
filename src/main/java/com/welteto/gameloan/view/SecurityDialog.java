/*
 * Asks the user to type the code shown in an image loaded from the server. After the constructor,
 * init must be called with the Activity; it inflates gl_dialog_security, sizes the window and
 * finds the views that loadCode and setButtonListeners use. loadCode fetches the image for a given
 * mobile and type, and SecurityTextWatcher copies each edit into inputText, which getInputText
 * returns. The two buttons run whatever listeners the caller passes.
 */
package com.welteto.gameloan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welteto.gameloan.util.ImageLoaderHelper;
import com.welteto.gameloan.util.ResourceHelper;

/**
 * 描述：获取安全码的窗口
 */
public final class SecurityDialog extends Dialog {

    private ImageView iconView;
    private EditText inputEdit;
    private Button sureButton;
    private Button cancelButton;
    /**
     * Package-private so SecurityTextWatcher can write it; null until the first edit.
     */
    String inputText;

    // 屏幕宽高
    private int width, height;
    private Activity activity;

    public SecurityDialog(Context context) {
        super(context);
    }

    public final SecurityDialog init(Activity activity) {
        this.activity = activity;
        // 拿到当前屏幕的宽高
        if (width == 0 || height == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }

        // 去掉标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setCancelable(false);
        View view = View.inflate(activity, ResourceHelper.getInstance(getContext()).getLayoutRes("gl_dialog_security"), null);
        // Two thirds of the screen width by one third of its height: a 1080x1920 screen gives
        // 720x640 pixels.
        this.setContentView(view, new LinearLayout.LayoutParams((width << 1) / 3, height / 3));
        // 强制为竖屏
        ResourceHelper.setPortrait(activity);
        iconView = (ImageView) view.findViewById(ResourceHelper.getInstance(getContext()).getIdRes("icon"));
        inputEdit = (EditText) view.findViewById(ResourceHelper.getInstance(getContext()).getIdRes("edit"));
        sureButton = (Button) view.findViewById(ResourceHelper.getInstance(getContext()).getIdRes("sure_btn"));
        cancelButton = (Button) view.findViewById(ResourceHelper.getInstance(getContext()).getIdRes("cancel_btn"));

        inputEdit.addTextChangedListener(new SecurityTextWatcher(this));

        return this;
    }


    public final SecurityDialog loadCode(String url, String mobile, String type) {
        StringBuilder urlSb=new StringBuilder();
        // Builds url?mobile=...&type=... with the values appended as given.
        urlSb.append(url).append("?mobile=").append(mobile).append("&type=").append(type);
        DisplayImageOptions options = ImageLoaderHelper.getInstance().createDefaultOptions();
        // Cleared before loading, so each load fetches a new image code rather than the cached one.
        ImageLoaderHelper.getInstance().clear();
        ImageLoaderHelper.getInstance().displayImage(urlSb.toString(), iconView, options);
        // Tapping the image passes the same url, mobile and type to CodeClickListener.
        iconView.setOnClickListener(new CodeClickListener(this,url,mobile,type));
        return this;
    }


    public final SecurityDialog setButtonListeners(View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        sureButton.setOnClickListener(sureListener);
        cancelButton.setOnClickListener(cancelListener);
        return this;
    }

    public final String getInputText() {
        return inputText;
    }
}
