/*
 * Draws separator lines between RecyclerView rows. getItemOffsets reserves dividerSize pixels
 * below every row, and onDraw paints into that gap, first with the theme's listDivider drawable
 * and then with a rectangle in the given color on the same bounds. Only the public constructor
 * sets the size and color, and it chains to the private one to load the drawable.
 */
package com.welteto.gameloan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述：列表分割线
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels of the reserved gap and of each line; 1 until the public constructor
     * replaces it.
     */
    private int dividerSize = 1;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    /**
     * Stays 0, which is LinearLayoutManager.HORIZONTAL rather than VERTICAL (1), so onDraw always
     * takes its second branch and draws horizontal lines under rows.
     */
    private int mOrientation = 0;
    private Paint paint;
    /**
     * The public constructor sets this false, so no line is drawn under the last attached row.
     */
    private boolean drawLastItem;

    private DividerDecoration(Context context) {
        // Reads the theme's listDivider drawable; the array is recycled right after, as TypedArray
        // requires.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
    }

    public DividerDecoration(Context context, int dividerSize, int color) {
        this(context);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.drawLastItem = false;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view,
                                     RecyclerView parent,
                                     RecyclerView.State transitionState) {
        super.getItemOffsets(outRect, view, parent, transitionState);
        // Every row, including the last, gets dividerSize pixels of space at its bottom and none
        // on the other sides.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent,
                             RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // This branch draws a vertical line dividerSize wide just right of each child,
            // spanning the padded height.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (paint != null) {
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        } else {
            final int left = parent.getPaddingLeft();
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            // With drawLastItem false, 5 attached children give 4 lines; an empty list makes the
            // count -1, and the loop does not run.
            if (!drawLastItem) {
                childCount -= 1;
            }
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        child.getLayoutParams();

                // Each line starts at the child's bottom plus its bottom margin: a child ending at
                // 120 with no margin and dividerSize 2 gets a line from 120 to 122, inside the gap
                // reserved by getItemOffsets.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }

                // The colored rectangle is drawn after the drawable on the same bounds, so it sits
                // on top.
                if (paint != null) {
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }
}
