/*
 * Shows a list of RangeItem entries in a non-cancelable dialog that slides up from the bottom of
 * the screen. The constructor inflates the layout by resource name, sizes the list to two fifths
 * of the screen height and wires the cancel button. setItems installs an ItemAdapter that gives
 * each row an ItemClickListener, which reports the picked text and id to the listener and closes
 * the dialog. setItemSelectListener must be called before a row is tapped, because the click calls
 * the listener directly.
 */
package com.welteto.gameloan.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteto.gameloan.adapter.BaseListAdapter;
import com.welteto.gameloan.model.PersonRangeHelper;
import com.welteto.gameloan.util.ResourceHelper;

import java.util.List;

/**
 * 描述：从底部弹出的列表对话框
 */
public final class BottomListDialog extends Dialog {

    private RecyclerView recyclerView;
    private TextView cancelButton;
    private Activity activity;
    /**
     * Screen size in pixels, read from the display metrics in the constructor; height sets the
     * list height.
     */
    private int width, height;
    /**
     * Package-private so ItemClickListener can call it through ItemAdapter.dialog.
     */
    ItemSelectListener listener;

    public BottomListDialog(final Activity context) {
        super(context, ResourceHelper.getInstance(context).getStyleRes("Bottom_Dialog"));
        setContentView(ResourceHelper.getInstance(context).getLayoutRes("gl_dialog_bottom"));
        activity = context;
        // Both fields start at zero, so the metrics are read here on construction.
        if (width == 0 || height == 0) {
            final DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
        }

        recyclerView = (RecyclerView) findViewById(ResourceHelper.getInstance(getContext()).getIdRes("recycler_view"));
        cancelButton = (TextView) findViewById(ResourceHelper.getInstance(getContext()).getIdRes("cancel"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Separator thickness comes from the Line_Size dimen and its color from main_bg.
        recyclerView.addItemDecoration(new DividerDecoration(getContext(),
                (int) getContext().getResources().getDimension(ResourceHelper.getInstance(getContext())
                        .getDimenRes("Line_Size")),
                getContext().getResources().getColor(ResourceHelper.getInstance(getContext())
                        .getColorRes("main_bg"))));

        // 强制为竖屏
        ResourceHelper.setPortrait(activity);
        // The list is fixed at two fifths of the screen height: on a 1920-pixel screen, (1920 <<
        // 1) / 5 = 768 pixels.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (height << 1) / 5));
        // Neither back nor an outside touch closes it; only the cancel button or choosing a row
        // does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(ResourceHelper.getInstance(getContext()).getStyleRes("Bottom_Dialog_Amin"));
        // Full width and content height, anchored to the bottom by the gravity set above.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        cancelButton.setOnClickListener(new CancelListener(this));

    }


    public final void setItems(List<PersonRangeHelper.RangeItem> itemList) {
        // A new adapter replaces any earlier one, so each call shows only the list given.
        ItemAdapter itemAdapter = new ItemAdapter(activity, itemList);
        recyclerView.setAdapter(itemAdapter);
    }

    public final void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        /**
         * 选择item的监听
         *
         * @param text 选中item的文字
         * @param code 选中item的code
         */
        void onSelect(String text, String code);


    }

    public final class ItemAdapter extends BaseListAdapter {
        /**
         * Exposes the enclosing dialog so ItemClickListener can reach its listener and dismiss it.
         */
        final BottomListDialog dialog = BottomListDialog.this;

        public ItemAdapter(Activity activity, List list) {
            super(activity, list);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ItemHolder(LayoutInflater.from(activity).inflate(ResourceHelper.getInstance(activity).getLayoutRes("gl_item_bottom_dialog"), parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Each entry in the base adapter's dataList must be a RangeItem; its content becomes
            // the row text.
            PersonRangeHelper.RangeItem item = (PersonRangeHelper.RangeItem) dataList.get(position);
            itemHolder.titleView.setText(item.getContent());

            // A new listener on each bind carries the item at this position, so a recycled row
            // reports the item it shows now.
            itemHolder.itemView.setOnClickListener(new ItemClickListener(this, item));
        }

        final class ItemHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public ItemHolder(View itemView) {
                super(itemView);
                // The row's text view is found by the "text" id in gl_item_bottom_dialog.
                titleView = (TextView) itemView.findViewById(ResourceHelper.getInstance(activity).getIdRes("text"));

            }
        }


    }

}
