// Stand-in for the com.jude easyrecyclerview library: a coloured line under each row, inset left and right.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final ColorDrawable drawable;
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this.drawable = new ColorDrawable(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        int rows = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter<?>) adapter).getCount() : adapter.getItemCount();
        return position < rows && (drawLastItem || position < rows - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The space always goes below the row here, whatever the layout manager's orientation; the
        // library puts it to the right of each row in a horizontal list.
        outRect.set(0, 0, 0, hasDivider(parent, parent.getChildAdapterPosition(view)) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                drawable.setBounds(left, top, right, top + height);
                drawable.draw(c);
            }
        }
    }
}
